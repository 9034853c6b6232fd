/*
 * Gives the candelabra its tooltip: a gold hint line, plus a gray Curios line only when that mod
 * is loaded. The life-saving behaviour comes from the death handler in CizhangEffects.
 */
package cn.ixvemex.cizhang;

import java.util.List;

import net.minecraft.ChatFormatting;
import net.minecraft.network.chat.Component;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.TooltipFlag;
import net.minecraft.world.level.Level;

/** 银夜莺烛台 (Silver Nightingale Candelabra). */
public final class CandelabraItem extends Item {
    public CandelabraItem(Properties properties) {
        super(properties);
    }

    @Override
    public void m_7373_(ItemStack stack, Level level, List<Component> tooltip, TooltipFlag flags) {
        tooltip.add(Component.m_237115_("item.cizhang.silver_nightingale_candelabra.hint").m_130940_(ChatFormatting.GOLD));
        if (CizhangCuriosCompat.isCuriosLoaded()) {
            tooltip.add(Component.m_237115_("item.cizhang.silver_nightingale_candelabra.curio").m_130940_(ChatFormatting.GRAY));
        }
    }
}
