// Stand-in for ProjectE, written for this mod: NSSItem, a normalized stack for one item.
package moze_intel.projecte.api.nss;

import net.minecraft.world.level.ItemLike;

public record NSSItem(ItemLike item) implements NormalizedSimpleStack {
    public static NSSItem createItem(ItemLike item) {
        return new NSSItem(item);
    }
}
