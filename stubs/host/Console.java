package host;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.mojang.brigadier.CommandDispatcher;
import com.mojang.brigadier.exceptions.CommandSyntaxException;

import java.io.BufferedReader;
import java.io.InputStreamReader;
import java.io.Reader;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.UUID;

import net.fabricmc.api.ClientModInitializer;
import net.fabricmc.api.ModInitializer;
import net.fabricmc.fabric.api.client.networking.v1.ClientPlayConnectionEvents;
import net.fabricmc.fabric.api.command.v2.CommandRegistrationCallback;
import net.fabricmc.fabric.api.event.lifecycle.v1.ServerLifecycleEvents;
import net.fabricmc.fabric.api.event.player.AttackBlockCallback;
import net.fabricmc.fabric.api.event.player.AttackEntityCallback;
import net.fabricmc.fabric.api.event.player.UseBlockCallback;
import net.fabricmc.fabric.api.networking.v1.ServerPlayConnectionEvents;
import net.minecraft.class_1269;
import net.minecraft.class_1747;
import net.minecraft.class_1792;
import net.minecraft.class_1799;
import net.minecraft.class_1937;
import net.minecraft.class_2168;
import net.minecraft.class_2338;
import net.minecraft.class_2561;
import net.minecraft.class_2960;
import net.minecraft.class_310;
import net.minecraft.class_3222;
import net.minecraft.class_3244;
import net.minecraft.class_332;
import net.minecraft.class_3965;
import net.minecraft.server.MinecraftServer;
import xaero.map.gui.GuiMap;

/**
 * Stand-in for the host, which can't be had here: Fabric Loader starts the mod from fabric.mod.json,
 * then a Minecraft server on the world folder and one client are fed what players do, a line at a time.
 */
public class Console {
    private static final String USAGE = "Lines: <player> joins | leaves | /<command> | goes <x> <y> <z> [<dimension>]"
            + " | breaks <x> <y> <z> | uses <x> <y> <z> | places <x> <y> <z> | hits <player>; /<command> at the console;"
            + " map <mapX> <mapZ> <zoom>; stop";
    private static final String OVERWORLD = "minecraft:overworld";

    private final MinecraftServer server;
    private final CommandDispatcher<class_2168> dispatcher = new CommandDispatcher<>();
    private final class_310 client = class_310.method_1551();
    /** The first player to join: the one whose client runs in this process. */
    private String clientName;

    public static void main(String[] args) throws Exception {
        Console console = new Console(Path.of(args.length > 0 ? args[0] : "world"));
        BufferedReader in = new BufferedReader(new InputStreamReader(System.in, StandardCharsets.UTF_8));
        // A real server fires SERVER_STOPPING and SERVER_STOPPED when it stops; this loop just
        // ends, so no shutdown handler of the mod runs.
        for (String line; (line = in.readLine()) != null && !line.trim().equals("stop"); ) console.handle(line.trim());
    }

    public Console(Path worldFolder) throws Exception {
        Files.createDirectories(worldFolder);
        JsonObject entrypoints;
        try (Reader manifest = new InputStreamReader(Console.class.getResourceAsStream("/fabric.mod.json"), StandardCharsets.UTF_8)) {
            entrypoints = JsonParser.parseReader(manifest).getAsJsonObject().getAsJsonObject("entrypoints");
        }
        // Fabric Loader also takes entrypoints written as objects with an adapter or as
        // Class::member references. This reads each entry as a plain class name and builds it with
        // its no-argument constructor.
        for (JsonElement main : entrypoints.getAsJsonArray("main")) ((ModInitializer) create(main)).onInitialize();
        for (JsonElement c : entrypoints.getAsJsonArray("client")) ((ClientModInitializer) create(c)).onInitializeClient();
        server = new MinecraftServer(worldFolder);
        CommandRegistrationCallback.EVENT.invoker().register(dispatcher, null, null);
        // A real Fabric server fires SERVER_STARTING before SERVER_STARTED; only SERVER_STARTED
        // fires here.
        ServerLifecycleEvents.SERVER_STARTED.invoker().onServerStarted(server);
    }

    private static Object create(JsonElement className) throws ReflectiveOperationException {
        return Class.forName(className.getAsString()).getDeclaredConstructor().newInstance();
    }

