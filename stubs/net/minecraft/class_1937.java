package net.minecraft;

/** Stand-in for Minecraft's World (Minecraft can't be had here): its dimension and side. */
public class class_1937 {
    private final class_5321 key;
    private final boolean client;

    public class_1937(class_2960 dimension, boolean client) {
        key = new class_5321(dimension);
        this.client = client;
    }

    public boolean method_8608() { return client; }

    public class_5321 method_27983() { return key; }
}
