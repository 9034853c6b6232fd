// Stand-in for Forge 47, written for this mod: makes network channels; the version must be accepted by both sides.
package net.minecraftforge.network;

import java.util.function.Predicate;
import java.util.function.Supplier;

import net.minecraft.resources.ResourceLocation;
import net.minecraftforge.network.simple.SimpleChannel;

public final class NetworkRegistry {
    private NetworkRegistry() { }

    public static SimpleChannel newSimpleChannel(ResourceLocation name, Supplier<String> version,
            Predicate<String> clientAccepted, Predicate<String> serverAccepted) {
        String v = version.get();
        // Forge tests these predicates against the other side's version when connecting; this stub
        // throws at creation instead.
        if (!clientAccepted.test(v) || !serverAccepted.test(v)) {
            throw new IllegalStateException("channel " + name + " refuses its own version " + v);
        }
        return new SimpleChannel(name);
    }
}
