/*
 * Represents one fixed appraisal outcome per registered item and turns it into text. The outcome
 * passed at construction is kept for the item's lifetime. The tooltip and the static
 * appraisalMessages both read its three entries in band, lustre, clarity order through
 * traitMessage, and both format numbers with SapphireEntry.formatValue. The tooltip adds a Curios
 * line only when that mod is present.
 */
package cn.ixvemex.cizhang;

import java.util.ArrayList;
import java.util.List;

import net.minecraft.ChatFormatting;
import net.minecraft.network.chat.Component;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.TooltipFlag;
import net.minecraft.world.level.Level;

/** An appraised sapphire whose three-element valuation is shown in its tooltip. */
public final class AppraisedSapphireItem extends Item {
    /**
     * Shared by every stack of this item, so all copies show the same valuation.
     */
    private final SapphireOutcomes.Outcome outcome;

    public AppraisedSapphireItem(Properties properties, SapphireOutcomes.Outcome outcome) {
        super(properties);
        this.outcome = outcome;
    }

    /** Value of this gem's appraisal outcome. */
    public int value() {
        return this.outcome.value();
    }

    public SapphireOutcomes.Outcome outcome() {
        return this.outcome;
    }

    @Override
    public void m_7373_(ItemStack stack, Level level, List<Component> tooltip, TooltipFlag flags) {
        // Assumes at least three entries: indexes 0, 1 and 2 map to band, lustre and clarity, and
        // any further entries are not shown.
        SapphireEntry[] entries = this.outcome.entries();
        tooltip.add(Component.m_237110_("item.cizhang.cursed_sapphire.appraised", SapphireEntry.formatValue(this.outcome.value())).m_130940_(ChatFormatting.AQUA));
        tooltip.add(traitMessage("item.cizhang.cursed_sapphire.element.band", entries[0]));
        tooltip.add(traitMessage("item.cizhang.cursed_sapphire.element.lustre", entries[1]));
        tooltip.add(traitMessage("item.cizhang.cursed_sapphire.element.clarity", entries[2]));
        if (CizhangCuriosCompat.isCuriosLoaded()) {
            tooltip.add(Component.m_237115_("item.cizhang.cursed_sapphire.curio").m_130940_(ChatFormatting.GRAY));
        }
    }

    /**
     * Builds the lines for any outcome, not only this item's, in the order title, three element
     * lines, then total, in a new list per call.
     */
    public static List<Component> appraisalMessages(SapphireOutcomes.Outcome outcome) {
        List<Component> messages = new ArrayList<>();
        messages.add(Component.m_237115_("item.cizhang.cursed_sapphire.appraisal_title").m_130944_(ChatFormatting.GOLD, ChatFormatting.BOLD));
        SapphireEntry[] entries = outcome.entries();
        messages.add(traitMessage("item.cizhang.cursed_sapphire.element.band", entries[0]));
        messages.add(traitMessage("item.cizhang.cursed_sapphire.element.lustre", entries[1]));
        messages.add(traitMessage("item.cizhang.cursed_sapphire.element.clarity", entries[2]));
        messages.add(Component.m_237110_("item.cizhang.cursed_sapphire.appraisal_total", SapphireEntry.formatValue(outcome.value())).m_130944_(ChatFormatting.AQUA, ChatFormatting.BOLD));
        return messages;
    }

    static Component traitMessage(String elementKey, SapphireEntry entry) {
        // For an entry key k the name comes from the translation key
        // item.cizhang.cursed_sapphire.entry.k, and the element key's template receives the name
        // and the formatted value as its two arguments.
        Component name = Component.m_237115_("item.cizhang.cursed_sapphire.entry." + entry.key);
        return Component.m_237110_(elementKey, name, SapphireEntry.formatValue(entry.value)).m_130940_(entry.color);
    }
}
