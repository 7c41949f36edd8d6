/*
 * Holds the two channel identifiers, which match the IDs built in ClaimsSyncPayload and
 * PlayerTownPayload.
 */
package net.drarodor.network;

import net.minecraft.class_2960;

/**
 * Identifiers of the town network channels.
 */
public class TownNetworking {

    public static final class_2960 SYNC_CLAIMS     = class_2960.method_60655("towns", "sync_claims");
    public static final class_2960 SYNC_PLAYER_TOWN = class_2960.method_60655("towns", "sync_player_town");
}
