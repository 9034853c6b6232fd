// Stand-in for Forge 47, written for this mod: a player touches an item entity to pick it up.
package net.minecraftforge.event.entity.player;

import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.player.Player;

public class EntityItemPickupEvent extends PlayerEvent {
    private final Entity item;

    public EntityItemPickupEvent(Player player, Entity item) {
        super(player);
        this.item = item;
    }

    public Entity getItem() { return item; }
}
