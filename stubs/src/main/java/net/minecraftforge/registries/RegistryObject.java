// Stand-in for Forge 47, written for this mod: a handle to a registered value, filled at registration.
package net.minecraftforge.registries;

import java.util.function.Supplier;

import net.minecraft.resources.ResourceLocation;

public final class RegistryObject<T> implements Supplier<T> {
    private final ResourceLocation id;
    private T value;

    RegistryObject(ResourceLocation id) { this.id = id; }

    /** Stand-in extra: an already filled handle. */
    public static <T> RegistryObject<T> of(ResourceLocation id, T value) {
        RegistryObject<T> o = new RegistryObject<>(id);
        o.value = value;
        return o;
    }

    void fill(T value) { this.value = value; }

    @Override
    public T get() {
        if (value == null) {
            throw new NullPointerException("Registry Object not present: " + id);
        }
        return value;
    }

    public boolean isPresent() { return value != null; }

    public ResourceLocation getId() { return id; }

    @Override
    public String toString() { return "RegistryObject[" + id + "]"; }
}
