package net.fabricmc.api;

/** Stand-in for Fabric Loader's main entrypoint type (the loader can't be had here). */
public interface ModInitializer {
    void onInitialize();
}
