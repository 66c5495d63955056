/*
 * Stand-in for Brigadier's StringArgumentType, not the real library: a single word.
 */
package com.mojang.brigadier.arguments;

import com.mojang.brigadier.context.CommandContext;

/**
 * A string argument.
 */
public final class StringArgumentType implements ArgumentType<String> {

    private StringArgumentType() {
    }

    /** A single word. */
    public static StringArgumentType word() {
        return new StringArgumentType();
    }

    /** A string argument's value. */
    public static String getString(CommandContext<?> context, String name) {
        return context.getArgument(name, String.class);
    }

    @Override
    public String parse(String word) {
        return word;
    }
}
