// Stand-in for Minecraft 1.20.1, written for this mod: a player's inventory: 36 main slots (0-8 hotbar), 4 armour, 1 off hand.
package net.minecraft.world.entity.player;

import java.util.List;
import net.minecraft.core.NonNullList;
import net.minecraft.world.item.ItemStack;

public class Inventory {
    public final NonNullList<ItemStack> f_35974_ = NonNullList.m_122780_(36, ItemStack.f_41583_);
    /** Armour: feet, legs, chest, head. */
    public final NonNullList<ItemStack> f_35975_ = NonNullList.m_122780_(4, ItemStack.f_41583_);
    public final NonNullList<ItemStack> f_35976_ = NonNullList.m_122780_(1, ItemStack.f_41583_);
    /** Selected hotbar slot. */
    public int f_35977_;
    public Inventory(Player player) {}

    /** Puts the stack in the first empty main slot; false when full. */
    public boolean m_36054_(ItemStack stack) {
        if (stack.m_41619_()) return false;
        // Unlike Minecraft, never merges into matching stacks.
        for (int i = 0; i < f_35974_.size(); i++) {
            if (f_35974_.get(i).m_41619_()) { f_35974_.set(i, stack); return true; }
        }
        return false;
    }

    public ItemStack m_36056_() { return f_35974_.get(f_35977_); }
    public int m_6643_() { return 41; }

    public ItemStack m_8020_(int slot) {
        List<ItemStack> list = slot < 36 ? f_35974_ : slot < 40 ? f_35975_ : f_35976_;
        return list.get(slot < 36 ? slot : slot < 40 ? slot - 36 : 0);
    }

}