    public void handle(String line) throws ReflectiveOperationException {
        String[] words = line.split("\\s+");
        try {
            if (line.isEmpty()) {
                return;
            } else if (line.startsWith("/")) {
                command(new class_2168(server, null), line.substring(1));
            } else if (words[0].equals("map") && words.length == 4) {
                new GuiMap(Double.parseDouble(words[1]), Double.parseDouble(words[2]), Double.parseDouble(words[3]))
                        .render(new class_332(), 0, 0, 0);
            } else if (words.length == 2 && words[1].equals("joins")) {
                join(words[0]);
            } else {
                class_3222 player = server.method_3760().method_14566(words[0]);
                String rest = line.substring(words[0].length()).trim();
                if (words.length < 2) System.out.println(USAGE);
                else if (player == null) System.out.println(words[0] + " is not online.");
                else if (rest.startsWith("/")) command(new class_2168(server, player), rest.substring(1));
                else act(player, words, line);
            }
        } catch (NumberFormatException | IndexOutOfBoundsException e) {
            System.out.println(USAGE);
        }
    }

    private void act(class_3222 player, String[] words, String line) {
        switch (words[1]) {
            case "leaves" -> leave(player);
            case "goes" -> {
                player.pos = position(words);
                String dimension = words.length > 5 ? words[5] : OVERWORLD;
                player.world = world(dimension, false);
                if (player == client.connectedAs) client.field_1687 = world(dimension, true);
            }
            case "breaks" -> report(line, AttackBlockCallback.EVENT.invoker()
                    .interact(player, player.method_37908(), null, position(words), null));
            case "uses", "places" -> {
                player.held = new class_1799(words[1].equals("places") ? new class_1747() : new class_1792());
                report(line, UseBlockCallback.EVENT.invoker().interact(player, player.method_37908(), null, new class_3965(position(words))));
            }
            case "hits" -> {
                class_3222 target = server.method_3760().method_14566(words[2]);
                if (target == null) System.out.println(words[2] + " is not online.");
                else report(line, AttackEntityCallback.EVENT.invoker().interact(player, player.method_37908(), null, target, null));
            }
            default -> System.out.println(USAGE);
        }
    }

    private void join(String name) {
        if (server.method_3760().method_14566(name) != null) {
            System.out.println(name + " is already online.");
            return;
        }
        UUID uuid = UUID.nameUUIDFromBytes(("OfflinePlayer:" + name).getBytes(StandardCharsets.UTF_8));
        class_3222 player = new class_3222(uuid, name, world(OVERWORLD, false));
        server.method_3760().method_14571().add(player);
        if (clientName == null) clientName = name;
        if (name.equals(clientName)) {
            client.connectedAs = player;
            client.field_1687 = world(OVERWORLD, true);
        }
        ServerPlayConnectionEvents.JOIN.invoker().onPlayReady(new class_3244(player), null, server);
    }

    private void leave(class_3222 player) {
        // A real server fires ServerPlayConnectionEvents.DISCONNECT whenever a player leaves. Here
        // only the client's disconnect event fires, and only for the client player.
        server.method_3760().method_14571().remove(player);
        if (player == client.connectedAs) {
            ClientPlayConnectionEvents.DISCONNECT.invoker().onPlayDisconnect(null, client);
            client.connectedAs = null;
            client.field_1687 = null;
        }
    }

    private void command(class_2168 source, String command) {
        try {
            dispatcher.execute(command, source);
        } catch (CommandSyntaxException e) {
            source.method_9213(class_2561.method_43470(e.getMessage()));
        }
    }

    private static void report(String line, class_1269 result) {
        System.out.println(line + ": " + (result == class_1269.field_5814 ? "refused" : "allowed"));
    }

    private static class_2338 position(String[] words) {
        return new class_2338(Integer.parseInt(words[2]), Integer.parseInt(words[3]), Integer.parseInt(words[4]));
    }

    private static class_1937 world(String dimension, boolean clientSide) {
        // With no colon, substring throws and handle prints the usage line, whereas Minecraft's
        // identifiers give such a path the minecraft namespace.
        int colon = dimension.indexOf(':');
        return new class_1937(class_2960.method_60655(dimension.substring(0, colon), dimension.substring(colon + 1)), clientSide);
    }
}
