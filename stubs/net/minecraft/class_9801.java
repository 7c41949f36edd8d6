package net.minecraft;

import java.util.List;

/** Stand-in for Minecraft's BuiltBuffer (Minecraft can't be had here): the vertices, four a quad. */
public record class_9801(List<float[]> vertices) {
}
