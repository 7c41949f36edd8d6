package net.minecraft;

/** Stand-in for Minecraft's ServerPlayNetworkHandler (Minecraft can't be had here): one player's connection. */
public class class_3244 {
    private final class_3222 player;

    public class_3244(class_3222 player) { this.player = player; }

    public class_3222 method_32311() { return player; }
}
