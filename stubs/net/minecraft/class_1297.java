package net.minecraft;

import java.util.UUID;

/** Stand-in for Minecraft's Entity (Minecraft can't be had here): who it is and where. */
public class class_1297 {
    private final UUID uuid;
    private final String name;
    public class_2338 pos = new class_2338(0, 64, 0);
    public class_1937 world;

    public class_1297(UUID uuid, String name, class_1937 world) {
        this.uuid = uuid;
        this.name = name;
        this.world = world;
    }

    public UUID method_5667() { return uuid; }

    public class_2561 method_5477() { return class_2561.method_43470(name); }

    public class_2338 method_24515() { return pos; }

    public class_1937 method_37908() { return world; }
}
