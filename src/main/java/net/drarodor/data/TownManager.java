/*
 * Keeps every town in memory for the running server and persists them all to one JSON file. Three
 * maps must stay in step: towns by id, lowercase name to id, and player to town id, where the last
 * covers both stored members and each mayor. getInstance gives the shared manager, and init must
 * run with the server before other calls so the save path is set and the file loaded. Each
 * mutating method checks its preconditions, changes the maps and Town objects, then calls save to
 * notify players and rewrite the file, reporting the outcome through an enum result or a boolean.
 */
package net.drarodor.data;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.io.IOException;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.Collection;
import java.util.HashMap;
import java.util.Map;
import java.util.UUID;

import net.minecraft.class_1923;
import net.minecraft.class_5218;
import net.minecraft.server.MinecraftServer;
import net.drarodor.TownsMod;

public class TownManager {

    /**
     * Created lazily by getInstance on first call and reused afterwards, including across worlds,
     * which is why init clears the maps.
     */
    private static TownManager instance;

    // All towns indexed by ID
    private final Map<UUID, Town> townsById = new HashMap<>();
    // Name -> ID lookup
    private final Map<String, UUID> townsByName = new HashMap<>();
    // Player UUID -> Town ID
    private final Map<UUID, UUID> playerTownMap = new HashMap<>();

    /**
     * saveFile and server stay null until init runs; save and load both depend on them.
     */
    private Path saveFile;
    private MinecraftServer server;
    private final Gson gson = new GsonBuilder().setPrettyPrinting().create();

    /**
     * A town already holding 64 claims is refused further ones; getMaxClaims exposes the same
     * value.
     */
    private static final int MAX_CLAIMS_PER_TOWN = 64;

    public static TownManager getInstance() {
        if (instance == null) instance = new TownManager();
        return instance;
    }

    public void init(MinecraftServer server) {
        this.server = server;
        // The manager outlives a world in one process, so the last world's towns go before this
        // one's load.
        townsById.clear();
        townsByName.clear();
        playerTownMap.clear();
        // The path must be set before load, which reads it and fills the maps just cleared.
        saveFile = server.method_27050(class_5218.field_24188).resolve("towns_data.json");
        load();
    }

    // ─── Town CRUD ────────────────────────────────────────────────────────────

    public CreateResult createTown(String name, UUID mayorUuid, String mayorName) {
        // Names are indexed lowercased, so Oak and oak collide. The taken check comes first, so an
        // in-use name reports NAME_TAKEN even if it would also fail validation. A player already
        // mapped to any town, as member or mayor, cannot found another.
        if (townsByName.containsKey(name.toLowerCase())) return CreateResult.NAME_TAKEN;
        if (playerTownMap.containsKey(mayorUuid)) return CreateResult.ALREADY_IN_TOWN;
        // Length must be 3 to 32 inclusive, using only letters, digits, underscore, hyphen or
        // space: ab fails on length, My-Town_2 passes.
        if (name.length() < 3 || name.length() > 32) return CreateResult.INVALID_NAME;
        if (!name.matches("[a-zA-Z0-9_\\- ]+")) return CreateResult.INVALID_NAME;

        UUID id = UUID.randomUUID();
        // The mayor is recorded only as the town's mayor, not added to its members set, but is
        // entered in playerTownMap so player lookups find the town.
        Town town = new Town(id, name, mayorUuid, mayorName);
        townsById.put(id, town);
        townsByName.put(name.toLowerCase(), id);
        playerTownMap.put(mayorUuid, id);
        save();
        return CreateResult.SUCCESS;
    }

    public enum CreateResult {
        SUCCESS, NAME_TAKEN, ALREADY_IN_TOWN, INVALID_NAME
    }

    public boolean disbandTown(UUID townId, UUID requester) {
        Town town = townsById.get(townId);
        if (town == null || !town.isMayor(requester)) return false;

        // Remove all members
        for (UUID member : town.getMembers()) {
            playerTownMap.remove(member);
        }
        playerTownMap.remove(town.getMayorUuid());
        townsByName.remove(town.getName().toLowerCase());
        townsById.remove(townId);
        save();
        return true;
    }

    public JoinResult joinTown(UUID townId, UUID playerUuid) {
        // A player can belong to at most one town, so anyone already mapped, mayor included, is
        // refused before the town is looked up.
        if (playerTownMap.containsKey(playerUuid)) return JoinResult.ALREADY_IN_TOWN;
        Town town = townsById.get(townId);
        if (town == null) return JoinResult.NOT_FOUND;
        town.addMember(playerUuid);
        playerTownMap.put(playerUuid, townId);
        save();
        return JoinResult.SUCCESS;
    }

    public enum JoinResult {
        SUCCESS, ALREADY_IN_TOWN, NOT_FOUND
    }

