/*
 * Runs two treasure mechanics. One is a periodic aura that puts two effects on nearby monsters
 * while a sapphire is held. The other is a death save that spends a silver candlestick.
 * onPlayerTick and onLivingDeath are the event entry points. applySapphireAura,
 * restoreFromCandlestick and playCandlestickSaveFx are also called from ClassicsCuriosCompat. A
 * death save is tried in a fixed order: a candlestick in either hand, then a Curios slot if that
 * mod is loaded, then, for players only, the first candlestick in f_35974_.
 */
package cn.ixvemex.classics;

import java.util.List;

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

public final class ClassicsEffects {
    /**
     * Amount passed to m_82400_ on the wearer's box when searching for monsters.
     */
    private static final double SAPPHIRE_RADIUS = 8.0;
    /**
     * Package-private so the Curios tick pulses on the same 20-tick period.
     */
    static final int SAPPHIRE_INTERVAL = 20;
    /**
     * 20 + 25 = 45 ticks outlasts the 20-tick period by 25, so effects reapplied each pulse do not
     * lapse between pulses.
     */
    private static final int SAPPHIRE_DURATION = SAPPHIRE_INTERVAL + 25;

    private ClassicsEffects() {
    }

    public static void onPlayerTick(TickEvent.PlayerTickEvent event) {
        // The player tick event fires in two phases; only END goes on, so the aura is applied once
        // per tick.
        if (event.phase != TickEvent.Phase.END) {
            return;
        }

        Player player = event.player;
        Level level = player.m_9236_();
        if (level.f_46443_ || player.f_19797_ % SAPPHIRE_INTERVAL != 0) {
            return;
        }

        // Both stacks, m_21205_ and m_21206_, are checked, so a sapphire in either one is enough.
        if (!isSapphire(player.m_21205_()) && !isSapphire(player.m_21206_())) {
            return;
        }

        applySapphireAura(player);
    }

    static void applySapphireAura(LivingEntity wearer) {
        AABB area = wearer.m_20191_().m_82400_(SAPPHIRE_RADIUS);
        // Only Mob instances in the box that pass m_6084_ and whose type category is MONSTER are
        // affected. Each gets two effects at amplifier 1, not ambient, with particles shown.
        for (Mob mob : wearer.m_9236_().m_6443_(Mob.class, area,
                target -> target.m_6084_() && target.m_6095_().m_20674_() == MobCategory.MONSTER)) {
            mob.m_7292_(new MobEffectInstance(MobEffects.f_19597_, SAPPHIRE_DURATION, 1, false, true));
            mob.m_7292_(new MobEffectInstance(MobEffects.f_19599_, SAPPHIRE_DURATION, 1, false, true));
        }
    }

    /**
     * The instanceof test covers every AppraisedSapphireItem, so new appraisal outcomes count
     * without edits here.
     */
    private static boolean isSapphire(ItemStack stack) {
        return stack.m_150930_(ClassicsItems.CURSED_SAPPHIRE.get())
                || stack.m_150930_(ClassicsItems.CURSED_SAPPHIRE_140W.get())
                || stack.m_41720_() instanceof AppraisedSapphireItem;
    }

    public static void onLivingDeath(LivingDeathEvent event) {
        LivingEntity entity = event.getEntity();
        // Saves run only when the level flag f_46443_ is clear.
        if (entity.m_9236_().f_46443_) {
            return;
        }

        // The main hand is tried before the off hand, so with candlesticks in both hands only the
        // main-hand stack is spent.
        InteractionHand hand = null;
        if (entity.m_21120_(InteractionHand.MAIN_HAND).m_150930_(ClassicsItems.SILVER_CANDLESTICK.get())) {
            hand = InteractionHand.MAIN_HAND;
        } else if (entity.m_21120_(InteractionHand.OFF_HAND).m_150930_(ClassicsItems.SILVER_CANDLESTICK.get())) {
            hand = InteractionHand.OFF_HAND;
        }

        if (hand != null) {
            event.setCanceled(true);
            restoreFromCandlestick(entity);
            // One candlestick comes off the held stack via m_41774_(1), after the event was
            // already cancelled.
            entity.m_21120_(hand).m_41774_(1);
            playCandlestickSaveFx(entity);
            return;
        }

        // The Curios path cancels the event and clears its slot itself, so a true result needs
        // nothing more here.
        if (ClassicsCuriosCompat.isCuriosLoaded() && ClassicsCuriosCompat.trySaveFromDeath(event)) {
            return;
        }

        // Non-player entities with no candlestick in hand or in a Curios slot die normally.
        if (entity instanceof Player player && consumeCandlestickFromInventory(player)) {
            event.setCanceled(true);
            restoreFromCandlestick(player);
            playCandlestickSaveFx(player);
        }
    }

    /**
     * Scans f_35974_ front to back and spends one item from the first candlestick stack found; it
     * returns false if there is none. When m_41619_ reports the stack spent, the slot is set to
     * ItemStack.f_41583_.
     */
    private static boolean consumeCandlestickFromInventory(Player player) {
        List<ItemStack> items = player.m_150109_().f_35974_;
        for (int i = 0; i < items.size(); i++) {
            ItemStack stack = items.get(i);
            if (stack.m_150930_(ClassicsItems.SILVER_CANDLESTICK.get())) {
                stack.m_41774_(1);
                if (stack.m_41619_()) {
                    items.set(i, ItemStack.f_41583_);
                }
                return true;
            }
        }
        return false;
    }

    /**
     * Calls m_21153_(1.0F) and m_21219_, then adds three effects. The first lasts 20 * 45 = 900
     * ticks at amplifier 1; the other two last 20 * 300 = 6000 ticks at amplifier 0.
     */
    static void restoreFromCandlestick(LivingEntity entity) {
        entity.m_21153_(1.0F);
        entity.m_21219_();
        entity.m_7292_(new MobEffectInstance(MobEffects.f_19605_, 20 * 45, 1));
        entity.m_7292_(new MobEffectInstance(MobEffects.f_19606_, 20 * 300, 0));
        entity.m_7292_(new MobEffectInstance(MobEffects.f_19607_, 20 * 300, 0));
    }

    static void playCandlestickSaveFx(LivingEntity entity) {
        // Does nothing outside a ServerLevel. It plays one sound with a null player argument and
        // sends 100 particles 1.0 above m_20186_, with offsets of half of m_20205_ on x and z, 0.5
        // on y, and speed 0.0.
        if (entity.m_9236_() instanceof ServerLevel serverLevel) {
            serverLevel.m_6269_(null, entity, SoundEvents.f_12513_, SoundSource.PLAYERS, 1.0F, 1.0F);
            serverLevel.m_8767_(ParticleTypes.f_123767_, entity.m_20185_(), entity.m_20186_() + 1.0,
                    entity.m_20189_(), 100, entity.m_20205_() * 0.5, 0.5, entity.m_20205_() * 0.5, 0.0);
        }
    }
}
