package net.minecraft;

/** Stand-in for Minecraft's RegistryKey (Minecraft can't be had here), here only a world's. */
public record class_5321(class_2960 value) {
    public class_2960 method_29177() { return value; }
}
