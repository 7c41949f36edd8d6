package net.minecraft;

import java.util.UUID;

/** Stand-in for Minecraft's PlayerEntity (Minecraft can't be had here): a message to it is printed as [name] text. */
public class class_1657 extends class_1297 {
    /** What the player holds: the console's uses holds an item, places a block. */
    public class_1799 held = new class_1799(new class_1792());

    public class_1657(UUID uuid, String name, class_1937 world) { super(uuid, name, world); }

    public class_1799 method_5998(class_1268 hand) { return held; }

    public void method_7353(class_2561 message, boolean overlay) {
        System.out.println("[" + method_5477().getString() + "] " + (overlay ? "(action bar) " : "") + message.getString());
    }
}
