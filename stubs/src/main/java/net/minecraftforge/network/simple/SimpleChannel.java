// Stand-in for Forge 47, written for this mod: a message channel; messages are encoded, decoded afresh and handled in the same process.
package net.minecraftforge.network.simple;

import java.util.LinkedHashMap;
import java.util.Map;
import java.util.function.BiConsumer;
import java.util.function.Function;
import java.util.function.Supplier;

import net.minecraft.client.Minecraft;
import net.minecraft.client.player.LocalPlayer;
import net.minecraft.network.FriendlyByteBuf;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.level.ServerPlayer;
import net.minecraftforge.network.NetworkEvent;
import net.minecraftforge.network.PacketDistributor;

public class SimpleChannel {
    private record Message<M>(int id, BiConsumer<M, FriendlyByteBuf> encoder, Function<FriendlyByteBuf, M> decoder,
            BiConsumer<M, Supplier<NetworkEvent.Context>> handler) { }

    private final ResourceLocation name;
    private final Map<Class<?>, Message<?>> messages = new LinkedHashMap<>();

    public SimpleChannel(ResourceLocation name) {
        this.name = name;
    }

    public <M> void registerMessage(int id, Class<M> type, BiConsumer<M, FriendlyByteBuf> encoder,
            Function<FriendlyByteBuf, M> decoder, BiConsumer<M, Supplier<NetworkEvent.Context>> handler) {
        for (Message<?> m : messages.values()) {
            if (m.id() == id) {
                throw new IllegalArgumentException("discriminator " + id + " used twice on " + name);
            }
        }
        messages.put(type, new Message<>(id, encoder, decoder, handler));
    }

    /** Client to server: handled for the server player paired with the client's player. */
    public <M> void sendToServer(M message) {
        LocalPlayer local = Minecraft.m_91087_().f_91074_;
        if (local != null && local.serverPlayer != null) {
            deliver(message, local.serverPlayer);
        }
    }

    /** Server to client: handled only when the target is the player paired with the client. */
    public <M> void send(PacketDistributor.PacketTarget target, M message) {
        LocalPlayer local = Minecraft.m_91087_().f_91074_;
        if (local != null && target.target() != null && target.target() == local.serverPlayer) {
            deliver(message, null);
        }
    }

    @SuppressWarnings("unchecked")
    private <M> void deliver(M message, ServerPlayer sender) {
        Message<M> m = (Message<M>) messages.get(message.getClass());
        if (m == null) {
            throw new IllegalArgumentException("unregistered message " + message.getClass().getName() + " on " + name);
        }
        FriendlyByteBuf buf = new FriendlyByteBuf();
        buf.m_130130_(m.id());
        m.encoder().accept(message, buf);
        buf.m_130242_();
        M copy = m.decoder().apply(buf);
        NetworkEvent.Context context = new NetworkEvent.Context(sender);
        // The handler runs at once on the calling thread, unlike Forge, which calls it on the
        // network thread when the packet arrives.
        m.handler().accept(copy, () -> context);
    }

    /** Stand-in extra: the channel id. */
    public ResourceLocation getName() { return name; }

    /** Stand-in extra: registered message classes with their discriminators, in order. */
    public Map<Class<?>, Integer> messageIds() {
        Map<Class<?>, Integer> ids = new LinkedHashMap<>();
        messages.forEach((k, v) -> ids.put(k, v.id()));
        return ids;
    }
}
