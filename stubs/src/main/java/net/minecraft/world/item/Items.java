// Stand-in for Minecraft 1.20.1, written for this mod: the vanilla items the mod names, registered under minecraft:.
package net.minecraft.world.item;

import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.resources.ResourceLocation;

public final class Items {
    public static final Item f_41852_ = register("air", new Item.Properties());
    /** iron_sword */
    public static final Item f_42383_ = register("iron_sword", new Item.Properties().m_41503_(250));
    public static final Item f_42403_ = register("gunpowder", new Item.Properties());
    public static final Item f_42415_ = register("diamond", new Item.Properties());
    public static final Item f_42416_ = register("iron_ingot", new Item.Properties());
    public static final Item f_42417_ = register("gold_ingot", new Item.Properties());
    public static final Item f_42690_ = register("enchanted_book", new Item.Properties().m_41487_(1));

    private Items() { }

    private static Item register(String id, Item.Properties properties) {
        Item item = new Item(properties);
        BuiltInRegistries.f_257033_.register(new ResourceLocation("minecraft", id), item);
        return item;
    }

    /** Stand-in extra: makes sure the items are registered. */
    public static void bootstrap() {
    }
}
