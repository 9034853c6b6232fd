/*
 * An item whose only custom behavior is its tooltip: a gold hint line always, plus a gray curio
 * line when the Curios compatibility check reports the mod loaded.
 */
package cn.ixvemex.classics;

import java.util.List;

import net.minecraft.ChatFormatting;
import net.minecraft.network.chat.Component;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.TooltipFlag;
import net.minecraft.world.level.Level;

public final class CandlestickItem extends Item {
    public CandlestickItem(Properties properties) {
        super(properties);
    }

    public void m_7373_(ItemStack stack, Level level, List<Component> tooltip, TooltipFlag flags) {
        tooltip.add(Component.m_237115_("item.classics.silver_nightingale_candlestick.hint").m_130940_(ChatFormatting.GOLD));
        if (ClassicsCuriosCompat.isCuriosLoaded()) {
            tooltip.add(Component.m_237115_("item.classics.silver_nightingale_candlestick.curio").m_130940_(ChatFormatting.GRAY));
        }
    }
}
