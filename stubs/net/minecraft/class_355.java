package net.minecraft;

/** Stand-in for Minecraft's PlayerListHud (Minecraft can't be had here); the mod only names it, as a mixin's target. */
public class class_355 {
}
