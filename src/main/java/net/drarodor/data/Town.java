/*
 * Holds the state of one town: its id and name, a mayor kept apart from the set of other member
 * UUIDs, claimed chunks stored as string keys, and two permission tables for guests and members,
 * plus a forced-PvP flag and a message. The collection getters hand out the fields themselves, so
 * callers such as TownManager read, change and serialize them directly. Membership checks and the
 * member count add the mayor on top of the stored set.
 */
package net.drarodor.data;

import java.util.EnumMap;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Map;
import java.util.Set;
import java.util.UUID;

import net.minecraft.class_1923;

public class Town {

    private final UUID id;
    private String name;
    private UUID mayorUuid;
    private String mayorName;
    private final Set<UUID> members = new HashSet<>();
    private final Map<String, Set<UUID>> memberNames = new HashMap<>();

    // chunk keys: "dimension:x,z"
    private final Set<String> claimedChunks = new HashSet<>();

    // Permission flags: guest vs member
    public enum Permission {
        BUILD_BREAK, PVP, INTERACT, MOB_SPAWNING
    }

    /**
     * Both tables are EnumMaps keyed by Permission; the constructor puts a value for every flag,
     * so a lookup finds an entry unless one is removed through the live map.
     */
    private final Map<Permission, Boolean> guestPermissions = new EnumMap<>(Permission.class);
    private final Map<Permission, Boolean> memberPermissions = new EnumMap<>(Permission.class);

    private String motd = "";
    private long createdAt;
    private boolean pvpForced = false;

    public Town(UUID id, String name, UUID mayorUuid, String mayorName) {
        this.id = id;
        this.name = name;
        this.mayorUuid = mayorUuid;
        this.mayorName = mayorName;
        // Stamped with the current time at construction; a town read back from disk gets its
        // stored value through setCreatedAt afterwards.
        this.createdAt = System.currentTimeMillis();

        // Defaults: guests cannot break/build, no PvP, members can break/build
        guestPermissions.put(Permission.BUILD_BREAK, false);
        guestPermissions.put(Permission.PVP, false);
        guestPermissions.put(Permission.INTERACT, false);
        // MOB_SPAWNING is the one guest flag that starts enabled.
        guestPermissions.put(Permission.MOB_SPAWNING, true);

        memberPermissions.put(Permission.BUILD_BREAK, true);
        memberPermissions.put(Permission.PVP, true);
        memberPermissions.put(Permission.INTERACT, true);
        memberPermissions.put(Permission.MOB_SPAWNING, true);
    }

    public UUID getId() { return id; }
    public String getName() { return name; }
    public void setName(String name) { this.name = name; }
    public UUID getMayorUuid() { return mayorUuid; }
    public void setMayorUuid(UUID mayorUuid) { this.mayorUuid = mayorUuid; }
    public String getMayorName() { return mayorName; }
    public void setMayorName(String mayorName) { this.mayorName = mayorName; }
    /**
     * This and the other collection getters return the fields themselves, so changes made through
     * them alter the town directly.
     */
    public Set<UUID> getMembers() { return members; }
    public Set<String> getClaimedChunks() { return claimedChunks; }
    public Map<Permission, Boolean> getGuestPermissions() { return guestPermissions; }
    public Map<Permission, Boolean> getMemberPermissions() { return memberPermissions; }
    public String getMotd() { return motd; }
    public void setMotd(String motd) { this.motd = motd; }
    public long getCreatedAt() { return createdAt; }
    public void setCreatedAt(long createdAt) { this.createdAt = createdAt; }
    public boolean isPvpForced() { return pvpForced; }
    public void setPvpForced(boolean pvpForced) { this.pvpForced = pvpForced; }

    public void addMember(UUID uuid) { members.add(uuid); }
    public void removeMember(UUID uuid) { members.remove(uuid); }
    public boolean isMember(UUID uuid) {
        // The mayor is not held in members, so the second test is what makes the mayor count as a
        // member.
        return members.contains(uuid) || uuid.equals(mayorUuid);
    }
    public boolean isMayor(UUID uuid) {
        return uuid.equals(mayorUuid);
    }

    public void claimChunk(class_1923 pos, String dimension) {
        claimedChunks.add(chunkKey(pos, dimension));
    }

    public void unclaimChunk(class_1923 pos, String dimension) {
        claimedChunks.remove(chunkKey(pos, dimension));
    }

    public boolean ownsChunk(class_1923 pos, String dimension) {
        return claimedChunks.contains(chunkKey(pos, dimension));
    }

    /**
     * Builds the key as dimension, colon, field_9181, comma, field_9180; for dimension d with
     * values 3 and -2 this gives d:3,-2. The same pos and dimension always give the same key,
     * which claiming, unclaiming and ownership tests rely on.
     */
    public static String chunkKey(class_1923 pos, String dimension) {
        return dimension + ":" + pos.field_9181 + "," + pos.field_9180;
    }

    public boolean getGuestPermission(Permission permission) {
        // Falls back to false here, and to true in the member lookup, only when a flag has no
        // entry in its table.
        return guestPermissions.getOrDefault(permission, false);
    }

    public boolean getMemberPermission(Permission permission) {
        return memberPermissions.getOrDefault(permission, true);
    }

    public void setGuestPermission(Permission permission, boolean value) {
        guestPermissions.put(permission, value);
    }

    public void setMemberPermission(Permission permission, boolean value) {
        memberPermissions.put(permission, value);
    }

    public int getClaimCount() {
        return claimedChunks.size();
    }

    public int getMemberCount() {
        // Relies on the mayor being kept out of members: two stored members give 3.
        return members.size() + 1; // +1 for mayor
    }
}
