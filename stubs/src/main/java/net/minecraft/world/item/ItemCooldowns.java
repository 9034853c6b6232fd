// Stand-in for Minecraft 1.20.1, written for this mod: per-item cooldowns of a player, counted in ticks by tick().
package net.minecraft.world.item;

import java.util.HashMap;
import java.util.Map;

public class ItemCooldowns {
    private final Map<Item, int[]> cooldowns = new HashMap<>();
    private int tickCount;

    /** isOnCooldown */
    public boolean m_41519_(Item item) { return m_41521_(item, 0.0F) > 0.0F; }

    /** getCooldownPercent: remaining share of the cooldown, 0 when none. */
    public float m_41521_(Item item, float partialTick) {
        int[] c = cooldowns.get(item);
        if (c == null) {
            return 0.0F;
        }
        float left = c[1] - (tickCount + partialTick);
        return Math.max(0.0F, Math.min(1.0F, left / (c[1] - c[0])));
    }

    /** addCooldown */
    public void m_41524_(Item item, int ticks) {
        // Zero or negative ticks store nothing here; the game stores every cooldown it is given.
        if (ticks > 0) {
            cooldowns.put(item, new int[] { tickCount, tickCount + ticks });
        }
    }

    /** Stand-in extra: advances one tick (the player's tick calls it) and drops finished cooldowns. */
    public void tick() {
        tickCount++;
        cooldowns.values().removeIf(c -> c[1] <= tickCount);
    }
}
