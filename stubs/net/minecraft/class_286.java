package net.minecraft;

import java.util.List;

/** Stand-in for Minecraft's BufferRenderer (Minecraft can't be had here): prints each quad it draws. */
public class class_286 {
    public static void method_43433(class_9801 buffer) {
        List<float[]> vertices = buffer.vertices();
        for (int i = 0; i + 3 < vertices.size(); i += 4) {
            float[] first = vertices.get(i), opposite = vertices.get(i + 2);
            int argb = 0;
            for (int channel : new int[] {6, 3, 4, 5}) argb = argb << 8 | Math.round(first[channel] * 255);
            System.out.printf("quad %s,%s to %s,%s colour 0x%08X%n", first[0], first[1], opposite[0], opposite[1], argb);
        }
    }
}
