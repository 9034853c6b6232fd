/*
 * Registers the client-side setup for the classics mod on the mod event bus, on the client only.
 * During client setup it forces the spear arm poses to be built. It hands four key mappings, all
 * in one shared category, to Forge's registration event; ClassClientEvents polls these same static
 * instances every tick, and ClassScreen reads their bound names for its key hint. It also binds a
 * renderer to each of five mod entity types.
 */
package cn.ixvemex.classics.client;

import cn.ixvemex.classics.ClassEntities;

import com.mojang.blaze3d.platform.InputConstants;

import net.minecraft.client.KeyMapping;
import net.minecraft.client.renderer.entity.ThrownItemRenderer;
import net.minecraft.world.entity.EntityType;
import net.minecraftforge.api.distmarker.Dist;
import net.minecraftforge.client.event.EntityRenderersEvent;
import net.minecraftforge.client.event.RegisterKeyMappingsEvent;
import net.minecraftforge.eventbus.api.SubscribeEvent;
import net.minecraftforge.fml.common.Mod;
import net.minecraftforge.fml.event.lifecycle.FMLClientSetupEvent;

/** Client setup: initializes the custom arm poses, registers key mappings and entity renderers. */
@Mod.EventBusSubscriber(modid = "classics", bus = Mod.EventBusSubscriber.Bus.MOD, value = Dist.CLIENT)
public final class ClassClient {

    private ClassClient() {
    }

    /**
     * Reading SPEAR_HOLD triggers class initialization of FaithArmPoses. That runs every static
     * initializer there, so SPEAR_CHARGE and SPEAR_BLOCK are created at setup too, not lazily on
     * first access.
     */
    @SubscribeEvent
    public static void onClientSetup(FMLClientSetupEvent event) {
        // touching a pose creates the custom arm poses at setup
        FaithArmPoses.SPEAR_HOLD.m_102897_();
    }

    /** V — class skill */
    public static final KeyMapping SKILL_KEY = new KeyMapping(
            "key.classics.skill",
            InputConstants.Type.KEYSYM,
            86,
            "key.categories.classics");
    /** K — class selection screen */
    public static final KeyMapping CLASS_SCREEN_KEY = new KeyMapping(
            "key.classics.class_screen",
            InputConstants.Type.KEYSYM,
            75,
            "key.categories.classics");
    /** F — held item ability: casts the item's key skill, or hold-to-use a held Classics item */
    public static final KeyMapping ITEM_USE_KEY = new KeyMapping(
            "key.classics.item_use",
            InputConstants.Type.KEYSYM,
            70,
            "key.categories.classics");
    /** G — aid skill */
    public static final KeyMapping AID_KEY = new KeyMapping(
            "key.classics.aid",
            InputConstants.Type.KEYSYM,
            71,
            "key.categories.classics");

    /**
     * Only these four static instances are registered, and the tick handler and screen refer to
     * the same objects, so a new key needs both a field and a register call here.
     */
    @SubscribeEvent
    public static void registerKeys(RegisterKeyMappingsEvent event) {
        event.register(SKILL_KEY);
        event.register(CLASS_SCREEN_KEY);
        event.register(ITEM_USE_KEY);
        event.register(AID_KEY);
    }

    /**
     * The healing letter, taunt throw and assault book use vanilla ThrownItemRenderer, which draws
     * the entity as its item sprite; the cane and the decoy use the mod's own renderers.
     */
    @SubscribeEvent
    public static void registerRenderers(EntityRenderersEvent.RegisterRenderers event) {
        event.registerEntityRenderer(ClassEntities.HEALING_LETTER.get(), ThrownItemRenderer::new);
        event.registerEntityRenderer(ClassEntities.PROTECTOR_CANE.get(), ProtectorCaneRenderer::new);
        event.registerEntityRenderer(ClassEntities.TAUNT_DECOY.get(), TauntDecoyRenderer::new);
        event.registerEntityRenderer(ClassEntities.TAUNT_THROW.get(), ThrownItemRenderer::new);
        event.registerEntityRenderer(ClassEntities.ASSAULT_BOOK.get(), ThrownItemRenderer::new);
    }
}
