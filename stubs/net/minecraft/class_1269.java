package net.minecraft;

/** Stand-in for Minecraft's ActionResult (Minecraft can't be had here). */
public enum class_1269 {
    field_5811, // pass
    field_5814  // fail
}
