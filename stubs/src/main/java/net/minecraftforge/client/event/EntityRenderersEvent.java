// Stand-in for Forge 47, written for this mod: entity renderer registration event.
package net.minecraftforge.client.event;

import java.util.LinkedHashMap;
import java.util.Map;
import net.minecraft.client.Minecraft;
import net.minecraft.client.renderer.entity.EntityRenderer;
import net.minecraft.client.renderer.entity.EntityRendererProvider;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.EntityType;
import net.minecraftforge.eventbus.api.Event;

public abstract class EntityRenderersEvent extends Event {
    public static class RegisterRenderers extends EntityRenderersEvent {
        public final Map<EntityType<?>, EntityRendererProvider<?>> renderers = new LinkedHashMap<>();

        public <T extends Entity> void registerEntityRenderer(EntityType<? extends T> type,
                EntityRendererProvider<T> provider) {
            renderers.put(type, provider);
        }

        /** Builds the renderer registered for a type with the client's context, as the client does. */
        @SuppressWarnings("unchecked")
        public <T extends Entity> EntityRenderer<T> create(EntityType<T> type) {
            EntityRendererProvider<T> provider = (EntityRendererProvider<T>) renderers.get(type);
            return provider.m_174009_(Minecraft.m_91087_().rendererContext());
        }
    }
}
