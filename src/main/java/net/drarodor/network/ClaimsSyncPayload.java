/*
 * Server-to-client packet that carries every town's id, name and set of "dimension:x,z" chunk
 * keys. CODEC writes the town count and then, for each town, its UUID, name, chunk count and chunk
 * strings. The reader consumes them in exactly that order to rebuild the map. fromAll takes a
 * snapshot of all towns from TownManager to fill the packet.
 */
package net.drarodor.network;

import java.util.HashMap;
import java.util.HashSet;
import java.util.Map;
import java.util.Set;
import java.util.UUID;

import net.minecraft.class_2540;
import net.minecraft.class_2960;
import net.minecraft.class_8710;
import net.minecraft.class_9139;
import net.drarodor.data.Town;
import net.drarodor.data.TownManager;

/**
 * Sent from server → client to keep the full claim map in sync.
 * Contains: Map<TownID, TownClaimEntry>
 *
 * TownClaimEntry = name + set of "dimension:chunkX,chunkZ" keys
 */
public record ClaimsSyncPayload(Map<UUID, TownClaimEntry> towns) implements class_8710 {

    public record TownClaimEntry(String name, Set<String> chunks) {}

    /**
     * Uses the same identifier as TownNetworking.SYNC_CLAIMS, and ClientTownCache registers its
     * receiver under this ID.
     */
    public static final class_8710.class_9154<ClaimsSyncPayload> ID =
            new class_8710.class_9154<>(class_2960.method_60655("towns", "sync_claims"));

    public static final class_9139<class_2540, ClaimsSyncPayload> CODEC =
            class_9139.method_56438(
                    (payload, buf) -> {
                        // The counts written here tell the reader how many entries and strings
                        // follow, so any change to this order must be made in the reader as well.
                        buf.method_53002(payload.towns().size());
                        for (var entry : payload.towns().entrySet()) {
                            buf.method_10797(entry.getKey());
                            buf.method_10814(entry.getValue().name());
                            buf.method_53002(entry.getValue().chunks().size());
                            for (String chunk : entry.getValue().chunks()) {
                                buf.method_10814(chunk);
                            }
                        }
                    },
                    buf -> {
                        int count = buf.readInt();
                        Map<UUID, TownClaimEntry> towns = new HashMap<>();
                        for (int i = 0; i < count; i++) {
                            UUID id = buf.method_10790();
                            String name = buf.method_19772();
                            int chunkCount = buf.readInt();
                            Set<String> chunks = new HashSet<>();
                            // The chunks go into a HashSet, so repeated strings in the stream
                            // leave one entry.
                            for (int j = 0; j < chunkCount; j++) chunks.add(buf.method_19772());
                            towns.put(id, new TownClaimEntry(name, chunks));
                        }
                        return new ClaimsSyncPayload(towns);
                    }
            );

    @Override
    public class_8710.class_9154<? extends class_8710> method_56479() { return ID; }

    public static ClaimsSyncPayload fromAll() {
        Map<UUID, TownClaimEntry> map = new HashMap<>();
        for (Town t : TownManager.getInstance().getAllTowns()) {
            // Each town's chunks are copied into a new HashSet, so later claim changes don't alter
            // a payload that has already been built.
            map.put(t.getId(), new TownClaimEntry(t.getName(), new HashSet<>(t.getClaimedChunks())));
        }
        return new ClaimsSyncPayload(map);
    }
}