    public boolean leaveTown(UUID playerUuid) {
        UUID townId = playerTownMap.get(playerUuid);
        if (townId == null) return false;
        Town town = townsById.get(townId);
        if (town == null) return false;
        // A mayor stays until transferMayor hands the role on or the town is disbanded.
        if (town.isMayor(playerUuid)) return false; // mayor cannot leave

        town.removeMember(playerUuid);
        playerTownMap.remove(playerUuid);
        save();
        return true;
    }

    public boolean kickMember(UUID townId, UUID requester, UUID target) {
        Town town = townsById.get(townId);
        if (town == null) return false;
        if (!town.isMayor(requester)) return false;
        // Since isMember is true for the mayor, this self check is what stops a mayor kicking
        // themselves; a target who is the mayor cannot otherwise pass, because only the mayor may
        // request.
        if (target.equals(requester)) return false;
        if (!town.isMember(target)) return false;

        town.removeMember(target);
        playerTownMap.remove(target);
        save();
        return true;
    }

    // ─── Claims ───────────────────────────────────────────────────────────────

    public ClaimResult claimChunk(UUID townId, UUID requester, class_1923 pos, String dimension) {
        Town town = townsById.get(townId);
        if (town == null) return ClaimResult.NOT_FOUND;
        if (!town.isMayor(requester)) return ClaimResult.NO_PERMISSION;

        // Check if already claimed by anyone
        if (getTownByChunk(pos, dimension) != null) return ClaimResult.ALREADY_CLAIMED;

        // Ownership is tested before the limit, so a chunk held by any town reports
        // ALREADY_CLAIMED even for a town at its limit. Because every claim goes through that
        // test, a key belongs to at most one town.
        if (town.getClaimCount() >= MAX_CLAIMS_PER_TOWN) return ClaimResult.LIMIT_REACHED;

        town.claimChunk(pos, dimension);
        save();
        return ClaimResult.SUCCESS;
    }

    public enum ClaimResult {
        SUCCESS, NOT_FOUND, NO_PERMISSION, ALREADY_CLAIMED, LIMIT_REACHED
    }

    public boolean unclaimChunk(UUID townId, UUID requester, class_1923 pos, String dimension) {
        Town town = townsById.get(townId);
        if (town == null) return false;
        if (!town.isMayor(requester)) return false;
        // Only the owning town may release a chunk; an unclaimed chunk or another town's chunk
        // returns false.
        if (!town.ownsChunk(pos, dimension)) return false;
        town.unclaimChunk(pos, dimension);
        save();
        return true;
    }

    public Town getTownByChunk(class_1923 pos, String dimension) {
        // Scans every town, so each lookup costs one set test per town; the first owner found is
        // returned, and null means unclaimed.
        for (Town town : townsById.values()) {
            if (town.ownsChunk(pos, dimension)) return town;
        }
        return null;
    }

    // ─── Queries ──────────────────────────────────────────────────────────────

    public Town getTownByPlayer(UUID playerUuid) {
        UUID townId = playerTownMap.get(playerUuid);
        if (townId == null) return null;
        return townsById.get(townId);
    }

    public Town getTownByName(String name) {
        UUID id = townsByName.get(name.toLowerCase());
        if (id == null) return null;
        return townsById.get(id);
    }

    /**
     * Applies none of createTown's name checks, so the caller must validate newName and make sure
     * it is free. The old lowercase key is removed before setName, since afterwards the old name
     * can no longer be read from the town.
     */
    public void renameTown(Town town, String newName) {
        townsByName.remove(town.getName().toLowerCase());
        town.setName(newName);
        townsByName.put(newName.toLowerCase(), town.getId());
        save();
    }

    public Town getTownById(UUID id) {
        return townsById.get(id);
    }

    public Collection<Town> getAllTowns() {
        // Returns the map's live values view, so towns created or disbanded later show through it.
        return townsById.values();
    }

    public int getMaxClaims() {
        return MAX_CLAIMS_PER_TOWN;
    }

    public boolean transferMayor(UUID townId, UUID currentMayor, UUID newMayor, String newMayorName) {
        Town town = townsById.get(townId);
        if (town == null) return false;
        if (!town.isMayor(currentMayor)) return false;
        if (!town.isMember(newMayor)) return false;

        // Swapping the two keeps the rule that the mayor is outside members: the new mayor leaves
        // the set and the old one joins it. playerTownMap needs no change because both players
        // still map to this town id.
        town.removeMember(newMayor);
        town.addMember(currentMayor); // old mayor becomes member
        town.setMayorUuid(newMayor);
        town.setMayorName(newMayorName);
        save();
        return true;
    }

    // ─── Persistence ──────────────────────────────────────────────────────────

