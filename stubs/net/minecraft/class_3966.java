package net.minecraft;

/** Stand-in for Minecraft's EntityHitResult (Minecraft can't be had here); the mod only names it as a lambda parameter's type. */
public class class_3966 {
}
