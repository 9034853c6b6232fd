// Stand-in for Curios, written for this mod: SlotContext, the slot id, index and wearer of a curio.
package top.theillusivec4.curios.api;

import net.minecraft.world.entity.LivingEntity;

/**
 * This lacks Curios' cosmetic and visible flags, and the index comes before the entity here.
 */
public record SlotContext(String identifier, int index, LivingEntity entity) {
}