    public void save() {
        // Every change rewrites the whole file and is pushed to the players. An I/O failure is only
        // logged, and the in-memory state stays as it is.
        TownsMod.onTownDataChanged(server);
        try {
            JsonObject root = new JsonObject();
            JsonArray townsArray = new JsonArray();

            // Each town becomes one object holding its scalar fields, members and claimedChunks as
            // string arrays, and both permission tables as objects keyed by flag name such as
            // BUILD_BREAK.
            for (Town town : townsById.values()) {
                JsonObject t = new JsonObject();
                t.addProperty("id", town.getId().toString());
                t.addProperty("name", town.getName());
                t.addProperty("mayorUuid", town.getMayorUuid().toString());
                t.addProperty("mayorName", town.getMayorName());
                t.addProperty("motd", town.getMotd());
                t.addProperty("createdAt", town.getCreatedAt());
                t.addProperty("pvpForced", town.isPvpForced());

                JsonArray membersArr = new JsonArray();
                for (UUID m : town.getMembers()) membersArr.add(m.toString());
                t.add("members", membersArr);

                JsonArray chunksArr = new JsonArray();
                for (String c : town.getClaimedChunks()) chunksArr.add(c);
                t.add("claimedChunks", chunksArr);

                JsonObject guestPerms = new JsonObject();
                for (Map.Entry<Town.Permission, Boolean> e : town.getGuestPermissions().entrySet()) {
                    guestPerms.addProperty(e.getKey().name(), e.getValue());
                }
                t.add("guestPermissions", guestPerms);

                JsonObject memberPerms = new JsonObject();
                for (Map.Entry<Town.Permission, Boolean> e : town.getMemberPermissions().entrySet()) {
                    memberPerms.addProperty(e.getKey().name(), e.getValue());
                }
                t.add("memberPermissions", memberPerms);

                townsArray.add(t);
            }

            root.add("towns", townsArray);
            // The full document replaces the file's contents on each save.
            Files.writeString(saveFile, gson.toJson(root));
        } catch (IOException e) {
            TownsMod.LOGGER.error("Failed to save towns data: {}", e.getMessage());
        }
    }

    private void load() {
        // With no file yet, the manager starts with no towns.
        if (!Files.exists(saveFile)) return;
        try {
            String json = Files.readString(saveFile);
            JsonObject root = JsonParser.parseString(json).getAsJsonObject();
            JsonArray townsArray = root.getAsJsonArray("towns");

            for (JsonElement el : townsArray) {
                JsonObject t = el.getAsJsonObject();

                UUID id = UUID.fromString(t.get("id").getAsString());
                String name = t.get("name").getAsString();
                UUID mayorUuid = UUID.fromString(t.get("mayorUuid").getAsString());
                String mayorName = t.get("mayorName").getAsString();

                // The constructor seeds default permissions and a current timestamp; the optional
                // fields and permission entries below overwrite them only when present, so a file
                // missing a key keeps those defaults.
                Town town = new Town(id, name, mayorUuid, mayorName);
                if (t.has("motd")) town.setMotd(t.get("motd").getAsString());
                if (t.has("createdAt")) town.setCreatedAt(t.get("createdAt").getAsLong());
                if (t.has("pvpForced")) town.setPvpForced(t.get("pvpForced").getAsBoolean());

                // members and claimedChunks are read without a has check, so each town entry needs
                // both arrays. Each member is also mapped to this town for player lookups.
                for (JsonElement m : t.getAsJsonArray("members")) {
                    UUID memberUuid = UUID.fromString(m.getAsString());
                    town.addMember(memberUuid);
                    playerTownMap.put(memberUuid, id);
                }

                for (JsonElement c : t.getAsJsonArray("claimedChunks")) {
                    // Claims are added straight to the set, bypassing the claim limit and the
                    // overlap check that claimChunk applies.
                    town.getClaimedChunks().add(c.getAsString());
                }

                if (t.has("guestPermissions")) {
                    JsonObject gp = t.getAsJsonObject("guestPermissions");
                    // Only flags known to Permission are read; other keys in the file are ignored.
                    for (Town.Permission perm : Town.Permission.values()) {
                        if (gp.has(perm.name())) {
                            town.setGuestPermission(perm, gp.get(perm.name()).getAsBoolean());
                        }
                    }
                }

                if (t.has("memberPermissions")) {
                    JsonObject mp = t.getAsJsonObject("memberPermissions");
                    for (Town.Permission perm : Town.Permission.values()) {
                        if (mp.has(perm.name())) {
                            town.setMemberPermission(perm, mp.get(perm.name()).getAsBoolean());
                        }
                    }
                }

                townsById.put(id, town);
                townsByName.put(name.toLowerCase(), id);
                // The mayor also maps to the town for player lookups
                playerTownMap.put(mayorUuid, id);
            }

            TownsMod.LOGGER.info("Loaded {} towns.", townsById.size());
        } catch (IOException e) {
            TownsMod.LOGGER.error("Failed to load towns data: {}", e.getMessage());
        }
    }
}
