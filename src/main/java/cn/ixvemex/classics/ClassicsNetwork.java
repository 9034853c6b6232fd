/*
 * Defines the mod's single network channel and every packet on it, each with its own encode,
 * decode and handle methods. Client requests (class pick, skill keys, jet toggle, aid pick, screen
 * request) reach the server, where each handler reads the sender and queues its work onto the
 * server thread. The server answers screen requests and aid picks with an open-screen packet
 * carrying the current class id and two countdowns in seconds. The class switch cooldown is stored
 * in ClassState under "switch_cd_until" as an absolute game-time deadline, and is turned into
 * whole seconds, rounded up, only when shown.
 */
package cn.ixvemex.classics;

import cn.ixvemex.classics.client.ClassScreen;

import java.util.function.Supplier;

import net.minecraft.client.Minecraft;
import net.minecraft.network.FriendlyByteBuf;
import net.minecraft.network.chat.Component;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.InteractionHand;
import net.minecraftforge.network.NetworkEvent;
import net.minecraftforge.network.NetworkRegistry;
import net.minecraftforge.network.PacketDistributor;
import net.minecraftforge.network.simple.SimpleChannel;

public final class ClassicsNetwork {
    /**
     * Both sides must report this same string, or the equality checks below refuse the connection;
     * change it whenever a packet layout changes.
     */
    private static final String PROTOCOL = "2";
    public static final SimpleChannel CHANNEL = NetworkRegistry.newSimpleChannel(
            new ResourceLocation(ClassicsMod.MOD_ID, "main"),
            () -> PROTOCOL,
            PROTOCOL::equals,
            PROTOCOL::equals
    );

    /** Class switch cooldown: ten minutes in ticks. */
    public static final long SWITCH_COOLDOWN_TICKS = 12_000L;

    private ClassicsNetwork() {
    }

    /**
     * IDs 0 to 7 are the wire discriminators and must match on client and server; a new packet
     * needs an unused ID, and reordering breaks any peer that registers them differently.
     */
    public static void init() {
        CHANNEL.registerMessage(0, SelectClassPacket.class,
                SelectClassPacket::encode, SelectClassPacket::decode, SelectClassPacket::handle);
        CHANNEL.registerMessage(1, SkillPacket.class,
                SkillPacket::encode, SkillPacket::decode, SkillPacket::handle);
        CHANNEL.registerMessage(2, OpenClassScreenPacket.class,
                OpenClassScreenPacket::encode, OpenClassScreenPacket::decode, OpenClassScreenPacket::handle);
        CHANNEL.registerMessage(3, RequestClassScreenPacket.class,
                RequestClassScreenPacket::encode, RequestClassScreenPacket::decode, RequestClassScreenPacket::handle);
        CHANNEL.registerMessage(4, ItemSkillPacket.class,
                ItemSkillPacket::encode, ItemSkillPacket::decode, ItemSkillPacket::handle);
        CHANNEL.registerMessage(5, AidSkillPacket.class,
                AidSkillPacket::encode, AidSkillPacket::decode, AidSkillPacket::handle);
        CHANNEL.registerMessage(6, SelectAidPacket.class,
                SelectAidPacket::encode, SelectAidPacket::decode, SelectAidPacket::handle);
        CHANNEL.registerMessage(7, ResentmentJetPacket.class,
                ResentmentJetPacket::encode, ResentmentJetPacket::decode, ResentmentJetPacket::handle);
    }

    /**
     * Targets one connected player through Forge's PLAYER distributor.
     */
    public static void sendToPlayer(ServerPlayer player, Object packet) {
        CHANNEL.send(PacketDistributor.PLAYER.with(() -> player), packet);
    }

    /**
     * Cooldown countdown in seconds, from the tick deadline. Creative
     * bypasses it, and so does the jobless first pick.
     */
    public static long switchCooldownSecondsLeft(ServerPlayer player) {
        // Creative players and players with no class read as 0, matching the select handler, which
        // skips the cooldown in both cases.
        if (player.m_7500_() || ClassState.get(player) == null) {
            return 0L;
        }
        long until = ClassState.getLong(player, "switch_cd_until");
        long now = player.m_9236_().m_46467_();
        if (now >= until) {
            return 0L;
        }
        // Adding 19 before dividing by 20 rounds partial seconds up: 21 ticks left gives (21 + 19)
        // / 20 = 2, and 1 tick gives 1, so the screen never shows 0 while a switch is still
        // blocked.
        return (until - now + 19L) / 20L;
    }

    public static final class SelectClassPacket {
        private final String id;

        public SelectClassPacket(String id) {
            this.id = id;
        }

        private static void encode(SelectClassPacket message, FriendlyByteBuf buffer) {
            // The 32 cap must match the one in decode.
            buffer.m_130072_(message.id, 32);
        }

        private static SelectClassPacket decode(FriendlyByteBuf buffer) {
            return new SelectClassPacket(buffer.m_130136_(32));
        }

