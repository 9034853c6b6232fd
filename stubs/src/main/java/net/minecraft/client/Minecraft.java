// Stand-in for Minecraft 1.20.1, written for this mod: the client, living in the same process as the server.
package net.minecraft.client;

import net.minecraft.client.gui.Font;
import net.minecraft.client.gui.screens.Screen;
import net.minecraft.client.model.geom.EntityModelSet;
import net.minecraft.client.multiplayer.ClientLevel;
import net.minecraft.client.multiplayer.MultiPlayerGameMode;
import net.minecraft.client.player.LocalPlayer;
import net.minecraft.client.renderer.blockentity.BlockEntityRenderDispatcher;
import net.minecraft.client.renderer.entity.EntityRendererProvider;
import net.minecraft.client.renderer.entity.ItemRenderer;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.server.packs.resources.ResourceManager;
import net.minecraft.world.InteractionHand;

public class Minecraft {
    /** GUI size a screen gets (an 854x480 window at GUI scale 2). */
    public static final int GUI_WIDTH = 427;
    public static final int GUI_HEIGHT = 240;
    private static final Minecraft INSTANCE = new Minecraft();

    public LocalPlayer f_91074_;
    public ClientLevel f_91073_;
    public Screen f_91080_;
    public MultiPlayerGameMode f_91072_;
    public final Options f_91066_ = new Options();
    public final Font f_91062_ = new Font();
    private final ResourceManager resources = ResourceManager.classpath();
    private final ItemRenderer itemRenderer = new ItemRenderer();
    private final BlockEntityRenderDispatcher blockEntityRenderers = new BlockEntityRenderDispatcher();
    private final EntityModelSet models = new EntityModelSet();

    public static Minecraft m_91087_() {
        return INSTANCE;
    }

    /** Opens a screen (sized to the GUI and initialised) in place of the open one; null closes it. */
    public void m_91152_(Screen screen) {
        // Unlike Minecraft, null always just clears the screen here: the old screen gets no
        // removed call, and no title or death screen takes its place.
        f_91080_ = screen;
        if (screen != null) {
            screen.m_6575_(this, GUI_WIDTH, GUI_HEIGHT);
        }
    }

    public ResourceManager m_91098_() {
        return resources;
    }

    public ItemRenderer m_91291_() {
        return itemRenderer;
    }

    public BlockEntityRenderDispatcher m_167982_() {
        return blockEntityRenderers;
    }

    public EntityModelSet m_167973_() {
        return models;
    }

    /** The context entity renderers are built with. */
    public EntityRendererProvider.Context rendererContext() {
        return new EntityRendererProvider.Context(itemRenderer, resources);
    }

    /** Host: a right-click in the air: the main hand's use, then the off hand's unless the first took the click. */
    public void startUseItem() {
        for (InteractionHand hand : InteractionHand.values()) {
            if (f_91072_.m_233721_(f_91074_, hand).m_19077_()) {
                return;
            }
        }
    }

    /** Host: joins the client to a server player: a fresh client level, a paired local player, its game mode. */
    public void connect(ServerPlayer serverPlayer) {
        f_91073_ = new ClientLevel(serverPlayer.m_9236_());
        f_91074_ = new LocalPlayer(f_91073_, serverPlayer);
        f_91073_.m_7967_(f_91074_);
        f_91072_ = new MultiPlayerGameMode();
        f_91080_ = null;
    }
}
