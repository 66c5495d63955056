/*
 * Stand-in for Brigadier's ArgumentType, not the real library: parses one word of the line.
 */
package com.mojang.brigadier.arguments;

import com.mojang.brigadier.exceptions.CommandSyntaxException;

/**
 * The type of a command argument.
 *
 * @param <T> the parsed type
 */
public interface ArgumentType<T> {
    T parse(String word) throws CommandSyntaxException;
}
