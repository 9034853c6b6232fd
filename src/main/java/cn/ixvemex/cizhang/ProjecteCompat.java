/*
 * Registers custom EMC values with ProjectE through inter-mod messages, and only when ProjectE is
 * loaded. Each send queues a supplier, so the registry lookup and the reflective construction of
 * ProjectE's registration object run only when that supplier is evaluated. Appraised sapphires
 * take their EMC from their outcome's summed entry values, while the other items use fixed
 * amounts.
 */
package cn.ixvemex.cizhang;

import java.lang.reflect.Constructor;
import java.lang.reflect.Method;
import java.util.Map;

import cn.ixvemex.cizhang.SapphireOutcomes.Outcome;
import net.minecraft.world.item.Item;
import net.minecraft.world.level.ItemLike;
import net.minecraftforge.fml.InterModComms;
import net.minecraftforge.fml.ModList;
import net.minecraftforge.registries.RegistryObject;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public final class ProjecteCompat {

    private static final String PROJECTE = "projecte";
    private static final String REGISTER_CUSTOM_EMC = "register_custom_emc";
    private static final Logger LOGGER = LoggerFactory.getLogger("cizhang/ProjectE");

    private ProjecteCompat() {
    }

    public static void registerEmcValues() {
        if (!ModList.get().isLoaded(PROJECTE)) {
            return;
        }

        send(CizhangItems.CURSED_SAPPHIRE, 600_000L);
        send(CizhangItems.CURSED_SAPPHIRE_140W, 1_400_000L);

        send(CizhangItems.TEAPOT, 80_000L);
        send(CizhangItems.RED_CORAL, 150_000L);
        send(CizhangItems.GOLDEN_PAGE, 100_000L);
        send(CizhangItems.GOLDEN_CUP, 200_000L);
        send(CizhangItems.BOTTLED_GHOST_FIRE, 500_000L);
        send(CizhangItems.MASQUERADE_MASK, 300_000L);
        send(CizhangItems.SILVER_STATUE, 40_000L);
        send(CizhangItems.SILVER_CANDELABRA, 20_000L);

        // 已鉴定蓝宝石的 EMC 取其三条批注的价值之和。
        for (Map.Entry<String, RegistryObject<Item>> entry : CizhangItems.appraisedSapphires().entrySet()) {
            Outcome outcome = SapphireOutcomes.byId(entry.getKey());
            send(entry.getValue(), outcome.value());
        }
    }

    private static void send(RegistryObject<Item> item, long value) {
        // item.get() sits inside the supplier because this runs from the mod constructor, before
        // registry objects may be filled.
        InterModComms.sendTo(PROJECTE, REGISTER_CUSTOM_EMC, () -> buildRegistration(item.get(), value));
    }

    private static Object buildRegistration(ItemLike item, long value) {
        try {
            // ProjectE types are looked up by name at runtime, so this class compiles and loads
            // without them on the classpath.
            Class<?> normalizedStackClass = Class.forName("moze_intel.projecte.api.nss.NormalizedSimpleStack");
            Class<?> nssItemClass = Class.forName("moze_intel.projecte.api.nss.NSSItem");
            Class<?> registrationClass = Class.forName("moze_intel.projecte.api.imc.CustomEMCRegistration");
            Method createItem = nssItemClass.getMethod("createItem", ItemLike.class);
            Constructor<?> constructor = registrationClass.getConstructor(normalizedStackClass, long.class);
            Object normalizedStack = createItem.invoke(null, item);
            return constructor.newInstance(normalizedStack, value);
        } catch (ReflectiveOperationException | RuntimeException exception) {
            // On any reflective or runtime failure, a warning is logged and a marker string is
            // sent in place of a registration object.
            LOGGER.warn("无法向 ProjectE 注册 {} 的 EMC 值", item, exception);
            return "cizhang_emc_registration_failed";
        }
    }
}
