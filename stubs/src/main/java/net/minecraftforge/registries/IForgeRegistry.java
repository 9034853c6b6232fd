// Stand-in for Forge 47, written for this mod: a registry as Forge exposes it.
package net.minecraftforge.registries;

import java.util.Collection;

import net.minecraft.core.Registry;
import net.minecraft.resources.ResourceKey;
import net.minecraft.resources.ResourceLocation;

public interface IForgeRegistry<T> {
    ResourceKey<? extends Registry<T>> getRegistryKey();

    void register(ResourceLocation id, T value);

    T getValue(ResourceLocation id);

    ResourceLocation getKey(T value);

    boolean containsKey(ResourceLocation id);

    /** Values in registration order. */
    Collection<T> getValues();
}
