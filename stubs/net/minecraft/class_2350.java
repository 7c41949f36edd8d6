package net.minecraft;

/** Stand-in for Minecraft's Direction (Minecraft can't be had here); the mod only names it as a lambda parameter's type. */
public class class_2350 {
}
