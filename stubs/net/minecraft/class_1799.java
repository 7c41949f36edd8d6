package net.minecraft;

/** Stand-in for Minecraft's ItemStack (Minecraft can't be had here): the item held. */
public record class_1799(class_1792 item) {
    public class_1792 method_7909() { return item; }
}
