package net.minecraft;

/** Stand-in for Minecraft's ChunkPos (Minecraft can't be had here): 16 by 16 blocks. */
public class class_1923 {
    public final int field_9181; // x
    public final int field_9180; // z

    public class_1923(int x, int z) {
        field_9181 = x;
        field_9180 = z;
    }

    public class_1923(class_2338 pos) { this(pos.x() >> 4, pos.z() >> 4); }
}
