/*
 * Wires the mod together at construction: the item and creative-tab registers go on the mod event
 * bus, the player-tick, death and loot-table handlers go on the global Forge bus, ProjectE EMC
 * messages are queued, and Curios registration waits for common setup.
 */
package cn.ixvemex.cizhang;

import net.minecraftforge.common.MinecraftForge;
import net.minecraftforge.eventbus.api.IEventBus;
import net.minecraftforge.fml.common.Mod;
import net.minecraftforge.fml.event.lifecycle.FMLCommonSetupEvent;
import net.minecraftforge.fml.javafmlmod.FMLJavaModLoadingContext;

@Mod("cizhang")
public final class CizhangMod {

    public static final String MOD_ID = "cizhang";

    public CizhangMod() {
        IEventBus modBus = FMLJavaModLoadingContext.get().getModEventBus();

        // 物品 / 创造模式标签注册
        CizhangItems.ITEMS.register(modBus);
        CizhangItems.TABS.register(modBus);

        // 玩家与生物事件（CizhangEffects）
        MinecraftForge.EVENT_BUS.addListener(CizhangEffects::onPlayerTick);
        MinecraftForge.EVENT_BUS.addListener(CizhangEffects::onLivingDeath);

        // 战利品表注入
        MinecraftForge.EVENT_BUS.addListener(CizhangLoot::onLootTableLoad);

        // 通过 ProjectE 的 IMC 消息登记 EMC 值
        ProjecteCompat.registerEmcValues();

        // enqueueWork defers the Curios registration until after the common-setup event is
        // dispatched in parallel, and the isCuriosLoaded check keeps it from running when Curios
        // is absent.
        modBus.addListener((final FMLCommonSetupEvent event) ->
                event.enqueueWork(() -> {
                    if (CizhangCuriosCompat.isCuriosLoaded()) {
                        CizhangCuriosCompat.registerCizhangCurios();
                    }
                }));
    }
}
