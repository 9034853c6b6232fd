/*
 * Holds the fixed outcome tables for appraisal: a LOW pool for ordinary gems and a HIGH pool for
 * high-value ones, where each outcome names three entries and a draw weight. roll draws from one
 * pool by weight. ALL merges both pools into id and value indexes, used for lookup by item name
 * and for migrating legacy totals. Static initialisation runs in field order, so LOW and HIGH
 * exist before ALL and the maps are built.
 */
package cn.ixvemex.cizhang;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import net.minecraft.util.RandomSource;

/**
 * 蓝宝石鉴定的结果表：结果 id 即已鉴定宝石的注册名，
 * 价值永远是三条批注的加总。
 */
public final class SapphireOutcomes {

    /**
     * entries() returns a fresh array on each call, in band, lustre, clarity order; value() sums
     * the three entry values, so S, R, U gives 900,000.
     */
    public record Outcome(String id, int weight, SapphireEntry band, SapphireEntry lustre, SapphireEntry clarity) {
        public SapphireEntry[] entries() {
            return new SapphireEntry[]{band, lustre, clarity};
        }

        public int value() {
            return band.value + lustre.value + clarity.value;
        }
    }

    private static final SapphireEntry U = SapphireEntry.UNIQUE;
    private static final SapphireEntry R = SapphireEntry.RARITY;
    private static final SapphireEntry S = SapphireEntry.SPLENDID;
    private static final SapphireEntry D = SapphireEntry.DELUSIONAL;

    /** 普通宝石的结果池与权重。 */
    private static final List<Outcome> LOW = List.of(
            new Outcome("appraised_sapphire_30w", 1, U, U, U),
            new Outcome("appraised_sapphire_40w", 3, R, U, U),
            new Outcome("appraised_sapphire_50w", 3, R, R, U),
            new Outcome("appraised_sapphire_60w", 1, R, R, R),
            new Outcome("appraised_sapphire_80w", 3, S, U, U),
            new Outcome("appraised_sapphire_90w", 6, S, R, U),
            new Outcome("appraised_sapphire_100w", 3, S, R, R),
            new Outcome("appraised_sapphire_130w", 3, S, S, U)
    );

    /** 高价值宝石的结果池与权重：60 / 30 / 10。 */
    private static final List<Outcome> HIGH = List.of(
            new Outcome("appraised_sapphire_140w", 60, S, S, R),
            new Outcome("appraised_sapphire_180w", 30, S, S, S),
            new Outcome("appraised_sapphire_300w", 10, D, D, D)
    );

    public static final List<Outcome> ALL = concat(LOW, HIGH);

    private static final Map<String, Outcome> BY_ID = buildById(ALL);
    /**
     * Every outcome total is distinct, running from 300,000 up to 3,000,000, so no key collides;
     * if two outcomes shared a total, the later one in ALL would win the put.
     */
    private static final Map<Integer, Outcome> BY_VALUE = buildByValue(ALL);

    private SapphireOutcomes() {
    }

    /** 按权重从对应的结果池中抽取一个结果。 */
    public static Outcome roll(boolean highValue, RandomSource r) {
        List<Outcome> pool = highValue ? HIGH : LOW;
        int totalWeight = 0;
        for (Outcome outcome : pool) {
            totalWeight += outcome.weight();
        }

        // pick is in [0, totalWeight); subtracting weights in order selects each outcome with
        // chance weight/total, e.g. LOW totals 23, so the 90w outcome has 6/23.
        int pick = r.m_188503_(totalWeight);
        // HIGH totals 100, so a pick of 75 passes 140w (75-60=15) and lands on 180w (15-30=-15).
        for (Outcome outcome : pool) {
            pick -= outcome.weight();
            if (pick < 0) return outcome;
        }
        // Reached only if no subtraction goes negative, which cannot happen while every weight is
        // positive, as it is in both pools.
        return pool.get(0);
    }

    /**
     * Returns null for an id outside ALL.
     */
    public static Outcome byId(String id) {
        return BY_ID.get(id);
    }

    /**
     * Returns null when no outcome has exactly this total.
     */
    public static Outcome byValue(int value) {
        return BY_VALUE.get(value);
    }

    private static List<Outcome> concat(List<Outcome> a, List<Outcome> b) {
        List<Outcome> all = new ArrayList<>(a);
        all.addAll(b);
        return List.copyOf(all);
    }

    private static Map<String, Outcome> buildById(List<Outcome> outcomes) {
        Map<String, Outcome> map = new LinkedHashMap<>();
        for (Outcome outcome : outcomes) map.put(outcome.id(), outcome);
        return Map.copyOf(map);
    }

    private static Map<Integer, Outcome> buildByValue(List<Outcome> outcomes) {
        Map<Integer, Outcome> map = new LinkedHashMap<>();
        for (Outcome outcome : outcomes) map.put(outcome.value(), outcome);
        return Map.copyOf(map);
    }
}
