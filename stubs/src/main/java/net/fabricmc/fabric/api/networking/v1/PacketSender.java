/*
 * Stand-in for Fabric API's PacketSender, not the real library.
 */
package net.fabricmc.fabric.api.networking.v1;

/**
 * Sends packets on a connection; unused by this mod.
 */
public interface PacketSender {
}
