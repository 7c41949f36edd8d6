package net.minecraft;

/** Stand-in for Minecraft's BlockPos (Minecraft can't be had here). */
public record class_2338(int x, int y, int z) {
}
