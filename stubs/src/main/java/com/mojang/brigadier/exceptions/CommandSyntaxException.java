/*
 * Stand-in for Brigadier's CommandSyntaxException, not the real library.
 */
package com.mojang.brigadier.exceptions;

/**
 * A command line that does not parse.
 */
public class CommandSyntaxException extends Exception {
    public CommandSyntaxException(String message) {
        super(message);
    }
}
