package net.minecraft.server;

import java.nio.file.Path;

import net.minecraft.class_3324;
import net.minecraft.class_5218;

/** Stand-in for Minecraft's server (Minecraft can't be had here): its world folder, players and executor. */
public class MinecraftServer {
    private final Path worldFolder;
    private final class_3324 playerManager = new class_3324();

    public MinecraftServer(Path worldFolder) { this.worldFolder = worldFolder; }

    public class_3324 method_3760() { return playerManager; }

    public Path method_27050(class_5218 savePath) { return worldFolder.resolve(savePath.relativePath()).normalize(); }

    /** The console runs everything on one thread, the server's, so a task runs at once. */
    public void execute(Runnable task) { task.run(); }
}
