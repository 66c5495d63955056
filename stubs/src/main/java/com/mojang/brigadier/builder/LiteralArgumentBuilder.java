/*
 * Stand-in for Brigadier's LiteralArgumentBuilder, not the real library.
 */
package com.mojang.brigadier.builder;

import java.util.Map;

/**
 * A node matching one fixed word.
 *
 * @param <S> the source type
 */
public class LiteralArgumentBuilder<S> extends ArgumentBuilder<S, LiteralArgumentBuilder<S>> {
    private final String literal;

    protected LiteralArgumentBuilder(String literal) {
        this.literal = literal;
    }

    public static <S> LiteralArgumentBuilder<S> literal(String name) {
        return new LiteralArgumentBuilder<>(name);
    }

    public String getLiteral() {
        return literal;
    }

    @Override
    protected LiteralArgumentBuilder<S> getThis() {
        return this;
    }

    @Override
    public boolean accept(String word, Map<String, Object> arguments) {
        return literal.equals(word);
    }

    @Override
    public String usage() {
        return literal;
    }
}
