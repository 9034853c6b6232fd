/*
 * An unappraised sapphire that, when used on the server, is swapped in the hand for an appraised
 * sapphire chosen by an outcome. The outcome is normally rolled from the level's random source,
 * with highValue passed to the roll. A stack carrying older appraisal NBT instead sums three
 * stored entries and uses the outcome matching that sum when one exists. The player then hears a
 * sound and receives the outcome's appraisal messages.
 */
package cn.ixvemex.classics;

import java.util.List;

import net.minecraft.ChatFormatting;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.network.chat.Component;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.sounds.SoundEvents;
import net.minecraft.sounds.SoundSource;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.InteractionResultHolder;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.TooltipFlag;
import net.minecraft.world.level.Level;

public final class CursedSapphireItem extends Item {
    private static final String NBT_APPRAISED = "CizhangAppraised";
    private static final String NBT_BAND = "CizhangSapphireBand";
    private static final String NBT_LUSTRE = "CizhangSapphireLustre";
    private static final String NBT_CLARITY = "CizhangSapphireClarity";

    private final boolean highValue;

    public CursedSapphireItem(Properties properties, boolean highValue) {
        super(properties);
        this.highValue = highValue;
    }

    @Override
    public InteractionResultHolder<ItemStack> m_7203_(Level level, Player player, InteractionHand hand) {
        ItemStack stack = player.m_21120_(hand);
        // On the client the held stack comes back untouched; rolling and swapping happen only on
        // the server, so the outcome is decided in one place.
        if (level.f_46443_) {
            return InteractionResultHolder.m_19090_(stack);
        }

        // The roll is always made, even when legacy data replaces it below.
        SapphireOutcomes.Outcome outcome = SapphireOutcomes.roll(highValue, level.m_213780_());
        int legacyValue = legacyValue(stack);
        if (legacyValue >= 0) {
            SapphireOutcomes.Outcome migrated = SapphireOutcomes.byValue(legacyValue);
            // A sum with no matching outcome keeps the fresh roll.
            if (migrated != null) {
                outcome = migrated;
            }
        }
        ItemStack result = new ItemStack(ClassicsItems.appraisedSapphire(outcome.id()));
        player.m_21008_(hand, result);

        if (level instanceof ServerLevel serverLevel) {
            serverLevel.m_6263_(null, player.m_20185_(), player.m_20186_(), player.m_20189_(),
                    SoundEvents.f_11871_, SoundSource.PLAYERS, 0.8F, 1.4F);
        }
        for (Component message : AppraisedSapphireItem.appraisalMessages(outcome)) {
            player.m_213846_(message);
        }
        return InteractionResultHolder.m_19090_(result);
    }

    @Override
    public void m_7373_(ItemStack stack, Level level, List<Component> tooltip, TooltipFlag flags) {
        tooltip.add(Component.m_237115_("item.classics.cursed_sapphire.hint")
                .m_130940_(ChatFormatting.GRAY));
        if (ClassicsCuriosCompat.isCuriosLoaded()) {
            tooltip.add(Component.m_237115_("item.classics.cursed_sapphire.curio")
                    .m_130940_(ChatFormatting.GRAY));
        }
    }

    /**
     * Returns -1 when there is no tag or the appraised flag is not set, so the caller can tell
     * missing legacy data apart from a real sum.
     */
    private static int legacyValue(ItemStack stack) {
        CompoundTag tag = stack.m_41783_();
        if (tag == null || !tag.m_128471_(NBT_APPRAISED)) {
            return -1;
        }
        return legacyEntry(tag, NBT_BAND).value
                + legacyEntry(tag, NBT_LUSTRE).value
                + legacyEntry(tag, NBT_CLARITY).value;
    }

    private static SapphireEntry legacyEntry(CompoundTag tag, String key) {
        // 3 is the NBT int tag type
        if (!tag.m_128425_(key, 3)) {
            return SapphireEntry.UNIQUE;
        }
        int index = tag.m_128451_(key);
        SapphireEntry[] values = SapphireEntry.values();
        // A missing key, a non-int tag or an index outside the enum, such as -1, all fall back to
        // UNIQUE.
        return index >= 0 && index < values.length ? values[index] : SapphireEntry.UNIQUE;
    }
}
