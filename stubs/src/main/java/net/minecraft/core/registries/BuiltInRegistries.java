// Stand-in for Minecraft 1.20.1, written for this mod: the global registries (Forge's ForgeRegistries point at the same objects).
package net.minecraft.core.registries;

import java.util.List;

import net.minecraft.core.Registry;
import net.minecraft.resources.ResourceKey;
import net.minecraft.world.effect.MobEffect;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.item.CreativeModeTab;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.Items;

public final class BuiltInRegistries {
    /** ITEM */
    public static final Registry<Item> f_257033_ = new Registry<>(Registries.f_256913_);
    /** MOB_EFFECT */
    public static final Registry<MobEffect> f_256974_ = new Registry<>(Registries.f_256929_);
    /** ENTITY_TYPE */
    public static final Registry<EntityType<?>> f_256780_ = new Registry<>(Registries.f_256939_);
    /** CREATIVE_MODE_TAB */
    public static final Registry<CreativeModeTab> f_279662_ = new Registry<>(Registries.f_279569_);

    private static final List<Registry<?>> ALL = List.of(f_257033_, f_256974_, f_256780_, f_279662_);

    static {
        Items.bootstrap();
    }

    private BuiltInRegistries() { }

    /** Stand-in extra: the registry with this key, or null. */
    @SuppressWarnings("unchecked")
    public static <T> Registry<T> byKey(ResourceKey<? extends Registry<T>> key) {
        for (Registry<?> r : ALL) {
            if (r.getRegistryKey() == key) {
                return (Registry<T>) r;
            }
        }
        return null;
    }
}
