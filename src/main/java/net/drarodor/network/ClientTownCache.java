/*
 * Holds the client's copy of town claims and the player's own town state, filled from the two
 * server payloads. Claim packets arrive as per-town chunk sets and are turned into a lookup from
 * chunk key to that town's data. Each update is applied through the client's execute. GuiMapMixin
 * reads the claims and the player's town name to draw the map overlay. clear resets everything to
 * the state of having no data.
 */
package net.drarodor.network;

import java.util.Collections;
import java.util.HashMap;
import java.util.Map;
import java.util.Set;
import java.util.UUID;

import net.fabricmc.api.EnvType;
import net.fabricmc.api.Environment;
import net.fabricmc.fabric.api.client.networking.v1.ClientPlayNetworking;

/**
 * Client-side cache of all town claims and the player's own town.
 * Received via network payloads from the server.
 *
 * Key: "dimension:chunkX,chunkZ"
 */
@Environment(EnvType.CLIENT)
public class ClientTownCache {

    /** All claimed chunks: key → claim data */
    private static final Map<String, TownClaimData> claimsByKey = new HashMap<>();

    /** Name of the player's own town (null if not in a town) */
    private static String playerTownName = null;
    private static boolean playerIsMayor = false;

    @Environment(EnvType.CLIENT)
    public record TownClaimData(UUID townId, String townName, Set<String> chunks) {}

    // ── Registration ──────────────────────────────────────────────────────────

    public static void register() {
        ClientPlayNetworking.registerGlobalReceiver(
                ClaimsSyncPayload.ID,
                (payload, context) -> {
                    // The replacement map is built inside the receiver, and the clear and putAll
                    // then run together in one client task. Code on the client thread therefore
                    // sees the whole old set or the whole new set, never a partly filled one.
                    Map<String, TownClaimData> newClaims = new HashMap<>();
                    for (var entry : payload.towns().entrySet()) {
                        UUID id = entry.getKey();
                        String name = entry.getValue().name();
                        Set<String> chunks = entry.getValue().chunks();
                        TownClaimData data = new TownClaimData(id, name, chunks);
                        // Every chunk key of a town points to the same shared TownClaimData. If
                        // two towns list the same key, the town iterated later replaces the
                        // earlier one.
                        for (String key : chunks) newClaims.put(key, data);
                    }
                    context.client().execute(() -> {
                        claimsByKey.clear();
                        claimsByKey.putAll(newClaims);
                    });
                }
        );

        ClientPlayNetworking.registerGlobalReceiver(
                PlayerTownPayload.ID,
                (payload, context) -> {
                    context.client().execute(() -> {
                        // When inTown is false the name becomes null and the mayor flag false,
                        // whatever else the payload holds.
                        playerTownName = payload.inTown() ? payload.townName() : null;
                        playerIsMayor  = payload.inTown() && payload.isMayor();
                    });
                }
        );
    }

    // ── Accessors ─────────────────────────────────────────────────────────────

    public static Map<String, TownClaimData> getAllClaims() {
        // The returned view is read-only but live, so it shows later replacements without a new
        // call.
        return Collections.unmodifiableMap(claimsByKey);
    }

    public static TownClaimData getClaimAt(String chunkKey) {
        // Returns null for any key that no town has claimed.
        return claimsByKey.get(chunkKey);
    }

    public static String getPlayerTownName()   { return playerTownName; }
    public static boolean isPlayerMayor()      { return playerIsMayor; }

    /**
     * Unlike the receivers, this resets the fields at once on the calling thread.
     */
    public static void clear() {
        claimsByKey.clear();
        playerTownName = null;
        playerIsMayor  = false;
    }
}
