package net.minecraft;

/** Stand-in for Minecraft's Item (Minecraft can't be had here): an item that places nothing. */
public class class_1792 {
}