        /**
         * Called on the network thread; every change to game state happens inside enqueueWork, on
         * the server thread.
         */
        private static void handle(SelectClassPacket message, Supplier<NetworkEvent.Context> contextSupplier) {
            NetworkEvent.Context context = contextSupplier.get();
            context.enqueueWork(() -> {
                ServerPlayer player = context.getSender();
                PlayerClass selected = PlayerClass.byId(message.id);
                // An unknown id or a context without a sender is dropped silently, with no message
                // to the player.
                if (player == null || selected == null) {
                    return;
                }
                PlayerClass current = ClassState.get(player);
                // Picking the current class again only repeats the confirmation; skill data and
                // the cooldown are left as they are.
                if (current == selected) {
                    player.m_213846_(Component.m_237110_("classics.message.selected", selected.displayName()));
                    return;
                }
                long now = player.m_9236_().m_46467_();
                boolean switching = current != null;
                // Only a switch away from an existing class is gated; a first pick and creative
                // players go straight through.
                if (switching && !player.m_7500_()) {
                    long until = ClassState.getLong(player, "switch_cd_until");
                    if (now < until) {
                        // Same round-up as switchCooldownSecondsLeft; keep the two formulas in
                        // step.
                        long left = (until - now + 19L) / 20L;
                        player.m_213846_(Component.m_237110_("classics.message.switch_cooldown", left));
                        return;
                    }
                }
                // The class is set before skill data is reset, so the reset runs against the new
                // class.
                ClassState.set(player, selected);
                ClassState.resetSkillData(player);
                // Example: a survival switch at game time 1000 stores 13000; a first pick or a
                // creative switch stores 0, which any later time passes, so no cooldown is left
                // over.
                ClassState.putLong(player, "switch_cd_until",
                        switching && !player.m_7500_() ? now + SWITCH_COOLDOWN_TICKS : 0L);
                player.m_213846_(Component.m_237110_("classics.message.selected", selected.displayName()));
            });
            context.setPacketHandled(true);
        }
    }

    public static final class SkillPacket {
        /**
         * No payload; the packet itself is the signal to fire the class skill.
         */
        private static void encode(SkillPacket message, FriendlyByteBuf buffer) {
        }

        private static SkillPacket decode(FriendlyByteBuf buffer) {
            return new SkillPacket();
        }

        private static void handle(SkillPacket message, Supplier<NetworkEvent.Context> contextSupplier) {
            NetworkEvent.Context context = contextSupplier.get();
            context.enqueueWork(() -> {
                ServerPlayer player = context.getSender();
                if (player != null) {
                    ClassSkills.activate(player);
                }
            });
            context.setPacketHandled(true);
        }
    }

    public static final class ItemSkillPacket {
        private static void encode(ItemSkillPacket message, FriendlyByteBuf buffer) {
        }

        private static ItemSkillPacket decode(FriendlyByteBuf buffer) {
            return new ItemSkillPacket();
        }

        private static void handle(ItemSkillPacket message, Supplier<NetworkEvent.Context> contextSupplier) {
            NetworkEvent.Context context = contextSupplier.get();
            context.enqueueWork(() -> {
                ServerPlayer player = context.getSender();
                if (player == null) {
                    return;
                }
                // The main hand is tried first; the off hand is tried only when the main-hand call
                // returns false.
                if (!ClassicsSpecialItems.triggerKeyAbility(player, InteractionHand.MAIN_HAND)) {
                    ClassicsSpecialItems.triggerKeyAbility(player, InteractionHand.OFF_HAND);
                }
            });
            context.setPacketHandled(true);
        }
    }

    public static final class ResentmentJetPacket {
        private final boolean jetting;

        public ResentmentJetPacket(boolean jetting) {
            this.jetting = jetting;
        }

        private static void encode(ResentmentJetPacket message, FriendlyByteBuf buffer) {
            buffer.writeBoolean(message.jetting);
        }

        private static ResentmentJetPacket decode(FriendlyByteBuf buffer) {
            return new ResentmentJetPacket(buffer.readBoolean());
        }

        private static void handle(ResentmentJetPacket message, Supplier<NetworkEvent.Context> contextSupplier) {
            NetworkEvent.Context context = contextSupplier.get();
            context.enqueueWork(() -> {
                ServerPlayer player = context.getSender();
                if (player == null) {
                    return;
                }
                // A stop request is always applied, even if the item has already left the player's
                // hands.
                if (!message.jetting) {
                    ClassicsSpecialItems.BurningResentmentItem.setJet(player, false);
                    return;
                }
                // A start request turns the jet on only while the burning resentment item is in
                // either hand; otherwise it turns the jet off.
                boolean holding = player.m_21205_().m_150930_(ClassicsItems.BURNING_RESENTMENT.get())
                        || player.m_21206_().m_150930_(ClassicsItems.BURNING_RESENTMENT.get());
                ClassicsSpecialItems.BurningResentmentItem.setJet(player, holding);
            });
            context.setPacketHandled(true);
        }
    }

