/*
 * Stores each player's class and skill bookkeeping as NBT keys in one compound, which ClassSkills
 * reads and writes by name. Besides plain int/long/double accessors, it keeps a cuifeng stack
 * counter capped at MAX_CUIFENG_STACKS. A decay timestamp makes the counter lose one stack per
 * CUIFENG_DECAY_TICKS. A list of hit UUID strings lets a dash damage each target only once.
 * resetSkillData puts every skill key back to its idle value when the class changes.
 */
package cn.ixvemex.classics;

import net.minecraft.nbt.CompoundTag;
import net.minecraft.nbt.ListTag;
import net.minecraft.nbt.StringTag;
import net.minecraft.world.entity.player.Player;

/**
 * Per-player class data is kept under one compound inside the player's PlayerPersisted data, which
 * survives death. Every accessor creates that compound if it is missing, so the accessors never
 * return null.
 */
public final class ClassState {
    public static final int MAX_CUIFENG_STACKS = 3;
    /**
     * Ticks between losing successive cuifeng stacks.
     */
    public static final int CUIFENG_DECAY_TICKS = 200;

    private static final String ROOT = "classics_class";

    private ClassState() {
    }

    /** The player's PlayerPersisted compound, the part of the persistent data that survives death; created if missing. */
    public static CompoundTag persisted(Player player) {
        CompoundTag root = player.getPersistentData();
        if (!root.m_128441_("PlayerPersisted")) {
            root.m_128365_("PlayerPersisted", new CompoundTag());
        }
        return root.m_128469_("PlayerPersisted");
    }

    public static CompoundTag tag(Player player) {
        CompoundTag persistent = persisted(player);
        if (!persistent.m_128441_(ROOT)) {
            persistent.m_128365_(ROOT, new CompoundTag());
        }
        return persistent.m_128469_(ROOT);
    }

    public static PlayerClass get(Player player) {
        String id = tag(player).m_128461_("id");
        // A missing or empty id means the player has no class and yields null; otherwise the
        // lookup is left to PlayerClass.byId.
        return id.isEmpty() ? null : PlayerClass.byId(id);
    }

    public static boolean is(Player player, PlayerClass pc) {
        return get(player) == pc;
    }

    public static void set(Player player, PlayerClass pc) {
        tag(player).m_128359_("id", pc.id());
    }

    public static long getLong(Player player, String key) {
        // A missing key reads as 0, which the skill code treats as a cooldown that has already
        // ended.
        return tag(player).m_128454_(key);
    }

    public static void putLong(Player player, String key, long value) {
        tag(player).m_128356_(key, value);
    }

    public static int getInt(Player player, String key, int fallback) {
        CompoundTag tag = tag(player);
        // Unlike getLong, this tells a missing key apart from a stored 0, so callers can pass
        // their own default or the -1 "uninitialised" marker.
        return tag.m_128441_(key) ? tag.m_128451_(key) : fallback;
    }

    public static void putInt(Player player, String key, int value) {
        tag(player).m_128405_(key, value);
    }

    public static int getCuifengStacks(Player player) {
        int stacks = getInt(player, "cuifeng_stacks", 0);
        int clamped = Math.max(0, Math.min(MAX_CUIFENG_STACKS, stacks));
        // Out-of-range stored values are clamped and written back, so later raw reads see a valid
        // count.
        if (stacks != clamped) putInt(player, "cuifeng_stacks", clamped);
        return clamped;
    }

    public static void putCuifengStacks(Player player, int stacks) {
        CompoundTag tag = tag(player);
        int old = Math.max(0, Math.min(MAX_CUIFENG_STACKS, tag.m_128451_("cuifeng_stacks")));
        int clamped = Math.max(0, Math.min(MAX_CUIFENG_STACKS, stacks));
        tag.m_128405_("cuifeng_stacks", clamped);
        // The decay timer is reset only when stacks rise; lowering the count keeps the old
        // deadline, and reaching 0 clears it. Gaining a first stack at t=100 sets decay to 300,
        // and a second stack at t=250 moves it to 450.
        if (clamped <= 0) {
            tag.m_128356_("cuifeng_decay_at", 0);
        } else if (clamped > old) {
            tag.m_128356_("cuifeng_decay_at", player.m_9236_().m_46467_() + CUIFENG_DECAY_TICKS);
        }
    }

    /**
     * Removes one stack per call once the deadline is reached, then schedules the next loss if any
     * stacks remain. With 3 stacks due at 1000, a call at 1000 leaves 2 and sets 1200.
     */
    public static void decayCuifeng(Player player, long now) {
        CompoundTag tag = tag(player);
        int stacks = getCuifengStacks(player);
        long decayAt = tag.m_128454_("cuifeng_decay_at");
        if (stacks <= 0 || decayAt <= 0 || now < decayAt) return;
        tag.m_128405_("cuifeng_stacks", stacks - 1);
        tag.m_128356_("cuifeng_decay_at", stacks - 1 > 0 ? now + CUIFENG_DECAY_TICKS : 0L);
    }

    public static double getDouble(Player player, String key) {
        return tag(player).m_128459_(key);
    }

    public static void putDouble(Player player, String key, double value) {
        tag(player).m_128347_(key, value);
    }

    public static boolean hasHit(Player player, String id) {
        // Type 8 selects a list of string tags; entries are compared one by one against the UUID
        // string.
        ListTag hits = tag(player).m_128437_("dash_hits", 8);
        for (int i = 0; i < hits.size(); i++) {
            if (hits.m_128778_(i).equals(id)) return true;
        }
        return false;
    }

    public static void addHit(Player player, String id) {
        CompoundTag tag = tag(player);
        ListTag hits = tag.m_128437_("dash_hits", 8);
        hits.add(StringTag.m_129297_(id));
        // The list is put back so that a list newly made for a missing key is stored in the
        // compound.
        tag.m_128365_("dash_hits", hits);
    }

    public static void clearHits(Player player) {
        tag(player).m_128365_("dash_hits", new ListTag());
    }

    public static void resetSkillData(Player player) {
        CompoundTag tag = tag(player);
        tag.m_128356_("skill_cd_until", 0L);
        tag.m_128356_("escape_until", 0L);
        tag.m_128356_("escape_cd_until", 0L);
        tag.m_128356_("haste_cd_until", 0L);
        // -1 charges is the marker that tells the recharge methods to refill to full on their next
        // call.
        tag.m_128405_("warrior_charges", -1);
        tag.m_128405_("undead_charges", -1);
        tag.m_128356_("aid_switch_cd_until", 0L);
        tag.m_128356_("aid_cd_assault", 0L);
        tag.m_128356_("aid_cd_tracking", 0L);
        tag.m_128356_("aid_cd_reveal", 0L);
        putCuifengStacks(player, 0);
        tag.m_128347_("walk_acc", 0.0);
        // A mode of 0 stops any running dash on the next player tick.
        tag.m_128405_("dash_mode", 0);
        clearHits(player);
    }
}
