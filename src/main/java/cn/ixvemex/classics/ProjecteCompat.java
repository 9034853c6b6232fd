/*
 * Registers fixed EMC values for this mod's items with ProjectE through inter-mod messages, and
 * does nothing when that mod is not loaded. registerEmcValues sends one message per item,
 * including each appraised sapphire at its outcome's value. Each message carries a supplier that
 * builds ProjectE's registration object by reflection, so this class needs no compile-time link to
 * ProjectE's API.
 */
package cn.ixvemex.classics;

import java.lang.reflect.Constructor;
import java.lang.reflect.Method;
import java.util.Map;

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
    private static final Logger LOGGER = LoggerFactory.getLogger("classics/ProjectE");

    private ProjecteCompat() {
    }

    public static void registerEmcValues() {
        if (!ModList.get().isLoaded(PROJECTE)) {
            return;
        }

        send(ClassicsItems.CURSED_SAPPHIRE, 600_000L);
        send(ClassicsItems.CURSED_SAPPHIRE_140W, 1_400_000L);
        send(ClassicsItems.TEA_POT, 80_000L);
        send(ClassicsItems.RED_CORAL, 150_000L);
        send(ClassicsItems.GOLDEN_TATTERED_PAGE, 100_000L);
        send(ClassicsItems.GILDED_CHALICE, 200_000L);
        send(ClassicsItems.BOTTLED_WISP, 500_000L);
        send(ClassicsItems.OPERA_MASK, 300_000L);
        send(ClassicsItems.SILVER_STATUE_OF_TERPSICHORE, 40_000L);
        send(ClassicsItems.SILVER_CANDLESTICK, 20_000L);
        send(ClassicsItems.LOADED_SHOTGUN, 50_000L);
        send(ClassicsItems.SEAL_OF_RESPITE, 50_000L);
        send(ClassicsItems.BURNING_RESENTMENT, 25_000L);
        send(ClassicsItems.EYE_OF_LIES, 25_000L);
        send(ClassicsItems.FORGOTTEN_FAITH, 20_000L);
        send(ClassicsItems.FORGOTTEN_FAITH_RED_TASSEL, 20_000L);
        send(ClassicsItems.PROTECTORS_CANE, 15_000L);
        send(ClassicsItems.PROTECTORS_CANE_CHINESE_SWORD, 15_000L);
        send(ClassicsItems.PROTECTORS_CANE_THOUSAND_BLADE, 15_000L);
        send(ClassicsItems.PHONOGRAPH, 12_000L);
        send(ClassicsItems.MINT_BOX, 80_000L);
        send(ClassicsItems.THURIBLE, 4_000L);
        send(ClassicsItems.FIRST_AID_SYRINGE, 4_000L);
        send(ClassicsItems.LANTERN, 4_000L);
        send(ClassicsItems.PRANCING_TAUNT, 3_500L);

        // Each appraised sapphire's map key is looked up in SapphireOutcomes, and that outcome's
        // value becomes the item's EMC.
        for (Map.Entry<String, RegistryObject<Item>> entry : ClassicsItems.appraisedSapphires().entrySet()) {
            SapphireOutcomes.Outcome outcome = SapphireOutcomes.byId(entry.getKey());
            send(entry.getValue(), outcome.value());
        }
    }

    private static void send(RegistryObject<Item> item, long value) {
        // The lambda defers both the registry lookup and the reflective build until the supplier
        // is invoked, so send itself does not need the item to be registered yet.
        InterModComms.sendTo(PROJECTE, REGISTER_CUSTOM_EMC, () -> buildRegistration(item.get(), value));
    }

    private static Object buildRegistration(ItemLike item, long value) {
        try {
            // Classes are looked up by name each time the supplier runs; if any class, the
            // createItem method or the (NormalizedSimpleStack, long) constructor is absent, the
            // catch below handles it.
            Class<?> normalizedStack = Class.forName("moze_intel.projecte.api.nss.NormalizedSimpleStack");
            Class<?> nssItem = Class.forName("moze_intel.projecte.api.nss.NSSItem");
            Class<?> registration = Class.forName("moze_intel.projecte.api.imc.CustomEMCRegistration");
            Method createItem = nssItem.getMethod("createItem", ItemLike.class);
            Constructor<?> constructor = registration.getConstructor(normalizedStack, long.class);
            Object normalized = createItem.invoke(null, item);
            return constructor.newInstance(normalized, value);
        } catch (ReflectiveOperationException | RuntimeException exception) {
            LOGGER.warn("无法向 ProjectE 注册 {} 的 EMC 值", item, exception);
            // On failure, after the warning names the item, the message still gets a non-null
            // payload: a plain string rather than a registration.
            return "classics_emc_registration_failed";
        }
    }
}
