package net.minecraft;

/** Stand-in for Minecraft's ShaderProgram (Minecraft can't be had here); the mod only names it, as what the shader supplier gives. */
public class class_5944 {
}
