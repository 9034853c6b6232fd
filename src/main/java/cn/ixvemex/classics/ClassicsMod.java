/*
 * Wires the mod into Forge while it loads: deferred registries for items, tabs, effects and entity
 * types go on the mod bus, the network channel is set up, and gameplay handlers from other classes
 * plus this class's own player handlers go on the global game bus. The login handler writes a
 * persisted flag and hands out a class letter once. The respawn handler reads that same flag to
 * give a replacement to a gifted player who still has no class and no letter. Logout and respawn
 * both switch off the resentment jet state, and Curios integration waits for common setup and runs
 * only when that mod is present.
 */
package cn.ixvemex.classics;

import net.minecraft.nbt.CompoundTag;
import net.minecraft.network.chat.Component;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.item.ItemStack;
import net.minecraftforge.common.MinecraftForge;
import net.minecraftforge.event.entity.EntityAttributeCreationEvent;
import net.minecraftforge.event.entity.player.PlayerEvent;
import net.minecraftforge.eventbus.api.IEventBus;
import net.minecraftforge.fml.common.Mod;
import net.minecraftforge.fml.event.lifecycle.FMLCommonSetupEvent;
import net.minecraftforge.fml.javafmlmod.FMLJavaModLoadingContext;

@Mod(ClassicsMod.MOD_ID)
public final class ClassicsMod {
    public static final String MOD_ID = "classics";

    /**
     * Runs once while the mod loads; the deferred registries must be attached to the mod bus here,
     * before Forge fires its registration events, or their entries are never registered.
     */
    public ClassicsMod() {
        IEventBus modBus = FMLJavaModLoadingContext.get().getModEventBus();
        ClassicsItems.ITEMS.register(modBus);
        ClassicsItems.TABS.register(modBus);
        ClassicsMobEffects.EFFECTS.register(modBus);
        ClassEntities.ENTITY_TYPES.register(modBus);
        ClassicsNetwork.init();

        // Forge asks for entity attributes on the mod bus; this supplies the taunt decoy's
        // attribute set so its entity type has one.
        modBus.addListener((EntityAttributeCreationEvent event) -> event.put(
                ClassEntities.TAUNT_DECOY.get(),
                TauntDecoyEntity.createAttributes().m_22265_()
        ));
        // These handlers react to in-game events, so they go on the global Forge bus rather than
        // the mod bus; each is a static method reference, so no instance is kept.
        MinecraftForge.EVENT_BUS.addListener(ClassicsEffects::onPlayerTick);
        MinecraftForge.EVENT_BUS.addListener(ClassicsEffects::onLivingDeath);
        MinecraftForge.EVENT_BUS.addListener(ClassicsItemEvents::onPlayerTick);
        MinecraftForge.EVENT_BUS.addListener(ClassicsItemEvents::onHurt);
        MinecraftForge.EVENT_BUS.addListener(ClassicsItemEvents::onShieldBlock);
        MinecraftForge.EVENT_BUS.addListener(ClassicsItemEvents::onDeath);
        MinecraftForge.EVENT_BUS.addListener(ClassicsItemEvents::onItemTooltip);
        MinecraftForge.EVENT_BUS.addListener(ClassicsLoot::onLootTableLoad);
        MinecraftForge.EVENT_BUS.addListener(ClassPassives::onPlayerTick);
        MinecraftForge.EVENT_BUS.addListener(ClassPassives::onHurt);
        MinecraftForge.EVENT_BUS.addListener(ClassPassives::onRightClickBlock);
        MinecraftForge.EVENT_BUS.addListener(ClassPassives::onPickup);
        MinecraftForge.EVENT_BUS.addListener(ClassPassives::onLivingDeath);
        MinecraftForge.EVENT_BUS.addListener(ClassPassives::onHeal);
        MinecraftForge.EVENT_BUS.addListener(ClassPassives::onEffectApplicable);
        MinecraftForge.EVENT_BUS.addListener(ClassicsMod::onPlayerLoggedIn);
        MinecraftForge.EVENT_BUS.addListener(ClassicsMod::onPlayerRespawn);
        MinecraftForge.EVENT_BUS.addListener(ClassicsMod::onPlayerLoggedOut);

        ProjecteCompat.registerEmcValues();

        // enqueueWork defers the Curios registration onto the main thread after the parallel setup
        // phase, and the loaded check keeps it from running when Curios is absent.
        modBus.addListener((FMLCommonSetupEvent event) -> event.enqueueWork(() -> {
            if (ClassicsCuriosCompat.isCuriosLoaded()) {
                ClassicsCuriosCompat.registerClassicsCurios();
            }
        }));
    }

    /** First login: the job letter. NBT-flag guarded so it grants exactly once. */
    private static void onPlayerLoggedIn(PlayerEvent.PlayerLoggedInEvent event) {
        if (!(event.getEntity() instanceof ServerPlayer player)) {
            return;
        }
        CompoundTag tag = ClassState.persisted(player);
        // An absent key reads as 0, so new players pass; the flag is written before the grant so a
        // repeat login never gives a second letter. It lives in PlayerPersisted, which survives death.
        if (tag.m_128451_("classics_letter_gifted") == 1) {
            return;
        }
        tag.m_128405_("classics_letter_gifted", 1);
        giveClassLetter(player);
    }

    /** The jet state is session-local, so it is cleared on disconnect. */
    private static void onPlayerLoggedOut(PlayerEvent.PlayerLoggedOutEvent event) {
        if (event.getEntity() instanceof ServerPlayer player) {
            ClassicsSpecialItems.BurningResentmentItem.setJet(player, false);
        }
    }

    /** On respawn, an already gifted player without a job and without the letter gets a new one. */
    private static void onPlayerRespawn(PlayerEvent.PlayerRespawnEvent event) {
        if (!(event.getEntity() instanceof ServerPlayer player)) {
            return;
        }
        // The jet is cleared before the gift check, so it resets on every respawn, even for
        // players who get no letter.
        ClassicsSpecialItems.BurningResentmentItem.setJet(player, false);
        // Players without the flag are skipped; their first letter comes from the login handler.
        if (ClassState.persisted(player).m_128451_("classics_letter_gifted") != 1) {
            return;
        }
        // Both checks are needed: a player with a class needs no letter, and one already carrying
        // a letter would otherwise get a duplicate after each death.
        if (ClassState.get(player) == null && !hasClassLetter(player)) {
            giveClassLetter(player);
        }
    }

    /**
     * Scans only the f_35974_ list and stops at the first stack of the letter item; an empty list
     * gives false.
     */
    private static boolean hasClassLetter(ServerPlayer player) {
        for (ItemStack stack : player.m_150109_().f_35974_) {
            if (stack.m_150930_(ClassicsItems.CLASS_LETTER.get())) {
                return true;
            }
        }
        return false;
    }

    /**
     * The message is sent both when the inventory call accepts the letter and when it returns
     * false and the m_36176_ fallback is taken.
     */
    private static void giveClassLetter(ServerPlayer player) {
        ItemStack letter = new ItemStack(ClassicsItems.CLASS_LETTER.get());
        if (!player.m_150109_().m_36054_(letter)) {
            player.m_36176_(letter, false);
        }
        player.m_5661_(Component.m_237115_("classics.message.starter_gift"), false);
    }
}
