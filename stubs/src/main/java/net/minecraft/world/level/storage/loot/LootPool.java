// Stand-in for Minecraft 1.20.1, written for this mod: a named loot pool with rolls and weighted entries.
package net.minecraft.world.level.storage.loot;

import java.util.ArrayList;
import java.util.List;

import net.minecraft.world.level.storage.loot.entries.LootPoolEntryContainer;
import net.minecraft.world.level.storage.loot.providers.number.NumberProvider;

public class LootPool {
    private final String name;
    private final NumberProvider rolls;
    private final List<LootPoolEntryContainer> entries;

    private LootPool(String name, NumberProvider rolls, List<LootPoolEntryContainer> entries) {
        this.name = name;
        this.rolls = rolls;
        this.entries = List.copyOf(entries);
    }

    /** lootPool */
    public static Builder m_79043_() { return new Builder(); }

    public String getName() { return name; }

    /** Stand-in extra: the rolls. */
    public NumberProvider getRolls() { return rolls; }

    /** Stand-in extra: the entries in order. */
    public List<LootPoolEntryContainer> entries() { return entries; }

    public static class Builder {
        private String name;
        private NumberProvider rolls;
        private final List<LootPoolEntryContainer> entries = new ArrayList<>();

        public Builder name(String name) {
            this.name = name;
            return this;
        }

        /** setRolls */
        public Builder m_165133_(NumberProvider rolls) {
            this.rolls = rolls;
            return this;
        }

        /** add */
        public Builder m_79076_(LootPoolEntryContainer.Builder entry) {
            entries.add(entry.build());
            return this;
        }

        /** build */
        public LootPool m_79082_() {
            if (rolls == null) {
                throw new IllegalStateException("rolls not set");
            }
            // The pool keeps only a name, rolls and entries; Minecraft's pools also carry
            // conditions, functions and bonus rolls.
            return new LootPool(name, rolls, entries);
        }
    }
}
