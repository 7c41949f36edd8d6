package net.fabricmc.api;

/** Stand-in for Fabric Loader's client entrypoint type (the loader can't be had here). */
public interface ClientModInitializer {
    void onInitializeClient();
}
