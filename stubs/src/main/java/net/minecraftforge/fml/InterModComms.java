// Stand-in for Forge 47, written for this mod: queued inter-mod messages.
package net.minecraftforge.fml;

import java.util.ArrayList;
import java.util.List;
import java.util.function.Supplier;

import net.minecraftforge.fml.common.Mod;

public final class InterModComms {
    public record IMCMessage(String senderModId, String modId, String method, Supplier<?> messageSupplier) { }

    private static final List<IMCMessage> QUEUE = new ArrayList<>();

    private InterModComms() { }

    /** The sender is the @Mod class whose constructor is on the call stack. */
    public static boolean sendTo(String modId, String method, Supplier<?> thing) {
        String sender = StackWalker.getInstance(StackWalker.Option.RETAIN_CLASS_REFERENCE)
                .walk(frames -> frames.map(StackWalker.StackFrame::getDeclaringClass)
                        .filter(c -> c.isAnnotationPresent(Mod.class))
                        .map(c -> c.getAnnotation(Mod.class).value()).findFirst().orElse("unknown"));
        QUEUE.add(new IMCMessage(sender, modId, method, thing));
        // Always true here; Forge returns false when the target mod is not loaded.
        return true;
    }

    /** Stand-in extra: the messages queued for a receiving mod, in order. */
    public static List<IMCMessage> getMessages(String modId) {
        return QUEUE.stream().filter(m -> m.modId().equals(modId)).toList();
    }
}
