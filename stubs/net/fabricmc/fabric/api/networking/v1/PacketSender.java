package net.fabricmc.fabric.api.networking.v1;

/** Stand-in for Fabric API's PacketSender (Fabric API can't be had here); the mod never uses it. */
public interface PacketSender {
}
