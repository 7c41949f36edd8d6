/*
 * Drives town changes on the server through the console and checks what reaches ClientTownCache on
 * Cat's in-process client: the claims of every town, Cat's own town name and whether Cat is its
 * mayor. The second test encodes each sync payload with the codec registered for it and decodes it
 * back.
 */
package net.drarodor;

import static host.TestConsole.run;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.UUID;

import net.drarodor.network.ClaimsSyncPayload;
import net.drarodor.network.ClientTownCache;
import net.drarodor.network.PlayerTownPayload;
import net.fabricmc.fabric.api.networking.v1.PayloadTypeRegistry;
import net.minecraft.class_2540;
import net.minecraft.class_8710;
import net.minecraft.class_9139;

import org.junit.jupiter.api.Test;

/** The client in this process, Cat's (the first to join): the claims and own town that the server syncs to it. */
class ClientSyncTest {

    @Test
    void claimsAndOwnTownFollowTheServer() throws Exception {
        // Cat joins first, so Cat's client is the one in this process and stays so after leaving.
        // Dan's claim, made while Cat is away, must not reach the cache.
        run("Cat joins", "Cat leaves", "Dan joins", "Dan /town create Red Town", "Dan /town claim");
        assertTrue(ClientTownCache.getAllClaims().isEmpty());
        // Rejoining must deliver the claims made in Cat's absence. Cat is in no town yet, so there
        // is no own town name.
        run("Cat joins");
        assertEquals("Red Town", ClientTownCache.getClaimAt("minecraft:overworld:0,0").townName());
        assertNull(ClientTownCache.getPlayerTownName());

        // Cat's position gives chunk 2,-2: 40 / 16 = 2.5 and -20 / 16 = -1.25, both rounded down.
        run("Cat /town create Blue Town", "Cat goes 40 64 -20", "Cat /town claim");
        assertEquals("Blue Town", ClientTownCache.getPlayerTownName());
        assertTrue(ClientTownCache.isPlayerMayor());
        assertEquals("Blue Town", ClientTownCache.getClaimAt("minecraft:overworld:2,-2").townName());
        // A change by another town (Dan's unclaim of 0,0) and a rename of Cat's own town must both
        // reach the cache. The rename relabels the claim at 2,-2 as well as the own town name.
        run("Dan /town unclaim", "Cat /town rename Sky Town");
        assertNull(ClientTownCache.getClaimAt("minecraft:overworld:0,0"));
        assertEquals("Sky Town", ClientTownCache.getPlayerTownName());
        assertEquals("Sky Town", ClientTownCache.getClaimAt("minecraft:overworld:2,-2").townName());

        // Transferring to Eve leaves Cat a member of Sky Town who is no longer mayor; being kicked
        // then clears Cat's own town.
        run("Eve joins", "Eve /town join Sky Town", "Cat /town transfer Eve");
        assertEquals("Sky Town", ClientTownCache.getPlayerTownName());
        assertFalse(ClientTownCache.isPlayerMayor());
        run("Eve /town kick Cat");
        assertNull(ClientTownCache.getPlayerTownName());
        // After Dan's unclaim, Sky Town's chunk 2,-2 is the only claim left, so the disband
        // empties the claims as well as the own town.
        run("Cat /town join Sky Town", "Eve /town disband");
        assertNull(ClientTownCache.getPlayerTownName());
        assertTrue(ClientTownCache.getAllClaims().isEmpty());

        // Dan is still in chunk 0,0. After Cat leaves, the cache holds neither Cat's town nor any
        // claim, although Red Town and its claim stay on the server.
        run("Dan /town claim", "Cat /town join Red Town");
        assertEquals("Red Town", ClientTownCache.getPlayerTownName());
        run("Cat leaves");
        assertNull(ClientTownCache.getPlayerTownName());
        assertTrue(ClientTownCache.getAllClaims().isEmpty());
    }

    @Test
    void payloadsRoundTripThroughTheRegisteredCodecs() throws Exception {
        // An empty run only makes sure the console, and with it the mod's entrypoints, exists
        // before the codec registry is read.
        run();
        // One town has two claims in different dimensions; the other has a non-ASCII name and no
        // claims.
        ClaimsSyncPayload claims = new ClaimsSyncPayload(Map.of(
                UUID.randomUUID(), new ClaimsSyncPayload.TownClaimEntry("Oak Vale", Set.of("minecraft:overworld:3,-7", "minecraft:the_nether:0,0")),
                UUID.randomUUID(), new ClaimsSyncPayload.TownClaimEntry("Élan", Set.of())));
        // A PlayerTownPayload with a null town name must decode back equal as well.
        for (class_8710 payload : List.of(claims, new PlayerTownPayload(true, "Oak Vale", true), new PlayerTownPayload(false, null, false))) {
            class_9139<class_2540, class_8710> codec = PayloadTypeRegistry.playS2C().codec(payload.method_56479());
            class_2540 buf = new class_2540();
            codec.encoder().accept(payload, buf);
            assertEquals(payload, codec.decoder().apply(buf));
        }
    }
}
