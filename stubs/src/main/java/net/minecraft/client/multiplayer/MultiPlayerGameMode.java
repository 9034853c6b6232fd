// Stand-in for Minecraft 1.20.1, written for this mod: the client's game mode: item use runs on the client player, then on the paired server player.
package net.minecraft.client.multiplayer;

import net.minecraft.client.player.LocalPlayer;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.InteractionResult;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.ItemStack;

public class MultiPlayerGameMode {
    /** A right-click with the item in the hand: the item's use on the client, then on the server; the client's result. */
    public InteractionResult m_233721_(Player player, InteractionHand hand) {
        InteractionResult result = use(player, hand);
        if (player instanceof LocalPlayer local) {
            // Minecraft sends a use packet instead; here the paired server player's use runs
            // directly.
            use(local.serverPlayer, hand);
        }
        return result;
    }

    private static InteractionResult use(Player player, InteractionHand hand) {
        ItemStack stack = player.m_21120_(hand);
        if (!stack.m_41619_() && !player.m_36335_().m_41519_(stack.m_41720_())) {
            return stack.m_41720_().m_7203_(player.m_9236_(), player, hand).m_19089_();
        }
        return InteractionResult.PASS;
    }

    /** Letting go of use: releases the item in use on the client, then on the server. */
    public void m_105277_(Player player) {
        player.m_21253_();
        if (player instanceof LocalPlayer local) {
            local.serverPlayer.m_21253_();
        }
    }
}
