/*
 * Common entry point for the towns mod. It registers the two server-to-client payload types,
 * starts TownManager once the server is up, and registers commands and event handlers. On each
 * join it sends the player all claims and their own town, then their town's message. After any
 * change to town data, callers invoke onTownDataChanged to rebroadcast.
 */
package net.drarodor;

import net.fabricmc.api.ModInitializer;
import net.fabricmc.fabric.api.command.v2.CommandRegistrationCallback;
import net.fabricmc.fabric.api.event.lifecycle.v1.ServerLifecycleEvents;
import net.fabricmc.fabric.api.networking.v1.PayloadTypeRegistry;
import net.fabricmc.fabric.api.networking.v1.ServerPlayConnectionEvents;
import net.minecraft.class_124;
import net.minecraft.class_2561;
import net.minecraft.class_3222;
import net.minecraft.server.MinecraftServer;
import net.drarodor.command.TownCommand;
import net.drarodor.data.Town;
import net.drarodor.data.TownManager;
import net.drarodor.event.TownEventHandler;
import net.drarodor.network.ClaimsSyncPayload;
import net.drarodor.network.PlayerTownPayload;
import net.drarodor.network.TownPacketSender;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class TownsMod implements ModInitializer {

    public static final String MOD_ID = "towns";
    public static final Logger LOGGER = LoggerFactory.getLogger(MOD_ID);

    @Override
    public void onInitialize() {
        LOGGER.info("Towns mod initialising.");

        // Register custom packet types
        PayloadTypeRegistry.playS2C().register(ClaimsSyncPayload.ID, ClaimsSyncPayload.CODEC);
        // Both payload IDs are registered here at startup, before any send in this class can use
        // them.
        PayloadTypeRegistry.playS2C().register(PlayerTownPayload.ID, PlayerTownPayload.CODEC);

        // Initialise TownManager when server starts
        ServerLifecycleEvents.SERVER_STARTED.register(server -> {
            // TownManager is given the running server instance, so it is set up only after the
            // server has fully started.
            TownManager.getInstance().init(server);
        });

        // Register commands
        CommandRegistrationCallback.EVENT.register((dispatcher, registryAccess, environment) -> {
            TownCommand.register(dispatcher);
        });

        // Register event handlers
        TownEventHandler.register();

        // Sync town data and motd to joining players
        ServerPlayConnectionEvents.JOIN.register((handler, sender, server) -> {
            // The syncing is handed to the server's own thread through execute rather than run
            // inside the join callback.
            server.execute(() -> {
                TownPacketSender.syncAllClaimsToPlayer(handler.method_32311());
                TownPacketSender.syncPlayerTown(handler.method_32311());

                Town town = TownManager.getInstance().getTownByPlayer(handler.method_32311().method_5667());
                // A player with no town, or whose town has an empty message, gets nothing. Town
                // "Oak" with message "Welcome" shows "[Oak] Welcome".
                if (town != null && !town.getMotd().isEmpty()) {
                    handler.method_32311().method_7353(
                            class_2561.method_43470("[" + town.getName() + "] " + town.getMotd()).method_27692(class_124.field_1054),
                            false);
                }
            });
        });
    }

    /**
     * Call this whenever town data changes to push updated claims, and each player's own town, to all
     * players.
     */
    public static void onTownDataChanged(MinecraftServer server) {
        // A null server makes this a no-op.
        if (server != null) {
            TownPacketSender.syncAllClaimsToAll(server);
            // Claims go to everyone in one broadcast, but the town payload is sent per player,
            // since each player's own town differs.
            for (class_3222 player : server.method_3760().method_14571()) TownPacketSender.syncPlayerTown(player);
        }
    }
}
