/*
 * Stand-in for Brigadier's CommandContext, not the real library: the source and the parsed
 * arguments.
 */
package com.mojang.brigadier.context;

import java.util.Map;

/**
 * A parsed command line.
 *
 * @param <S> the source type
 */
public class CommandContext<S> {
    private final S source;
    private final Map<String, Object> arguments;

    public CommandContext(S source, Map<String, Object> arguments) {
        this.source = source;
        this.arguments = arguments;
    }

    public S getSource() {
        return source;
    }

    /** A parsed argument by name. */
    public <V> V getArgument(String name, Class<V> type) {
        Object value = arguments.get(name);
        if (value == null) {
            throw new IllegalArgumentException("No such argument '" + name + "'");
        }
        return type.cast(value);
    }
}
