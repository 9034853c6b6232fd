/*
 * Defines the four appraisal entry kinds, each with a key, a value and a display colour, plus a
 * value formatter.
 */
package cn.ixvemex.cizhang;

import java.util.Locale;

import net.minecraft.ChatFormatting;

/**
 * 鉴定单上一条批注的种类。
 */
public enum SapphireEntry {

    /**
     * Declaration order matters: legacy NBT stores these ordinals, which CursedSapphireItem reads
     * back through values().
     */
    UNIQUE("unique", 100_000, ChatFormatting.AQUA),
    RARITY("rarity", 200_000, ChatFormatting.LIGHT_PURPLE),
    SPLENDID("splendid", 600_000, ChatFormatting.GOLD),
    DELUSIONAL("delusional", 1_000_000, ChatFormatting.DARK_RED);

    public static final int W = 10_000;

    /** 英文键。 */
    public final String key;
    /** 批注的价值（W=10,000）。 */
    public final int value;
    /** 显示颜色。 */
    public final ChatFormatting color;

    SapphireEntry(String key, int value, ChatFormatting color) {
        this.key = key;
        this.value = value;
        this.color = color;
    }

    /** 整万的值显示为 "Nw"（100,000 → "10w"），否则按千分位格式化。 */
    public static String formatValue(int value) {
        if (value % W == 0) return (value / W) + "w";
        // For 1,400,000 the result is "140w"; 105,000 leaves a remainder of 5,000 and prints as
        // "105,000".
        return String.format(Locale.ROOT, "%,d", value);
    }
}
