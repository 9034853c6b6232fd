/*
 * Hooks the mod's items into the Curios accessory API. It registers curio behaviours for the
 * sapphire necklaces, the candlestick and EYE_OF_LIES. It also offers a death-save check that
 * searches the Curios inventory. ClassicsEffects checks isCuriosLoaded before it calls
 * trySaveFromDeath. The sapphire curio reuses ClassicsEffects.applySapphireAura and
 * SAPPHIRE_INTERVAL, so worn and held sapphires pulse on the same schedule.
 */
package cn.ixvemex.classics;

import java.util.Optional;

import net.minecraft.world.effect.MobEffectInstance;
import net.minecraft.world.effect.MobEffects;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraftforge.event.entity.living.LivingDeathEvent;
import net.minecraftforge.fml.ModList;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

import top.theillusivec4.curios.api.CuriosApi;
import top.theillusivec4.curios.api.SlotContext;
import top.theillusivec4.curios.api.SlotResult;
import top.theillusivec4.curios.api.type.capability.ICurioItem;

public final class ClassicsCuriosCompat {
    private static final Logger LOGGER = LoggerFactory.getLogger("classics/Curios");

    private ClassicsCuriosCompat() {
    }

    /**
     * True when a mod with id curios is in the Forge mod list; callers use it to guard calls into
     * the Curios classes below.
     */
    public static boolean isCuriosLoaded() {
        return ModList.get().isLoaded("curios");
    }

    /**
     * Binds one shared SapphireAuraCurio instance to every item from
     * ClassicsItems.sapphireNecklaces(), and a separate behaviour to the candlestick and to
     * EYE_OF_LIES. Each .get() resolves a RegistryObject, so this must run after the items are
     * registered.
     */
    public static void registerClassicsCurios() {
        ICurioItem sapphireCurio = new SapphireAuraCurio();
        ClassicsItems.sapphireNecklaces().forEach(item -> CuriosApi.registerCurio(item, sapphireCurio));
        CuriosApi.registerCurio(ClassicsItems.SILVER_CANDLESTICK.get(), new CandlestickCurio());
        CuriosApi.registerCurio(ClassicsItems.EYE_OF_LIES.get(), new EyeOfLiesCurio());
        LOGGER.info("第五人格加页手记饰品已接入 Curios：蓝宝石可戴在项链栏，烛台可戴在双手栏，谎言之眼可戴在头饰栏");
    }

    /**
     * Returns false when the entity has no Curios inventory or has no candlestick equipped.
     * Otherwise it cancels the death, restores the entity and plays the effects. A true result
     * tells onLivingDeath that the save is done.
     */
    public static boolean trySaveFromDeath(LivingDeathEvent event) {
        LivingEntity entity = event.getEntity();
        return CuriosApi.getCuriosInventory(entity).map(handler -> {
            Optional<SlotResult> candlestick = handler.findFirstCurio(ClassicsItems.SILVER_CANDLESTICK.get());
            if (candlestick.isEmpty()) {
                return false;
            }
            SlotContext context = candlestick.get().slotContext();
            event.setCanceled(true);
            ClassicsEffects.restoreFromCandlestick(entity);
            // The first matching slot, found by its identifier and index, gets ItemStack.f_41583_,
            // so the whole worn stack is replaced.
            handler.setEquippedCurio(context.identifier(), context.index(), ItemStack.f_41583_);
            ClassicsEffects.playCandlestickSaveFx(entity);
            return true;
        }).orElse(false);
    }

    /**
     * Same test as ClassicsEffects.isSapphire but by item identity: either cursed sapphire, or any
     * AppraisedSapphireItem.
     */
    private static boolean isSapphire(ItemStack stack) {
        Item item = stack.m_41720_();
        return item == ClassicsItems.CURSED_SAPPHIRE.get()
                || item == ClassicsItems.CURSED_SAPPHIRE_140W.get()
                || item instanceof AppraisedSapphireItem;
    }

    private static final class SapphireAuraCurio implements ICurioItem {
        @Override
        public void curioTick(SlotContext slotContext, ItemStack stack) {
            LivingEntity wearer = slotContext.entity();
            // Stops when the level flag f_46443_ is set, or when f_19797_ is not a multiple of
            // SAPPHIRE_INTERVAL (20, so one tick in 20 passes), or when the stack is not a
            // sapphire.
            if (wearer.m_9236_().f_46443_ || wearer.f_19797_ % ClassicsEffects.SAPPHIRE_INTERVAL != 0 || !isSapphire(stack)) {
                return;
            }
            ClassicsEffects.applySapphireAura(wearer);
        }
    }

    /**
     * No overrides; registering it lets the candlestick be equipped, while the death save itself
     * comes from trySaveFromDeath.
     */
    private static final class CandlestickCurio implements ICurioItem {
    }

    private static final class EyeOfLiesCurio implements ICurioItem {
        @Override
        public void curioTick(SlotContext slotContext, ItemStack stack) {
            LivingEntity wearer = slotContext.entity();
            // Every 10th tick the effect is reapplied for 220 ticks at amplifier 0, ambient and
            // hidden. While worn it never runs out, and after removal it lasts up to 220 more
            // ticks.
            if (!wearer.m_9236_().f_46443_ && wearer.f_19797_ % 10 == 0 && stack.m_150930_(ClassicsItems.EYE_OF_LIES.get())) {
                wearer.m_7292_(new MobEffectInstance(MobEffects.f_19611_, 220, 0, true, false));
            }
        }
    }
}
