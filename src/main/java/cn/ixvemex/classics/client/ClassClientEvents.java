package cn.ixvemex.classics.client;

import cn.ixvemex.classics.ClassicsNetwork;
import cn.ixvemex.classics.ClassicsSpecialItems;

import net.minecraft.client.Minecraft;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.ItemStack;
import net.minecraftforge.api.distmarker.Dist;
import net.minecraftforge.event.TickEvent;
import net.minecraftforge.eventbus.api.SubscribeEvent;
import net.minecraftforge.fml.common.Mod;

/** Client tick handler: V class skill, G aid skill, K opens class screen, F held item ability. */
@Mod.EventBusSubscriber(modid = "classics", value = Dist.CLIENT)
public final class ClassClientEvents {

    /** Whether F started using an item, so releasing F stops that use. */
    private static boolean itemUseKeyHeld = false;

    private ClassClientEvents() {
    }

    /**
     * Runs on every client tick, but only in the END phase, so each key press is handled once per
     * tick.
     */
    @SubscribeEvent
    public static void onClientTick(TickEvent.ClientTickEvent event) {
        if (event.phase != TickEvent.Phase.END) {
            return;
        }
        Minecraft mc = Minecraft.m_91087_();
        // With no local player or level (menus, loading) nothing is sent.
        if (mc.f_91074_ == null || mc.f_91073_ == null) {
            return;
        }
        // Draining with while sends one packet per queued click, so fast repeated presses within a
        // tick are not lost.
        while (ClassClient.SKILL_KEY.m_90859_()) {
            ClassicsNetwork.CHANNEL.sendToServer(new ClassicsNetwork.SkillPacket());
        }
        while (ClassClient.AID_KEY.m_90859_()) {
            ClassicsNetwork.CHANNEL.sendToServer(new ClassicsNetwork.AidSkillPacket());
        }
        // The class screen opens only with no other screen up; otherwise the press is consumed so
        // it does not open the screen after that screen closes.
        if (mc.f_91080_ == null) {
            while (ClassClient.CLASS_SCREEN_KEY.m_90859_()) {
                ClassicsNetwork.CHANNEL.sendToServer(new ClassicsNetwork.RequestClassScreenPacket());
            }
        } else {
            // drain so it doesn't fire later
            ClassClient.CLASS_SCREEN_KEY.m_90859_();
        }
        tickItemUseKey(mc);
        // Burning Resentment: releasing the use key (or opening a screen) counts as a release
        if (mc.f_91080_ != null || !mc.f_91066_.f_92095_.m_90857_()) {
            ClassicsSpecialItems.BurningResentmentItem.onClientUseKeyRelease();
        }
    }

    /** F: one press casts a held item's key skill or starts using a held Classics item;
     *  releasing F stops that use. */
    private static void tickItemUseKey(Minecraft mc) {
        Player player = mc.f_91074_;
        // Stop-use fires only for a use that F itself started, so releasing F never cancels a use
        // begun with the normal use key.
        if (itemUseKeyHeld && !ClassClient.ITEM_USE_KEY.m_90857_()) {
            itemUseKeyHeld = false;
            if (player.m_6117_()) {
                mc.f_91072_.m_105277_(player);
            }
        }
        boolean pressed = ClassClient.ITEM_USE_KEY.m_90859_();
        if (!pressed) {
            return;
        }
        // The press has already been consumed, so a press during a screen, in spectator mode or
        // while dead is dropped, not deferred.
        if (mc.f_91080_ != null || player.m_5833_() || player.m_21224_()) {
            return;
        }
        // 1) an item with a key ability in either hand → server casts its skill
        boolean skillWeapon = false;
        for (InteractionHand hand : InteractionHand.values()) {
            if (ClassicsSpecialItems.hasKeyAbility(player.m_21120_(hand))) {
                skillWeapon = true;
                break;
            }
        }
        // A key-ability item in either hand takes priority over starting a use, even when the
        // other hand holds a Classics item.
        if (skillWeapon) {
            ClassicsNetwork.CHANNEL.sendToServer(new ClassicsNetwork.ItemSkillPacket());
            return;
        }
        // 2) otherwise start using the held Classics item
        var hand = heldModItemHand(player);
        if (hand == null) {
            return; // vanilla bows/swords/food keep their own keys
        }
        // Set before the use starts so the next tick's release check can stop it.
        itemUseKeyHeld = true;
        mc.f_91072_.m_233721_(player, hand);
    }

    /** Main hand first, then off hand — only when that item is a Classics item, so vanilla
     *  bows / swords / food keep their own keys. */
    private static InteractionHand heldModItemHand(Player player) {
        if (isClassicsItem(player.m_21205_())) {
            return InteractionHand.MAIN_HAND;
        }
        if (isClassicsItem(player.m_21206_())) {
            return InteractionHand.OFF_HAND;
        }
        return null;
    }

    /**
     * Empty stacks are rejected first; the check then compares the item's registry namespace with
     * "classics".
     */
    private static boolean isClassicsItem(ItemStack stack) {
        return !stack.m_41619_()
                && BuiltInRegistries.f_257033_
                        .m_7981_(stack.m_41720_()).m_135827_().equals("classics");
    }
}
