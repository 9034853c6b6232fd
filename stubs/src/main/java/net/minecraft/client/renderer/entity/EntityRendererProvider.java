// Stand-in for Minecraft 1.20.1, written for this mod: builds an entity renderer from the client context.
package net.minecraft.client.renderer.entity;

import net.minecraft.server.packs.resources.ResourceManager;
import net.minecraft.world.entity.Entity;

/**
 * Context holds only an item renderer and resources, far fewer parts than Minecraft's.
 */
@FunctionalInterface
public interface EntityRendererProvider<T extends Entity> {
    EntityRenderer<T> m_174009_(Context context);

    class Context {
        private final ItemRenderer itemRenderer;
        private final ResourceManager resources;

        public Context(ItemRenderer itemRenderer, ResourceManager resources) {
            this.itemRenderer = itemRenderer;
            this.resources = resources;
        }

        public ItemRenderer m_174025_() {
            return itemRenderer;
        }

        public ResourceManager m_174026_() {
            return resources;
        }
    }
}
