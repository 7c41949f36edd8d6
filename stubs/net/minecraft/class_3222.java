package net.minecraft;

import java.util.UUID;

/** Stand-in for Minecraft's ServerPlayerEntity (Minecraft can't be had here). */
public class class_3222 extends class_1657 {
    public class_3222(UUID uuid, String name, class_1937 world) { super(uuid, name, world); }
}
