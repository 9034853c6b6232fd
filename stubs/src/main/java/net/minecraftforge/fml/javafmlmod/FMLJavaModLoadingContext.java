// Stand-in for Forge 47, written for this mod: gives the mod being constructed its mod bus.
package net.minecraftforge.fml.javafmlmod;

import net.minecraftforge.eventbus.api.IEventBus;

public final class FMLJavaModLoadingContext {
    private static final FMLJavaModLoadingContext INSTANCE = new FMLJavaModLoadingContext();
    private IEventBus bus;

    private FMLJavaModLoadingContext() { }

    public static FMLJavaModLoadingContext get() { return INSTANCE; }

    /** Stand-in extra: sets the bus of the mod about to be constructed. */
    public static void begin(IEventBus bus) { INSTANCE.bus = bus; }

    public IEventBus getModEventBus() {
        if (bus == null) {
            throw new IllegalStateException("no mod is being loaded");
        }
        return bus;
    }
}
