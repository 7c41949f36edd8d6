package net.minecraft;

import java.util.ArrayList;
import java.util.List;

import org.joml.Matrix4f;
import org.joml.Vector3f;

/** Stand-in for Minecraft's BufferBuilder (Minecraft can't be had here): keeps each vertex as x, y, z, r, g, b, a. */
public class class_287 {
    private final List<float[]> vertices = new ArrayList<>();

    public class_287 method_22918(Matrix4f matrix, float x, float y, float z) {
        Vector3f at = matrix.transformPosition(new Vector3f(x, y, z));
        vertices.add(new float[] {at.x, at.y, at.z, 1, 1, 1, 1});
        return this;
    }

    public class_287 method_22915(float red, float green, float blue, float alpha) {
        float[] vertex = vertices.get(vertices.size() - 1);
        vertex[3] = red;
        vertex[4] = green;
        vertex[5] = blue;
        vertex[6] = alpha;
        return this;
    }

    /** Ends the buffer; null when it has no vertex. */
    public class_9801 method_60794() { return vertices.isEmpty() ? null : new class_9801(vertices); }
}
