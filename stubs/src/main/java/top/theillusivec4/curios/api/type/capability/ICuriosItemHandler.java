// Stand-in for Curios, written for this mod: ICuriosItemHandler, one entity's curio slots by identifier.
package top.theillusivec4.curios.api.type.capability;

import java.util.Optional;

import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import top.theillusivec4.curios.api.SlotResult;

/**
 * Only these members exist here; the real Curios interface declares many more, such as getCurios.
 */
public interface ICuriosItemHandler {
    Optional<SlotResult> findFirstCurio(Item item);

    void setEquippedCurio(String identifier, int index, ItemStack stack);

    /** Extra for the host and tests: the stack in a slot. */
    ItemStack getEquippedCurio(String identifier, int index);
}
