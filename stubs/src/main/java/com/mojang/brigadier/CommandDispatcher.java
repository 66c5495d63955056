/*
 * Stand-in for Brigadier's CommandDispatcher, not the real library: parses a line word by word
 * against the registered tree (literals before arguments) and runs the command where the line
 * ends; unknown or incomplete input throws and runs nothing.
 */
package com.mojang.brigadier;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import com.mojang.brigadier.builder.ArgumentBuilder;
import com.mojang.brigadier.builder.LiteralArgumentBuilder;
import com.mojang.brigadier.context.CommandContext;
import com.mojang.brigadier.exceptions.CommandSyntaxException;

/**
 * The registered commands.
 *
 * @param <S> the source type
 */
public class CommandDispatcher<S> {
    private final List<ArgumentBuilder<S, ?>> roots = new ArrayList<>();

    /** Registers a command tree. */
    public void register(LiteralArgumentBuilder<S> command) {
        roots.add(command);
    }

    /** The registered root nodes. */
    public List<ArgumentBuilder<S, ?>> getRoots() {
        return roots;
    }

    /** Parses a line (without the slash) and runs its command as a source. */
    public int execute(String input, S source) throws CommandSyntaxException {
        String[] words = input.trim().split("\\s+");
        Map<String, Object> arguments = new HashMap<>();
        List<ArgumentBuilder<S, ?>> options = roots;
        ArgumentBuilder<S, ?> node = null;
        for (String word : words) {
            ArgumentBuilder<S, ?> next = null;
            for (ArgumentBuilder<S, ?> option : sorted(options)) {
                if (option.accept(word, arguments)) {
                    next = option;
                    break;
                }
            }
            if (next == null) {
                throw new CommandSyntaxException("Unknown or incomplete command: " + input);
            }
            node = next;
            options = node.getChildren();
        }
        if (node == null || node.getCommand() == null) {
            throw new CommandSyntaxException("Unknown or incomplete command: " + input);
        }
        return node.getCommand().run(new CommandContext<>(source, arguments));
    }

    private List<ArgumentBuilder<S, ?>> sorted(List<ArgumentBuilder<S, ?>> options) {
        List<ArgumentBuilder<S, ?>> literalsFirst = new ArrayList<>();
        for (ArgumentBuilder<S, ?> option : options) {
            if (option instanceof LiteralArgumentBuilder) {
                literalsFirst.add(option);
            }
        }
        for (ArgumentBuilder<S, ?> option : options) {
            if (!(option instanceof LiteralArgumentBuilder)) {
                literalsFirst.add(option);
            }
        }
        return literalsFirst;
    }
}
