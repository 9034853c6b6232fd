/*
 * Holds the fixed table of sapphire appraisal outcomes, each a weighted triple of SapphireEntry
 * values. LOW and HIGH are joined into ALL, and ALL feeds two immutable indexes, one keyed by id
 * and one by the summed entry value, all built once during class initialisation. roll draws from a
 * single tier by weight, while byId and byValue look up an outcome from a stored id or a computed
 * value.
 */
package cn.ixvemex.classics;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import net.minecraft.util.RandomSource;

/**
 * The sapphire appraiser's outcome pool, in two weighted tiers: {@code low} (the 30–130 set) and
 * {@code high} (the 140 / 180 / 300 set). Each outcome is a combination of three entries.
 */
public final class SapphireOutcomes {

    private SapphireOutcomes() {}

    public record Outcome(String id, int weight, SapphireEntry band, SapphireEntry lustre, SapphireEntry clarity) {
        public SapphireEntry[] entries() {
            return new SapphireEntry[] {band, lustre, clarity};
        }

        public int value() {
            // This sum is the BY_VALUE key, so any outcomes holding the same three entries in any
            // order share one value.
            return band.value + lustre.value + clarity.value;
        }
    }

    // Local aliases keep the two tier tables readable.
    private static final SapphireEntry UNIQUE = SapphireEntry.UNIQUE;
    private static final SapphireEntry RARITY = SapphireEntry.RARITY;
    private static final SapphireEntry SPLENDID = SapphireEntry.SPLENDID;
    private static final SapphireEntry DELUSIONAL = SapphireEntry.DELUSIONAL;

    /**
     * Low-tier weights total 23, so the 90w outcome comes up 6 times in 23 and the 30w and 60w
     * outcomes once in 23 each.
     */
    private static final List<Outcome> LOW = List.of(
            new Outcome("appraised_cursed_sapphire_30w", 1, UNIQUE, UNIQUE, UNIQUE),
            new Outcome("appraised_cursed_sapphire_40w", 3, RARITY, UNIQUE, UNIQUE),
            new Outcome("appraised_cursed_sapphire_50w", 3, RARITY, RARITY, UNIQUE),
            new Outcome("appraised_cursed_sapphire_60w", 1, RARITY, RARITY, RARITY),
            new Outcome("appraised_cursed_sapphire_80w", 3, SPLENDID, UNIQUE, UNIQUE),
            new Outcome("appraised_cursed_sapphire_90w", 6, SPLENDID, RARITY, UNIQUE),
            new Outcome("appraised_cursed_sapphire_100w", 3, SPLENDID, RARITY, RARITY),
            new Outcome("appraised_cursed_sapphire_130w", 3, SPLENDID, SPLENDID, UNIQUE));

    private static final List<Outcome> HIGH = List.of(
            new Outcome("appraised_cursed_sapphire_140w", 60, SPLENDID, SPLENDID, RARITY),
            new Outcome("appraised_cursed_sapphire_180w", 30, SPLENDID, SPLENDID, SPLENDID),
            new Outcome("appraised_cursed_sapphire_300w", 10, DELUSIONAL, DELUSIONAL, DELUSIONAL));

    /** Every outcome, low tier first then high tier. */
    public static final List<Outcome> ALL = concat(LOW, HIGH);

    /**
     * Static fields initialise in source order, so LOW and HIGH must stay above ALL, and ALL above
     * these indexes, or concat and the builders would receive null.
     */
    private static final Map<String, Outcome> BY_ID = buildById(ALL);
    /** Sum of the three entries' values → its outcome. */
    private static final Map<Integer, Outcome> BY_VALUE = buildByValue(ALL);

    /** Rolls within one tier, proportional to its weights. */
    public static Outcome roll(boolean highTier, RandomSource random) {
        List<Outcome> pool = highTier ? HIGH : LOW;
        int total = 0;
        for (Outcome o : pool) {
            total += o.weight();
        }
        // r lies in [0, total); subtracting weights in list order returns the first outcome that
        // takes r below zero, e.g. high tier with r = 75 gives 75 - 60 = 15, then 15 - 30 = -15,
        // so the 180w outcome.
        int r = random.m_188503_(total);
        for (Outcome o : pool) {
            r -= o.weight();
            if (r < 0) {
                return o;
            }
        }
        return pool.get(0); // unreachable; the weights sum to total
    }

    public static Outcome byId(String id) {
        return BY_ID.get(id);
    }

    public static Outcome byValue(int value) {
        // Returns null when no outcome has this sum; if several outcomes share a sum, the one
        // later in ALL wins because buildByValue overwrites earlier keys.
        return BY_VALUE.get(value);
    }

    private static List<Outcome> concat(List<Outcome> a, List<Outcome> b) {
        List<Outcome> out = new ArrayList<>(a);
        out.addAll(b);
        return List.copyOf(out);
    }

    private static Map<String, Outcome> buildById(List<Outcome> outcomes) {
        Map<String, Outcome> m = new LinkedHashMap<>();
        for (Outcome o : outcomes) {
            m.put(o.id(), o);
        }
        return Map.copyOf(m);
    }

    private static Map<Integer, Outcome> buildByValue(List<Outcome> outcomes) {
        Map<Integer, Outcome> m = new LinkedHashMap<>();
        for (Outcome o : outcomes) {
            m.put(o.value(), o);
        }
        return Map.copyOf(m);
    }
}
