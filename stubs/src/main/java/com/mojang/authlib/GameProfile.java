/*
 * Stand-in for authlib's GameProfile (com.mojang.authlib), not the real library.
 */
package com.mojang.authlib;

import java.util.UUID;

/**
 * A player's id and name.
 *
 * @param id the player's UUID
 * @param name the player's name
 */
public record GameProfile(UUID id, String name) {
}
