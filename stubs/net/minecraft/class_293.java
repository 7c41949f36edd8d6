package net.minecraft;

/** Stand-in for Minecraft's VertexFormat (Minecraft can't be had here). */
public class class_293 {
    /** The draw mode. */
    public enum class_5596 {
        field_27382 // quads
    }
}
