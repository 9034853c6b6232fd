/*
 * An item that holds one fixed appraisal outcome and shows that outcome's total value and three
 * trait entries as colored translatable text. The same text appears in two places: the item
 * tooltip and a standalone list of appraisal messages. Both read the entries by position: index 0
 * is band, 1 is lustre and 2 is clarity. Every entry array must therefore hold at least three
 * elements. All numbers go through SapphireEntry.formatValue.
 */
package cn.ixvemex.classics;

import java.util.ArrayList;
import java.util.List;

import net.minecraft.ChatFormatting;
import net.minecraft.network.chat.Component;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.TooltipFlag;
import net.minecraft.world.level.Level;

public final class AppraisedSapphireItem extends Item {
    /**
     * Set once by the constructor and read by the value accessor and the tooltip. The tooltip
     * ignores the stack, so every stack of this item shows the same outcome.
     */
    private final SapphireOutcomes.Outcome outcome;

    public AppraisedSapphireItem(Properties properties, SapphireOutcomes.Outcome outcome) {
        super(properties);
        this.outcome = outcome;
    }

    public int value() {
        return outcome.value();
    }

    public SapphireOutcomes.Outcome outcome() {
        return outcome;
    }

    @Override
    public void m_7373_(ItemStack stack, Level level, List<Component> tooltip, TooltipFlag flags) {
        SapphireEntry[] entries = outcome.entries();
        tooltip.add(Component.m_237110_("item.classics.cursed_sapphire.appraised", SapphireEntry.formatValue(outcome.value())).m_130940_(ChatFormatting.AQUA));
        tooltip.add(traitMessage("item.classics.cursed_sapphire.element.band", entries[0]));
        tooltip.add(traitMessage("item.classics.cursed_sapphire.element.lustre", entries[1]));
        tooltip.add(traitMessage("item.classics.cursed_sapphire.element.clarity", entries[2]));
        // This hint is added only when the Curios check reports the mod present, so the tooltip
        // has four lines without Curios and five with it.
        if (ClassicsCuriosCompat.isCuriosLoaded()) tooltip.add(Component.m_237115_("item.classics.cursed_sapphire.curio").m_130940_(ChatFormatting.GRAY));
    }

    /**
     * Builds the same three trait lines as the tooltip, framed by a bold gold title and a bold
     * aqua total. The result is five components in a fixed order, in a new list on each call.
     */
    public static List<Component> appraisalMessages(SapphireOutcomes.Outcome outcome) {
        List<Component> messages = new ArrayList<>();
        messages.add(Component.m_237115_("item.classics.cursed_sapphire.appraisal_title").m_130944_(ChatFormatting.GOLD, ChatFormatting.BOLD));
        SapphireEntry[] entries = outcome.entries();
        messages.add(traitMessage("item.classics.cursed_sapphire.element.band", entries[0]));
        messages.add(traitMessage("item.classics.cursed_sapphire.element.lustre", entries[1]));
        messages.add(traitMessage("item.classics.cursed_sapphire.element.clarity", entries[2]));
        messages.add(Component.m_237110_("item.classics.cursed_sapphire.appraisal_total", SapphireEntry.formatValue(outcome.value())).m_130944_(ChatFormatting.AQUA, ChatFormatting.BOLD));
        return messages;
    }

    static Component traitMessage(String elementKey, SapphireEntry entry) {
        // The trait name is a nested translatable component keyed by entry.key, so every entry key
        // needs its own translation entry. The whole line takes the entry's own color.
        return Component.m_237110_(elementKey, Component.m_237115_("item.classics.cursed_sapphire.entry." + entry.key), SapphireEntry.formatValue(entry.value)).m_130940_(entry.color);
    }
}
