// Stand-in for Minecraft 1.20.1, written for this mod: a registry of ids to values, in insertion order (also Forge's IForgeRegistry).
package net.minecraft.core;

import java.util.Collection;
import java.util.Collections;
import java.util.IdentityHashMap;
import java.util.LinkedHashMap;
import java.util.Map;

import net.minecraft.resources.ResourceKey;
import net.minecraft.resources.ResourceLocation;
import net.minecraftforge.registries.IForgeRegistry;

/**
 * Keeps ids and values in two maps that are never frozen; an unknown id gives null, unlike
 * Minecraft's item registry, which gives its default, air.
 */
public class Registry<T> implements IForgeRegistry<T> {
    private final ResourceKey<? extends Registry<T>> key;
    private final Map<ResourceLocation, T> byId = new LinkedHashMap<>();
    private final Map<T, ResourceLocation> byValue = new IdentityHashMap<>();

    public Registry(ResourceKey<? extends Registry<T>> key) { this.key = key; }

    /** get */
    public T m_7745_(ResourceLocation id) { return byId.get(id); }

    /** getKey */
    public ResourceLocation m_7981_(T value) { return byValue.get(value); }

    @Override
    public ResourceKey<? extends Registry<T>> getRegistryKey() { return key; }

    @Override
    public void register(ResourceLocation id, T value) {
        if (byId.containsKey(id)) {
            throw new IllegalStateException("duplicate registration " + id + " in " + key);
        }
        byId.put(id, value);
        byValue.put(value, id);
    }

    @Override
    public T getValue(ResourceLocation id) { return byId.get(id); }

    @Override
    public ResourceLocation getKey(T value) { return byValue.get(value); }

    @Override
    public boolean containsKey(ResourceLocation id) { return byId.containsKey(id); }

    @Override
    public Collection<T> getValues() { return Collections.unmodifiableCollection(byId.values()); }
}
