// Stand-in for Minecraft 1.20.1, written for this mod: a creative tab with a title, an icon and a generator of its items.
package net.minecraft.world.item;

import java.util.ArrayList;
import java.util.List;
import java.util.function.Supplier;

import net.minecraft.network.chat.Component;
import net.minecraft.world.level.ItemLike;

public class CreativeModeTab {
    private final Component title;
    private final Supplier<ItemStack> icon;
    private final DisplayItemsGenerator generator;

    private CreativeModeTab(Component title, Supplier<ItemStack> icon, DisplayItemsGenerator generator) {
        this.title = title;
        this.icon = icon;
        this.generator = generator;
    }

    public static Builder builder() { return new Builder(); }



    /** Stand-in extra: runs the generator and returns the listed stacks in order. */
    public List<ItemStack> displayItems() {
        List<ItemStack> out = new ArrayList<>();
        if (generator != null) {
            generator.m_257865_(new ItemDisplayParameters(), item -> out.add(new ItemStack(item)));
        }
        return out;
    }

    @FunctionalInterface
    public interface DisplayItemsGenerator {
        void m_257865_(ItemDisplayParameters parameters, Output output);
    }

    @FunctionalInterface
    public interface Output {
        /** accept */
        void m_246326_(ItemLike item);
    }

    /**
     * Has no fields here; Minecraft's parameters carry the enabled feature flags, an operator flag
     * and registry lookups.
     */
    public record ItemDisplayParameters() { }

    public static class Builder {
        private Component title = Component.m_237113_("");
        /**
         * Null until set, whereas Minecraft's builder starts with a supplier of the empty stack.
         */
        private Supplier<ItemStack> icon;
        private DisplayItemsGenerator generator;

        /** icon */
        public Builder m_257737_(Supplier<ItemStack> icon) {
            this.icon = icon;
            return this;
        }

        /** title */
        public Builder m_257941_(Component title) {
            this.title = title;
            return this;
        }

        /** displayItems */
        public Builder m_257501_(DisplayItemsGenerator generator) {
            this.generator = generator;
            return this;
        }

        /** build */
        public CreativeModeTab m_257652_() { return new CreativeModeTab(title, icon, generator); }
    }
}
