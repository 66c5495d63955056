/*
 * Stand-in for Brigadier's ArgumentBuilder, not the real library: a node of the command tree with
 * its children and command.
 */
package com.mojang.brigadier.builder;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import com.mojang.brigadier.Command;
import com.mojang.brigadier.exceptions.CommandSyntaxException;

/**
 * A command tree node.
 *
 * @param <S> the source type
 * @param <T> the builder's own type
 */
public abstract class ArgumentBuilder<S, T extends ArgumentBuilder<S, T>> {
    private final List<ArgumentBuilder<S, ?>> children = new ArrayList<>();
    private Command<S> command;

    protected abstract T getThis();

    /** Adds a child node. */
    public T then(ArgumentBuilder<S, ?> argument) {
        children.add(argument);
        return getThis();
    }

    /** Sets what runs when the line ends at this node. */
    public T executes(Command<S> command) {
        this.command = command;
        return getThis();
    }

    public List<ArgumentBuilder<S, ?>> getChildren() {
        return children;
    }

    public Command<S> getCommand() {
        return command;
    }

    /** Whether this node takes a word; a taken word's value is put under the node's name. */
    public abstract boolean accept(String word, Map<String, Object> arguments) throws CommandSyntaxException;

    /** How the node shows in usage messages. */
    public abstract String usage();
}
