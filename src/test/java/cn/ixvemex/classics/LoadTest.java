/*
 * Boots the mod host once for the whole class and then checks what registration produced in the
 * classics and cizhang namespaces. It checks the item set, the creative tab's contents and order,
 * a mob effect, the entity types, the taunt decoy's default attribute values and the network
 * channel. Two helpers turn registries into lists of path strings. ids walks every registered item
 * and keeps those whose key namespace matches. tab reads a creative tab's display items in display
 * order.
 */
package cn.ixvemex.classics;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNotNull;

import java.util.List;

import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.entity.ai.attributes.Attributes;
import net.minecraft.world.entity.ai.attributes.DefaultAttributes;
import net.minecraft.world.item.CreativeModeTab;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraftforge.registries.ForgeRegistries;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;
import standin.ExampleHost;

class LoadTest {
    /**
     * Runs once before both tests, so both read the same registries.
     */
    @BeforeAll
    static void load() {
        ExampleHost.start(true, true);
    }

    private static List<String> ids(String namespace) {
        // Each item's key is compared on its namespace part only, and the result follows registry
        // iteration order. Callers therefore compare sizes or sorted lists, not positions.
        return ForgeRegistries.ITEMS.getValues().stream().map(ForgeRegistries.ITEMS::getKey)
                .filter(id -> id.m_135827_().equals(namespace)).map(ResourceLocation::m_135815_).toList();
    }

    private static List<String> tab(String id) {
        // The tab is looked up by its full id and its display items are read as they are. List
        // positions are the tab's display order, which is what the index checks in k01 rely on.
        CreativeModeTab tab = BuiltInRegistries.f_279662_.m_7745_(new ResourceLocation(id));
        return tab.displayItems().stream().map(ItemStack::m_41720_).map(ForgeRegistries.ITEMS::getKey)
                .map(ResourceLocation::m_135815_).toList();
    }

    @Test
    void k01LoadAndRegister() {
        List<String> items = ids("classics");
        // Equal counts of registered items and tab entries (38 each) do not prove each item is in
        // the tab: a duplicate could stand in for a missing item.
        assertEquals(38, items.size());
        List<String> tab = tab("classics:classics_tab");
        assertEquals(38, tab.size());
        // Fixed positions pin the tab order: the first three entries and the entries at indexes 26
        // and 27.
        assertEquals(List.of("class_letter", "loaded_shotgun", "seal_of_respite"), tab.subList(0, 3));
        assertEquals("silver_nightingale_candlestick", tab.get(26));
        assertEquals("appraised_cursed_sapphire_30w", tab.get(27));
        assertNotNull(ForgeRegistries.MOB_EFFECTS.getValue(new ResourceLocation("classics:stun")));
        assertEquals(5, ForgeRegistries.ENTITY_TYPES.getValues().stream()
                .filter(t -> ForgeRegistries.ENTITY_TYPES.getKey(t).m_135827_().equals("classics")).count());
        // The decoy's default attribute supplier is read directly and checked at three fixed
        // values.
        var decoy = DefaultAttributes.SUPPLIERS.get(ClassEntities.TAUNT_DECOY.get());
        assertEquals(20.0, decoy.m_22245_(Attributes.f_22276_));
        assertEquals(0.0, decoy.m_22245_(Attributes.f_22279_));
        assertEquals(16.0, decoy.m_22245_(Attributes.f_22277_));
        assertEquals("classics:main", ClassicsNetwork.CHANNEL.getName().toString());
        // Eight registered message ids on the classics:main channel.
        assertEquals(8, ClassicsNetwork.CHANNEL.messageIds().size());
    }

    @Test
    void z01LoadAndRegister() {
        assertEquals(21, ids("cizhang").size());
        List<String> tab = tab("cizhang:cizhang_tab");
        assertEquals(21, tab.size());
        Item first = ForgeRegistries.ITEMS.getValue(new ResourceLocation("cizhang", tab.get(0)));
        assertNotNull(first);
        // Sorting both lists makes the check independent of tab order. Unlike the size checks
        // alone, it also catches a duplicate hiding a missing item.
        assertEquals(ids("cizhang").stream().sorted().toList(), tab.stream().sorted().toList());
    }
}
