// Stand-in for Forge 47, written for this mod: common setup; queued work runs at once.
package net.minecraftforge.fml.event.lifecycle;

import net.minecraftforge.eventbus.api.Event;

public class FMLCommonSetupEvent extends Event {
    /**
     * Forge returns a CompletableFuture here; this stub returns nothing.
     */
    public void enqueueWork(Runnable work) { work.run(); }
}
