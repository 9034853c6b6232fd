/*
 * Four gem entry tiers, each with a name key, a numeric value and a chat color, plus a formatter
 * for such values.
 */
package cn.ixvemex.classics;

import java.util.Locale;

import net.minecraft.ChatFormatting;

/** 宝石词条: 名称 key / 数值 / 名称颜色。 */
public enum SapphireEntry {
    UNIQUE("unique", 100_000, ChatFormatting.AQUA),
    RARITY("rarity", 200_000, ChatFormatting.LIGHT_PURPLE),
    SPLENDID("splendid", 600_000, ChatFormatting.GOLD),
    DELUSIONAL("delusional", 1_000_000, ChatFormatting.DARK_RED);

    /** 一万,即简写中的「w」单位。 */
    public static final int W = 10_000;

    public final String key;
    public final int value;
    public final ChatFormatting color;

    SapphireEntry(String key, int value, ChatFormatting color) {
        this.key = key;
        this.value = value;
        this.color = color;
    }

    /** 数值是一万的整数倍时用「XXw」简写(600000 → 60w),否则按千分位显示。 */
    public static String formatValue(int value) {
        // 1_000_000 gives "100w", while 15_500 is not a multiple of 10000 and prints as "15,500"
        // using ROOT grouping.
        return value % W == 0 ? (value / W) + "w" : String.format(Locale.ROOT, "%,d", value);
    }
}
