package net.fabricmc.api;

/** Stand-in for Fabric Loader's Environment marker (the loader can't be had here); it strips nothing. */
public @interface Environment {
    EnvType value();
}
