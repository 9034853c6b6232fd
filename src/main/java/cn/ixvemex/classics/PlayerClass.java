package cn.ixvemex.classics;

import net.minecraft.network.chat.Component;

/** The five classes. The id is stored in the player's data and sent in packets. */
public enum PlayerClass {
    UNDEAD("undead"),
    SAGE("sage"),
    TRAILBLAZER("trailblazer"),
    HERALD("herald"),
    WARRIOR("warrior");

    /**
     * This id is saved in player data and sent in packets, so renaming it breaks existing saves
     * and clients running another build.
     */
    private final String id;

    PlayerClass(String id) {
        this.id = id;
    }

    public String id() {
        return id;
    }

    /** Returns null for an unknown id. */
    public static PlayerClass byId(String id) {
        // A linear scan is enough for five constants. Callers must handle null: an unknown id such
        // as "wizard" is ignored.
        for (PlayerClass pc : values()) {
            if (pc.id.equals(id)) return pc;
        }
        return null;
    }

    /**
     * Example: SAGE gives "classics.class.sage".
     */
    public String translationKey() {
        return "classics.class." + id;
    }

    public Component displayName() {
        return Component.m_237115_(translationKey());
    }
}
