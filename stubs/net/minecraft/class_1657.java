package net.minecraft;

import java.util.UUID;

/** Stand-in for Minecraft's PlayerEntity (Minecraft can't be had here): a message to it is printed as [name] text. */
public class class_1657 extends class_1297 {
    public class_1657(UUID uuid, String name, class_1937 world) { super(uuid, name, world); }

    public void method_7353(class_2561 message, boolean overlay) {
        System.out.println("[" + method_5477().getString() + "] " + (overlay ? "(action bar) " : "") + message.getString());
    }
}
