package net.drarodor.network;

import net.fabricmc.fabric.api.networking.v1.ServerPlayNetworking;
import net.minecraft.class_3222;
import net.minecraft.server.MinecraftServer;
import net.drarodor.data.Town;
import net.drarodor.data.TownManager;

/**
 * Server-side helpers for sending town data packets to players.
 */
public class TownPacketSender {

    /** Sends the full claim map to a single player. */
    public static void syncAllClaimsToPlayer(class_3222 player) {
        ClaimsSyncPayload payload = ClaimsSyncPayload.fromAll();
        ServerPlayNetworking.send(player, payload);
    }

    /** Sends the full claim map to all connected players. */
    public static void syncAllClaimsToAll(MinecraftServer server) {
        // The snapshot is built once and the same payload goes to every player, so all of them
        // receive identical claims.
        ClaimsSyncPayload payload = ClaimsSyncPayload.fromAll();
        for (class_3222 player : server.method_3760().method_14571()) {
            ServerPlayNetworking.send(player, payload);
        }
    }

    /** Sends a player what town they're in. */
    public static void syncPlayerTown(class_3222 player) {
        Town town = TownManager.getInstance().getTownByPlayer(player.method_5667());
        PlayerTownPayload payload;
        // A player in no town gets inTown false, which clears the client's town name and mayor
        // flag.
        if (town != null) {
            payload = new PlayerTownPayload(true, town.getName(), town.isMayor(player.method_5667()));
        } else {
            payload = new PlayerTownPayload(false, null, false);
        }
        ServerPlayNetworking.send(player, payload);
    }
}
