package net.minecraft;

/** Stand-in for Minecraft's client (Minecraft can't be had here): the one client that runs in this process. */
public class class_310 {
    private static final class_310 INSTANCE = new class_310();

    /** The client's world, null while it is not connected. */
    public class_1937 field_1687;
    /** The server's player whose connection is this client's, null while it is not connected. */
    public class_3222 connectedAs;
    private final class_1041 window = new class_1041(800, 600);

    public static class_310 method_1551() { return INSTANCE; }

    public class_1041 method_22683() { return window; }

    /** The console runs everything on one thread, the client's too, so a task runs at once. */
    public void execute(Runnable task) { task.run(); }
}
