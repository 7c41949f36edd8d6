package net.minecraft;

import java.util.ArrayList;
import java.util.List;
import java.util.UUID;

/** Stand-in for Minecraft's PlayerManager (Minecraft can't be had here): the online players. */
public class class_3324 {
    private final List<class_3222> players = new ArrayList<>();

    /** The online player with exactly this name, or null. */
    public class_3222 method_14566(String name) {
        for (class_3222 player : players) if (player.method_5477().getString().equals(name)) return player;
        return null;
    }

    public class_3222 method_14602(UUID uuid) {
        for (class_3222 player : players) if (player.method_5667().equals(uuid)) return player;
        return null;
    }

    /** The live list of online players. */
    public List<class_3222> method_14571() { return players; }
}
