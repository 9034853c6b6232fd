// Stand-in for Forge 47, written for this mod: the event bus interface.
package net.minecraftforge.eventbus.api;

import java.util.function.Consumer;

public interface IEventBus {
    <T extends Event> void addListener(Consumer<T> listener);

    /** Stand-in extra: listener with an explicit event type. */
    <T extends Event> void addListener(Class<T> type, Consumer<T> listener);

    void register(Object target);

    /** Returns true when the event was cancelled. */
    boolean post(Event event);
}
