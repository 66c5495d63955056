/*
 * Stand-in for Brigadier's Command (com.mojang.brigadier), not the real library.
 */
package com.mojang.brigadier;

import com.mojang.brigadier.context.CommandContext;
import com.mojang.brigadier.exceptions.CommandSyntaxException;

/**
 * What a command does.
 *
 * @param <S> the source type
 */
public interface Command<S> {
    int run(CommandContext<S> context) throws CommandSyntaxException;
}
