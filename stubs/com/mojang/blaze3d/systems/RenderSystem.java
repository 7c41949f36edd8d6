package com.mojang.blaze3d.systems;

import java.util.function.Supplier;

import net.minecraft.class_5944;

/** Stand-in for Blaze3D's RenderSystem (the renderer can't be had here): changes no state. */
public class RenderSystem {
    public static void enableBlend() { }

    public static void defaultBlendFunc() { }

    public static void disableDepthTest() { }

    public static void enableDepthTest() { }

    public static void disableBlend() { }

    public static void setShader(Supplier<class_5944> shader) { }
}
