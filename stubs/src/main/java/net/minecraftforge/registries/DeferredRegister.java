// Stand-in for Forge 47, written for this mod: collects entries of a mod and registers them when the RegisterEvent for its registry is posted.
package net.minecraftforge.registries;

import java.util.ArrayList;
import java.util.List;
import java.util.function.Supplier;

import net.minecraft.core.Registry;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.resources.ResourceKey;
import net.minecraft.resources.ResourceLocation;
import net.minecraftforge.eventbus.api.IEventBus;

public final class DeferredRegister<T> {
    private record Entry<T>(RegistryObject<T> object, Supplier<? extends T> supplier) { }

    private final ResourceKey<? extends Registry<T>> key;
    private final String modid;
    private final List<Entry<T>> entries = new ArrayList<>();
    private boolean attached;

    private DeferredRegister(ResourceKey<? extends Registry<T>> key, String modid) {
        this.key = key;
        this.modid = modid;
    }

    public static <T> DeferredRegister<T> create(IForgeRegistry<T> registry, String modid) {
        return new DeferredRegister<>(registry.getRegistryKey(), modid);
    }

    public static <T> DeferredRegister<T> create(ResourceKey<? extends Registry<T>> key, String modid) {
        return new DeferredRegister<>(key, modid);
    }

    @SuppressWarnings("unchecked")
    public <I extends T> RegistryObject<I> register(String name, Supplier<? extends I> supplier) {
        // Forge's DeferredRegister throws on a name registered twice, or on a call made after its
        // RegisterEvent has been posted; this stub accepts both, and an entry added after the
        // event was posted is not registered by it.
        RegistryObject<I> object = new RegistryObject<>(new ResourceLocation(modid, name));
        entries.add(new Entry<>((RegistryObject<T>) object, supplier));
        return object;
    }

    public void register(IEventBus bus) {
        if (attached) {
            throw new IllegalStateException("DeferredRegister for " + key + " attached twice");
        }
        attached = true;
        bus.addListener(RegisterEvent.class, event -> {
            if (event.getRegistryKey() != key) {
                return;
            }
            Registry<T> registry = BuiltInRegistries.byKey(key);
            for (Entry<T> e : entries) {
                T value = e.supplier().get();
                registry.register(e.object().getId(), value);
                e.object().fill(value);
            }
        });
    }

}
