/*
 * Connects the mod's items to Curios. Registration gives every sapphire item one shared curio that
 * pulses the monster aura while worn, and gives the candelabra a curio with default behaviour.
 * trySaveFromDeath is the Curios step of the candelabra death check in
 * CizhangEffects.onLivingDeath. It uses the same restore and effect helpers as the hand and
 * inventory steps.
 */
package cn.ixvemex.cizhang;

import java.util.Optional;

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

/** Optional bridge into Curios. Importing Curios types must stay behind isCuriosLoaded(). */
public final class CizhangCuriosCompat {
    private static final Logger LOGGER = LoggerFactory.getLogger("cizhang/Curios");

    private CizhangCuriosCompat() {
    }

    public static boolean isCuriosLoaded() {
        return ModList.get().isLoaded("curios");
    }

    /**
     * Resolves items with get(), so it must run after item registration has completed.
     */
    public static void registerCizhangCurios() {
        ICurioItem sapphireCurio = new SapphireAuraCurio();
        CizhangItems.sapphireNecklaces().forEach(item -> CuriosApi.registerCurio(item, sapphireCurio));
        CuriosApi.registerCurio(CizhangItems.SILVER_CANDELABRA.get(), new CandelabraCurio());
        LOGGER.info("第五人格加页手记饰品已接入 Curios：蓝宝石可戴在项链栏，烛台可戴在双手栏");
    }

    public static boolean trySaveFromDeath(LivingDeathEvent event) {
        LivingEntity entity = event.getEntity();
        // An entity without a Curios inventory yields false, leaving the death for the later
        // inventory check.
        return CuriosApi.getCuriosInventory(entity).map(handler -> {
            Optional<SlotResult> equipped = handler.findFirstCurio(CizhangItems.SILVER_CANDELABRA.get());
            if (equipped.isEmpty()) {
                return false;
            }
            SlotContext context = equipped.get().slotContext();
            event.setCanceled(true);
            CizhangEffects.restoreFromCandelabra(entity);
            // Empties the whole slot, rather than shrinking the stack by one as the held-item path
            // does.
            handler.setEquippedCurio(context.identifier(), context.index(), ItemStack.f_41583_);
            CizhangEffects.playCandelabraSaveFx(entity);
            return true;
        }).orElse(false);
    }

    private static boolean isSapphire(ItemStack stack) {
        Item item = stack.m_41720_();
        return item == CizhangItems.CURSED_SAPPHIRE.get() || item == CizhangItems.CURSED_SAPPHIRE_140W.get()
                || item instanceof AppraisedSapphireItem;
    }

    private static final class SapphireAuraCurio implements ICurioItem {
        @Override
        public void curioTick(SlotContext slotContext, ItemStack stack) {
            LivingEntity wearer = slotContext.entity();
            // Uses the same 20-tick gate on the wearer's f_19797_ counter as the held-item path,
            // so a worn sapphire refreshes the aura once per interval.
            if (!wearer.m_9236_().f_46443_ && wearer.f_19797_ % CizhangEffects.SAPPHIRE_INTERVAL == 0 && isSapphire(stack)) {
                CizhangEffects.applySapphireAura(wearer);
            }
        }
    }

    private static final class CandelabraCurio implements ICurioItem {
    }
}