    /** Server answers with current class + both cooldown countdowns. */
    public static final class RequestClassScreenPacket {
        private static void encode(RequestClassScreenPacket message, FriendlyByteBuf buffer) {
        }

        private static RequestClassScreenPacket decode(FriendlyByteBuf buffer) {
            return new RequestClassScreenPacket();
        }

        private static void handle(RequestClassScreenPacket message, Supplier<NetworkEvent.Context> contextSupplier) {
            NetworkEvent.Context context = contextSupplier.get();
            context.enqueueWork(() -> {
                ServerPlayer player = context.getSender();
                if (player == null) {
                    return;
                }
                PlayerClass current = ClassState.get(player);
                // An empty string stands for no class, since the id field cannot carry null.
                sendToPlayer(player, new OpenClassScreenPacket(
                        current == null ? "" : current.id(),
                        switchCooldownSecondsLeft(player),
                        DoctorAidSkills.selected(player),
                        DoctorAidSkills.switchSecondsLeft(player)));
            });
            context.setPacketHandled(true);
        }
    }

    /** Fires the currently selected aid skill. */
    public static final class AidSkillPacket {
        private static void encode(AidSkillPacket message, FriendlyByteBuf buffer) {
        }

        private static AidSkillPacket decode(FriendlyByteBuf buffer) {
            return new AidSkillPacket();
        }

        private static void handle(AidSkillPacket message, Supplier<NetworkEvent.Context> contextSupplier) {
            NetworkEvent.Context context = contextSupplier.get();
            context.enqueueWork(() -> {
                ServerPlayer player = context.getSender();
                if (player != null) {
                    DoctorAidSkills.activate(player);
                }
            });
            context.setPacketHandled(true);
        }
    }

    /** Changes the doctor aid slot and refreshes the class screen. */
    public static final class SelectAidPacket {
        private final int index;

        public SelectAidPacket(int index) {
            this.index = index;
        }

        private static void encode(SelectAidPacket message, FriendlyByteBuf buffer) {
            buffer.m_130130_(message.index);
        }

        private static SelectAidPacket decode(FriendlyByteBuf buffer) {
            return new SelectAidPacket(buffer.m_130242_());
        }

        private static void handle(SelectAidPacket message, Supplier<NetworkEvent.Context> contextSupplier) {
            NetworkEvent.Context context = contextSupplier.get();
            context.enqueueWork(() -> {
                ServerPlayer player = context.getSender();
                if (player == null) {
                    return;
                }
                // The new selection is applied before the reply is built, so the refreshed screen
                // shows it along with the current aid switch countdown.
                DoctorAidSkills.select(player, message.index);
                PlayerClass current = ClassState.get(player);
                sendToPlayer(player, new OpenClassScreenPacket(
                        current == null ? "" : current.id(),
                        switchCooldownSecondsLeft(player),
                        DoctorAidSkills.selected(player),
                        DoctorAidSkills.switchSecondsLeft(player)));
            });
            context.setPacketHandled(true);
        }
    }

    public static final class OpenClassScreenPacket {
        private final String currentId;
        private final long switchCdSeconds;
        private final int aidSkill;
        private final long aidSwitchSeconds;

        public OpenClassScreenPacket(String currentId, long switchCdSeconds, int aidSkill, long aidSwitchSeconds) {
            this.currentId = currentId;
            this.switchCdSeconds = switchCdSeconds;
            this.aidSkill = aidSkill;
            this.aidSwitchSeconds = aidSwitchSeconds;
        }

        /**
         * Field order must match decode exactly: id, class countdown, aid index, aid countdown.
         */
        private static void encode(OpenClassScreenPacket message, FriendlyByteBuf buffer) {
            buffer.m_130072_(message.currentId, 32);
            buffer.writeLong(message.switchCdSeconds);
            buffer.m_130130_(message.aidSkill);
            buffer.writeLong(message.aidSwitchSeconds);
        }

        private static OpenClassScreenPacket decode(FriendlyByteBuf buffer) {
            return new OpenClassScreenPacket(buffer.m_130136_(32), buffer.readLong(),
                    buffer.m_130242_(), buffer.readLong());
        }

        /**
         * Runs on the receiving client and passes a new ClassScreen built from the four values to
         * m_91152_.
         */
        private static void handle(OpenClassScreenPacket message, Supplier<NetworkEvent.Context> contextSupplier) {
            NetworkEvent.Context context = contextSupplier.get();
            context.enqueueWork(() -> Minecraft.m_91087_().m_91152_(
                    new ClassScreen(message.currentId, message.switchCdSeconds,
                            message.aidSkill, message.aidSwitchSeconds)));
            context.setPacketHandled(true);
        }
    }
}
