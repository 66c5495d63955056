/*
 * Stand-in for Fabric Loader's ClientModInitializer (net.fabricmc.api), not the real loader.
 */
package net.fabricmc.api;

/**
 * A mod's client entrypoint.
 */
public interface ClientModInitializer {
    void onInitializeClient();
}
