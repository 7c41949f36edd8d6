package net.fabricmc.api;

/** Stand-in for Fabric Loader's EnvType (the loader can't be had here). */
public enum EnvType {
    CLIENT, SERVER
}
