/*
 * Holds the server-side behaviour of the sapphire and candelabra items. A player tick applies the
 * monster aura every SAPPHIRE_INTERVAL ticks while a sapphire is held, and the Curios curio calls
 * the same applySapphireAura while one is worn. On a death, the candelabra is looked for in the
 * main hand, the off hand, the Curios slots and then the player's inventory list. The first match
 * cancels the death, restores the entity and plays effects, and each path removes the candelabra
 * it used.
 */
package cn.ixvemex.cizhang;

import net.minecraft.core.NonNullList;
import net.minecraft.core.particles.ParticleTypes;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.sounds.SoundEvents;
import net.minecraft.sounds.SoundSource;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.effect.MobEffectInstance;
import net.minecraft.world.effect.MobEffects;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.Mob;
import net.minecraft.world.entity.MobCategory;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.Level;
import net.minecraft.world.phys.AABB;
import net.minecraftforge.event.TickEvent;
import net.minecraftforge.event.entity.living.LivingDeathEvent;

/** Shared runtime effects used by both the inventory and optional Curios integration paths. */
public final class CizhangEffects {
    private static final double SAPPHIRE_RADIUS = 8.0D;
    static final int SAPPHIRE_INTERVAL = 20;
    /**
     * Longer than the 20-tick interval, so effects renewed each interval stay on without gaps
     * while the aura lasts.
     */
    private static final int SAPPHIRE_DURATION = 45;

    private CizhangEffects() {
    }

    public static void onPlayerTick(TickEvent.PlayerTickEvent event) {
        // The event fires for both phases every tick, and keeping only END runs this check once
        // per tick.
        if (event.phase != TickEvent.Phase.END) {
            return;
        }

        Player player = event.player;
        Level level = player.m_9236_();
        // With an interval of 20, the aura fires when the counter is 0, 20, 40 and so on.
        if (level.f_46443_ || player.f_19797_ % SAPPHIRE_INTERVAL != 0) {
            return;
        }
        if (!isSapphire(player.m_21205_()) && !isSapphire(player.m_21206_())) {
            return;
        }

        applySapphireAura(player);
    }

    static void applySapphireAura(LivingEntity wearer) {
        AABB area = wearer.m_20191_().m_82400_(SAPPHIRE_RADIUS);
        for (Mob mob : wearer.m_9236_().m_6443_(Mob.class, area,
                target -> target.m_6084_() && target.m_6095_().m_20674_() == MobCategory.MONSTER)) {
            // Amplifier 1 is the second effect level, and the two flags mark it as not ambient and
            // with visible particles.
            mob.m_7292_(new MobEffectInstance(MobEffects.f_19597_, SAPPHIRE_DURATION, 1, false, true));
            mob.m_7292_(new MobEffectInstance(MobEffects.f_19599_, SAPPHIRE_DURATION, 1, false, true));
        }
    }

    private static boolean isSapphire(ItemStack stack) {
        return stack.m_150930_(CizhangItems.CURSED_SAPPHIRE.get())
                || stack.m_150930_(CizhangItems.CURSED_SAPPHIRE_140W.get())
                || stack.m_41720_() instanceof AppraisedSapphireItem;
    }

    public static void onLivingDeath(LivingDeathEvent event) {
        LivingEntity entity = event.getEntity();
        if (entity.m_9236_().f_46443_) {
            return;
        }

        InteractionHand hand = null;
        // The main hand wins when both hands hold a candelabra, and only one item of that hand's
        // stack is used up.
        if (entity.m_21120_(InteractionHand.MAIN_HAND).m_150930_(CizhangItems.SILVER_CANDELABRA.get())) {
            hand = InteractionHand.MAIN_HAND;
        } else if (entity.m_21120_(InteractionHand.OFF_HAND).m_150930_(CizhangItems.SILVER_CANDELABRA.get())) {
            hand = InteractionHand.OFF_HAND;
        }

        if (hand != null) {
            // Cancelling the death event keeps the entity alive, at the 1 health that
            // restoreFromCandelabra sets.
            event.setCanceled(true);
            restoreFromCandelabra(entity);
            entity.m_21120_(hand).m_41774_(1);
            playCandelabraSaveFx(entity);
            return;
        }

        // The Curios slot is checked before the plain inventory.
        if (CizhangCuriosCompat.isCuriosLoaded() && CizhangCuriosCompat.trySaveFromDeath(event)) {
            return;
        }

        // Only players get this inventory fallback, so other entities are saved only by a held or
        // worn candelabra.
        if (entity instanceof Player player && consumeCandelabraFromInventory(player)) {
            event.setCanceled(true);
            restoreFromCandelabra(player);
            playCandelabraSaveFx(player);
        }
    }

    /**
     * Stops at the first matching stack in the f_35974_ list, and a stack emptied by the shrink is
     * replaced with the shared empty stack.
     */
    private static boolean consumeCandelabraFromInventory(Player player) {
        NonNullList<ItemStack> items = player.m_150109_().f_35974_;
        for (int i = 0; i < items.size(); i++) {
            ItemStack stack = items.get(i);
            if (stack.m_150930_(CizhangItems.SILVER_CANDELABRA.get())) {
                stack.m_41774_(1);
                if (stack.m_41619_()) {
                    items.set(i, ItemStack.f_41583_);
                }
                return true;
            }
        }
        return false;
    }

    static void restoreFromCandelabra(LivingEntity entity) {
        entity.m_21153_(1.0F);
        entity.m_21219_();
        // Durations are in ticks: 20 * 45 is 900 ticks, about 45 seconds, and 20 * 300 is 6000
        // ticks, about five minutes.
        entity.m_7292_(new MobEffectInstance(MobEffects.f_19605_, 20 * 45, 1));
        entity.m_7292_(new MobEffectInstance(MobEffects.f_19606_, 20 * 300, 0));
        entity.m_7292_(new MobEffectInstance(MobEffects.f_19607_, 20 * 300, 0));
    }

    static void playCandelabraSaveFx(LivingEntity entity) {
        if (entity.m_9236_() instanceof ServerLevel serverLevel) {
            serverLevel.m_6269_(null, entity, SoundEvents.f_12513_, SoundSource.PLAYERS, 1.0F, 1.0F);
            // Sends 100 particles centred one block above m_20186_, spread horizontally by half
            // the entity's width.
            serverLevel.m_8767_(ParticleTypes.f_123767_,
                    entity.m_20185_(), entity.m_20186_() + 1.0D, entity.m_20189_(), 100,
                    entity.m_20205_() * 0.5D, 0.5D, entity.m_20205_() * 0.5D, 0.0D);
        }
    }
}
