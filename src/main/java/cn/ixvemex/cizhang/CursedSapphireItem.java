/*
 * Turns an unappraised sapphire into an appraised one when it is used. A weighted roll from
 * SapphireOutcomes picks the result, the held stack is swapped for the matching appraised item, a
 * sound plays and the appraisal messages are sent. Stacks that still carry the older NBT appraisal
 * keep their old result instead: the three stored entries are summed and the total is looked up by
 * value. The tooltip adds a hint line, plus a Curios line when Curios is present.
 */
package cn.ixvemex.cizhang;

import java.util.List;

import cn.ixvemex.cizhang.SapphireOutcomes.Outcome;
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

/**
 * 诡谣蓝宝石：右键鉴定，按概率把自身替换为一件已鉴定的蓝宝石——
 * 抽到的结果直接决定鉴定单上的批注内容。
 */
public final class CursedSapphireItem extends Item {

    /** 旧的普通物品鉴定结果；有它说明这是改动前的宝石，需要按旧结果"转正"而不是重抽。 */
    private static final String NBT_APPRAISED = "CizhangAppraised";
    /** 改动前的三条掉落，仅用于识别旧物。已鉴定的宝石身份由物品注册名决定，不再读写 NBT。 */
    private static final String NBT_BAND = "CizhangSapphireBand";
    private static final String NBT_LUSTRE = "CizhangSapphireLustre";
    private static final String NBT_CLARITY = "CizhangSapphireClarity";

    /**
     * Selects the HIGH outcome pool when true and the LOW pool when false.
     */
    private final boolean highValue;

    public CursedSapphireItem(Properties properties, boolean highValue) {
        super(properties);
        this.highValue = highValue;
    }

    @Override
    public InteractionResultHolder<ItemStack> m_7203_(Level level, Player player, InteractionHand hand) {
        ItemStack stack = player.m_21120_(hand);

        // When f_46443_ is set, nothing is rolled or replaced and the stack comes back unchanged.
        if (level.f_46443_) {
            return InteractionResultHolder.m_19090_(stack);
        }

        Outcome outcome = SapphireOutcomes.roll(highValue, level.m_213780_());
        // A legacy total overrides the fresh roll only if it matches an outcome value. For
        // example, SPLENDID + RARITY + UNIQUE = 900,000 migrates to appraised_sapphire_90w, while
        // a total with no match leaves the roll in place.
        int legacyValue = legacyValue(stack);
        if (legacyValue >= 0) {
            Outcome migrated = SapphireOutcomes.byValue(legacyValue);
            if (migrated != null) outcome = migrated;
        }

        // 宝石的一生到此为止：直接替换成对应的已鉴定宝石，不带任何身份数据
        ItemStack result = new ItemStack(CizhangItems.appraisedSapphire(outcome.id()));

        player.m_21008_(hand, result);

        // The sound is played only through a ServerLevel, at volume 0.8 and pitch 1.4.
        if (level instanceof ServerLevel serverLevel) {
            serverLevel.m_6263_(
                    null,
                    player.m_20185_(), player.m_20186_(), player.m_20189_(),
                    SoundEvents.f_11871_,
                    SoundSource.PLAYERS,
                    0.8f,
                    1.4f
            );
        }

        for (Component msg : AppraisedSapphireItem.appraisalMessages(outcome)) {
            player.m_213846_(msg);
        }

        return InteractionResultHolder.m_19090_(result);
    }

    @Override
    public void m_7373_(ItemStack stack, Level level, List<Component> tooltip, TooltipFlag flags) {
        tooltip.add(Component.m_237115_("item.cizhang.cursed_sapphire.hint")
                .m_130940_(ChatFormatting.GRAY));
        if (CizhangCuriosCompat.isCuriosLoaded()) {
            tooltip.add(Component.m_237115_("item.cizhang.cursed_sapphire.curio")
                    .m_130940_(ChatFormatting.GRAY));
        }
    }

    /**
     * 旧普通物品路径的存量兼容：改动前的宝石身上只有掉落值，
     * 总价值能对上某个结果时按旧结果转正。
     *
     * @return 旧鉴定的总价值（结果身份在 BY_VALUE 里查）；没有旧鉴定返回 -1。
     */
    private static int legacyValue(ItemStack stack) {
        CompoundTag tag = stack.m_41783_();
        // With no tag, or when the NBT_APPRAISED check fails, the stack counts as new and gets a
        // fresh roll.
        if (tag == null || !tag.m_128471_(NBT_APPRAISED)) return -1;
        // 缺失或越界的编号按 UNIQUE 计价
        return legacyEntry(tag, NBT_BAND).value
                + legacyEntry(tag, NBT_LUSTRE).value
                + legacyEntry(tag, NBT_CLARITY).value;
    }

    private static SapphireEntry legacyEntry(CompoundTag tag, String key) {
        // 3 为 int 类型标签
        if (!tag.m_128425_(key, 3)) return SapphireEntry.UNIQUE;
        int ord = tag.m_128451_(key);
        SapphireEntry[] all = SapphireEntry.values();
        // Ordinals follow SapphireEntry declaration order (0 UNIQUE up to 3 DELUSIONAL), so a
        // stored 2 reads as SPLENDID, while -1 or 4 falls back to UNIQUE.
        return (ord >= 0 && ord < all.length) ? all[ord] : SapphireEntry.UNIQUE;
    }

}
