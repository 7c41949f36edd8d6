/*
 * Builds class_5250 text values for town messages: short prefixed lines (header, ✔ success, ✘
 * error, info, key/value label, bracketed tag) and a multi-line town summary. formatTownInfo
 * composes the summary from header and label, then lists every Town.Permission twice, once with
 * guest values and once with member values, naming each with permLabel. The class keeps no state,
 * so its helpers can be called in any order.
 */
package net.drarodor.util;

import java.text.SimpleDateFormat;
import java.util.Date;

import net.minecraft.class_124;
import net.minecraft.class_2561;
import net.minecraft.class_5250;
import net.drarodor.data.Town;

public class TownTextUtil {

    public static class_5250 header(String title) {
        return class_2561.method_43470("--- " + title + " ---")
                .method_27695(class_124.field_1065, class_124.field_1067);
    }

    public static class_5250 success(String msg) {
        return class_2561.method_43470("✔ " + msg).method_27692(class_124.field_1060);
    }

    public static class_5250 error(String msg) {
        return class_2561.method_43470("✘ " + msg).method_27692(class_124.field_1061);
    }

    public static class_5250 info(String msg) {
        return class_2561.method_43470(msg).method_27692(class_124.field_1054);
    }

    /**
     * The key and ": " take one class_124 constant, and the value is appended as a child with
     * another, so label("Members", "3") reads "Members: 3".
     */
    public static class_5250 label(String key, String value) {
        return class_2561.method_43470(key + ": ").method_27692(class_124.field_1065)
                .method_10852(class_2561.method_43470(value).method_27692(class_124.field_1068));
    }

    public static class_5250 townTag(String name) {
        return class_2561.method_43470("[" + name + "]").method_27692(class_124.field_1075);
    }

    public static class_5250 formatTownInfo(Town town) {
        // getCreatedAt is treated as epoch milliseconds and formatted as day, short month name and
        // four-digit year in the JVM default zone and locale; a new SimpleDateFormat per call
        // avoids sharing that non-thread-safe class.
        String date = new SimpleDateFormat("dd MMM yyyy").format(new Date(town.getCreatedAt()));

        // Starts empty; each method_10852 appends a part and method_27693 a newline, so lines
        // appear in call order.
        class_5250 out = class_2561.method_43473();
        out.method_10852(header("Town: " + town.getName())).method_27693("\n");
        out.method_10852(label("Mayor", town.getMayorName())).method_27693("\n");
        out.method_10852(label("Members", String.valueOf(town.getMemberCount()))).method_27693("\n");
        out.method_10852(label("Claims", town.getClaimCount() + " chunks")).method_27693("\n");
        out.method_10852(label("Founded", date)).method_27693("\n");
        // The MOTD line is skipped when empty; a null MOTD would throw here.
        if (!town.getMotd().isEmpty())
            out.method_10852(label("MOTD", town.getMotd())).method_27693("\n");

        out.method_10852(class_2561.method_43470("--- Guest Permissions ---").method_27692(class_124.field_1080))
                .method_27693("\n");
        // One line per constant in declaration order, showing ✔ with field_1060 when allowed and ✘
        // with field_1061 otherwise.
        for (Town.Permission perm : Town.Permission.values()) {
            boolean val = town.getGuestPermission(perm);
            out.method_10852(class_2561.method_43470("  " + permLabel(perm) + ": ").method_27692(class_124.field_1080)
                    .method_10852(class_2561.method_43470(val ? "✔" : "✘")
                            .method_27692(val ? class_124.field_1060 : class_124.field_1061)))
                    .method_27693("\n");
        }

        out.method_10852(class_2561.method_43470("--- Member Permissions ---").method_27692(class_124.field_1080))
                .method_27693("\n");
        // Same layout as the guest loop, reading member values instead.
        for (Town.Permission perm : Town.Permission.values()) {
            boolean val = town.getMemberPermission(perm);
            out.method_10852(class_2561.method_43470("  " + permLabel(perm) + ": ").method_27692(class_124.field_1080)
                    .method_10852(class_2561.method_43470(val ? "✔" : "✘")
                            .method_27692(val ? class_124.field_1060 : class_124.field_1061)))
                    .method_27693("\n");
        }

        return out;
    }

    public static String permLabel(Town.Permission perm) {
        // This switch expression has no default, so it must cover every Permission constant or it
        // will not compile.
        return switch (perm) {
            case BUILD_BREAK -> "Build/Break";
            case PVP -> "PvP";
            case INTERACT -> "Interact";
            case MOB_SPAWNING -> "Mob Spawning";
        };
    }
}
