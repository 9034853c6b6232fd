package cn.ixvemex.classics;

import net.minecraft.world.InteractionHand;
import net.minecraft.world.InteractionResultHolder;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.Level;

/**
 * The job letter. A right-click opens the class screen through the same request as the K key;
 * the server answers with the current class and cooldowns.
 */
public final class ClassLetterItem extends Item {
    /**
     * The properties object is handed to Item unchanged; this class adds no settings of its own.
     */
    public ClassLetterItem(Properties properties) {
        super(properties);
    }

    @Override
    public InteractionResultHolder<ItemStack> m_7203_(Level level, Player player, InteractionHand hand) {
        // Only the client side sends the request. The server side just returns, because the screen
        // opens when the server's answer arrives.
        if (level.f_46443_) {
            ClassicsNetwork.CHANNEL.sendToServer(new ClassicsNetwork.RequestClassScreenPacket());
        }
        // The held stack is returned unchanged, so using the letter never uses it up.
        return InteractionResultHolder.m_19092_(player.m_21120_(hand), level.f_46443_);
    }
}
