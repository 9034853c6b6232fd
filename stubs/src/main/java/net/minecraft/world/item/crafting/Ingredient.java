// Stand-in for Minecraft 1.20.1, written for this mod: a set of items accepted by a recipe slot or repair.
package net.minecraft.world.item.crafting;

import java.util.Arrays;
import java.util.List;
import java.util.function.Predicate;

import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.ItemLike;

public final class Ingredient implements Predicate<ItemStack> {
    private final List<Item> items;

    private Ingredient(List<Item> items) { this.items = items; }

    /** of */
    public static Ingredient m_43929_(ItemLike... items) {
        return new Ingredient(Arrays.stream(items).map(Item::of).toList());
    }

    /**
     * An empty ingredient rejects empty stacks here; the game accepts them.
     */
    @Override
    public boolean test(ItemStack stack) { return stack != null && items.contains(stack.m_41720_()); }
}
