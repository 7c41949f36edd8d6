package net.minecraft;

/** Stand-in for Minecraft's BlockItem (Minecraft can't be had here): an item that places a block. */
public class class_1747 extends class_1792 {
}
