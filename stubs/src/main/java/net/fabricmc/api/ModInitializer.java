/*
 * Stand-in for Fabric Loader's ModInitializer (net.fabricmc.api), not the real loader.
 */
package net.fabricmc.api;

/**
 * A mod's main entrypoint.
 */
public interface ModInitializer {
    void onInitialize();
}
