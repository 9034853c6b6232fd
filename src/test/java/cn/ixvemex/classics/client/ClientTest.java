/*
 * Exercises the client side against a server player from the same host. It covers key mappings and
 * what their presses do, the class screen's drawing, hover and clicks, the entity renderers, and
 * the GeckoLib weapon renderers and spear arm poses. Drawing is checked through recorded
 * GuiGraphics texts, blits and fills, and clicks are aimed at positions taken from those records.
 * world() restarts the host, logs in a player and clears its action bar, so lastBar sees only
 * messages from the current test.
 */
package cn.ixvemex.classics.client;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertInstanceOf;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertSame;
import static org.junit.jupiter.api.Assertions.assertTrue;

import cn.ixvemex.classics.ClassEntities;
import cn.ixvemex.classics.ClassState;
import cn.ixvemex.classics.ClassicsItems;
import cn.ixvemex.classics.ClassicsSpecialItems;
import cn.ixvemex.classics.DoctorAidSkills;
import cn.ixvemex.classics.PlayerClass;
import cn.ixvemex.classics.ProtectorCaneEntity;
import cn.ixvemex.classics.TauntDecoyEntity;
import cn.ixvemex.classics.TauntThrowEntity;
import com.mojang.blaze3d.vertex.PoseStack;
import java.util.List;
import net.minecraft.client.KeyMapping;
import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.client.model.HumanoidModel;
import net.minecraft.client.player.LocalPlayer;
import net.minecraft.client.renderer.MultiBufferSource;
import net.minecraft.client.renderer.entity.EntityRenderer;
import net.minecraft.network.chat.Component;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.entity.HumanoidArm;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemDisplayContext;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Items;
import net.minecraftforge.client.extensions.common.IClientItemExtensions;
import org.joml.Matrix4f;
import org.joml.Vector3f;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;
import software.bernie.geckolib.renderer.GeoItemRenderer;
import standin.ExampleHost;

class ClientTest {
    /**
     * local is read in world() after login, so it refers to the client player created for the
     * current test.
     */
    private final Minecraft mc = Minecraft.m_91087_();
    private ServerPlayer server;
    private LocalPlayer local;

    @BeforeEach
    void world() {
        ExampleHost.start(false, false);
        server = ExampleHost.login("Client");
        local = mc.f_91074_;
        server.actionBar.clear();
    }

    private static KeyMapping key(String name) {
        // Throws if no mapping has that name, so a renamed key fails the test at once.
        return ExampleHost.KEYS.mappings.stream().filter(k -> k.name.equals(name)).findFirst().orElseThrow();
    }

    /**
     * The key stays down for exactly one tick, which is enough for the tick handling to see it
     * before it is released.
     */
    private static void press(String name) {
        key(name).press();
        ExampleHost.tick(1);
        key(name).release();
    }

    private String lastBar() {
        List<Component> bar = server.actionBar;
        return bar.isEmpty() ? "" : bar.get(bar.size() - 1).getString();
    }

    private void hold(Item item) {
        server.m_21008_(InteractionHand.MAIN_HAND, new ItemStack(item));
    }

    /**
     * Each call records into a fresh GuiGraphics, so its lists hold only that frame; a screen must
     * be open.
     */
    private GuiGraphics draw(int mouseX, int mouseY) {
        GuiGraphics g = new GuiGraphics();
        mc.f_91080_.m_88315_(g, mouseX, mouseY, 0);
        return g;
    }

    private static List<String> texts(GuiGraphics g) {
        return g.texts.stream().map(GuiGraphics.Text::text).toList();
    }

    private static GuiGraphics.Text text(GuiGraphics g, String s) {
        return g.texts.stream().filter(t -> t.text().equals(s)).findFirst().orElseThrow();
    }

    /**
     * Aims at the middle of a label: 3 pixels per character right and 2 down from its top-left.
     * For "Tracking" (8 characters) that is 24 right of its x.
     */
    private void click(GuiGraphics.Text t) {
        mc.f_91080_.m_6375_(t.x() + t.text().length() * 3, t.y() + 2, 0);
    }

    @Test
    void k29ClientKeys() {
        // Four mappings in all: skill, aid, class screen and item use.
        assertEquals(4, ExampleHost.KEYS.mappings.size());
        press("key.classics.skill");
        assertEquals("You have no class. Use a Class Letter to choose one.", lastBar());
        press("key.classics.aid");
        assertEquals("Only the Undead can use aid skills.", lastBar());
        press("key.classics.class_screen");
        assertInstanceOf(ClassScreen.class, mc.f_91080_);

        mc.m_91152_(null);
        hold(ClassicsItems.BURNING_RESENTMENT.get());
        press("key.classics.item_use");
        // F with the resentment item sets a 10-tick cooldown.
        assertEquals(10, ClassicsSpecialItems.cooldownLeft(server, ClassicsSpecialItems.BurningResentmentItem.COOLDOWN_KEY));
        // holding use turns the jet on; letting go of use turns it off
        mc.f_91066_.f_92095_.press();
        mc.f_91072_.m_233721_(local, InteractionHand.MAIN_HAND);
        ExampleHost.tick(1);
        assertTrue(ClassicsSpecialItems.BurningResentmentItem.isJetting(server));
        mc.f_91066_.f_92095_.release();
        ExampleHost.tick(1);
        assertFalse(ClassicsSpecialItems.BurningResentmentItem.isJetting(server));

        hold(ClassicsItems.FIRST_AID_SYRINGE.get());
        // Holding F for 2 ticks starts a use on both sides, and letting go ends it on both.
        key("key.classics.item_use").press();
        ExampleHost.tick(2);
        assertTrue(local.m_6117_() && server.m_6117_());
        key("key.classics.item_use").release();
        ExampleHost.tick(1);
        assertFalse(local.m_6117_() || server.m_6117_());
    }

    @Test
    void clientKeyRules() {
        // K with a screen open is swallowed, not kept for later
        mc.m_91152_(new ClassScreen("", 0, -1, 0));
        ClassScreen open = (ClassScreen) mc.f_91080_;
        press("key.classics.class_screen");
        assertSame(open, mc.f_91080_);
        mc.m_91152_(null);
        ExampleHost.tick(1);
        assertNull(mc.f_91080_);
        // F with a vanilla item does nothing; F during a screen is dropped
        hold(Items.f_42383_);
        press("key.classics.item_use");
        assertFalse(local.m_6117_());
        hold(ClassicsItems.FIRST_AID_SYRINGE.get());
        // F pressed with a screen open starts no use, even after an extra tick.
        mc.m_91152_(open);
        press("key.classics.item_use");
        ExampleHost.tick(1);
        assertFalse(local.m_6117_());
        mc.m_91152_(null);
        // once F's own use is stopped, a use begun with the use key is left running
        press("key.classics.item_use");
        ExampleHost.tick(1);
        assertFalse(local.m_6117_());
        mc.f_91072_.m_233721_(local, InteractionHand.MAIN_HAND);
        ExampleHost.tick(2);
        assertTrue(local.m_6117_() && server.m_6117_());
    }

    @Test
    void k04ClassScreenDrawing() {
        press("key.classics.class_screen");
        GuiGraphics g = draw(0, 0);
        List<String> t = texts(g);
        // Text order is the title, the current class, the five class names and then the key help
        // line; there is one blit per class icon.
        assertEquals(List.of("Choose a Class", "Current class: None"), t.subList(0, 2));
        assertEquals(List.of("Undead", "Sage", "Trailblazer", "Herald", "Warrior"), t.subList(2, 7));
        assertEquals("Skill: V  Classes: K  Item: F  Aid: G", t.get(7));
        assertEquals(5, g.blits.size());
        // hovering the first icon shows its description
        GuiGraphics.Blit undead = g.blits.get(0);
        assertTrue(undead.texture().toString().endsWith("classes/undead.png"));
        GuiGraphics hovered = draw(undead.x() + 5, undead.y() + 5);
        assertTrue(texts(hovered).stream().anyMatch(s -> s.startsWith("Strong and tough; slowness")));

        // A left click inside an icon closes the screen and sets the class on the server.
        mc.f_91080_.m_6375_(undead.x() + 5, undead.y() + 5, 0);
        assertNull(mc.f_91080_);
        assertEquals(PlayerClass.UNDEAD, ClassState.get(server));
        press("key.classics.class_screen");
        g = draw(0, 0);
        assertTrue(texts(g).containsAll(List.of("Current class: Undead", "Aid Skill", "Pick an aid skill first.")));
        click(text(g, "Tracking"));
        assertEquals(1, DoctorAidSkills.selected(server));
        // The highlight fill's left edge is 32 left of the clicked point: x + 24 - 32 = x - 8.
        int trackingLeft = text(g, "Tracking").x() + 24 - 32;
        assertTrue(draw(0, 0).fills.stream().anyMatch(f -> f.color() == 0xFF3A2F1E && f.x1() == trackingLeft));

        // a switch starts the cooldown line
        mc.f_91080_.m_6375_(g.blits.get(1).x() + 5, g.blits.get(1).y() + 5, 0);
        press("key.classics.class_screen");
        assertTrue(texts(draw(0, 0)).contains("You can change class again in 600 seconds."));
    }

    @Test
    void classScreenRules() {
        // not Undead: no aid row, and a click where it would be sends nothing and keeps the screen
        ClassState.set(server, PlayerClass.SAGE);
        press("key.classics.class_screen");
        GuiGraphics g = draw(0, 0);
        assertFalse(texts(g).contains("Aid Skill"));
        // The click goes where the aid row would be: centre x, 60 below centre y.
        mc.f_91080_.m_6375_(mc.f_91080_.f_96543_ / 2, mc.f_91080_.f_96544_ / 2 + 60, 0);
        assertEquals(-1, DoctorAidSkills.selected(server));
        assertInstanceOf(ClassScreen.class, mc.f_91080_);
        // the current class gets the gold border; no description without a hovered icon
        GuiGraphics.Blit sage = g.blits.get(1);
        // The current class's icon has a gold fill starting 3 pixels left of it.
        assertTrue(g.fills.stream().anyMatch(f -> f.color() == 0xFFD8B65C && f.x1() == sage.x() - 3));
        // Nine texts and no description, because nothing is hovered at (0, 0).
        assertEquals(9, g.texts.size());
        // a right click on an icon selects nothing
        mc.f_91080_.m_6375_(g.blits.get(4).x() + 5, g.blits.get(4).y() + 5, 1);
        assertEquals(PlayerClass.SAGE, ClassState.get(server));
    }

    @Test
    void k30EntityRenderers() {
        // Five entity renderers registered.
        assertEquals(5, ExampleHost.RENDERERS.renderers.size());
        // thrown items draw as items
        TauntThrowEntity thrown = new TauntThrowEntity(ClassEntities.TAUNT_THROW.get(), server, ExampleHost.level);
        ExampleHost.RENDERERS.create(ClassEntities.TAUNT_THROW.get())
                .m_7392_(thrown, 0, 0, new PoseStack(), new MultiBufferSource.Recording(), 15);
        var drawn = mc.m_91291_().drawn;
        assertSame(ClassicsItems.PRANCING_TAUNT.get(), drawn.get(drawn.size() - 1).stack().m_41720_());

        // the cane spins 18 degrees a tick
        ProtectorCaneEntity cane = new ProtectorCaneEntity(ClassEntities.PROTECTOR_CANE.get(), server, ExampleHost.level);
        EntityRenderer<ProtectorCaneEntity> caneRenderer = ExampleHost.RENDERERS.create(ClassEntities.PROTECTOR_CANE.get());
        float[] angles = new float[2];
        for (int i = 0; i < 2; i++) {
            // Each render follows one m_8119_ call, so the two angles are one tick apart. The
            // angle comes from where the pose sends the up vector in the x-z plane.
            cane.m_8119_();
            caneRenderer.m_7392_(cane, 0, 1, new PoseStack(), new MultiBufferSource.Recording(), 15);
            Vector3f up = drawn.get(drawn.size() - 1).pose().transformDirection(new Vector3f(0, 1, 0));
            angles[i] = (float) Math.toDegrees(Math.atan2(up.x, up.z));
        }
        assertEquals(18, Math.abs(angles[1] - angles[0]), 1e-3);

        // the decoy: the wild dog's quads, scaled 0.14, bobbing
        TauntDecoyEntity decoy = new TauntDecoyEntity(ClassEntities.TAUNT_DECOY.get(), ExampleHost.level);
        EntityRenderer<TauntDecoyEntity> decoyRenderer = ExampleHost.RENDERERS.create(ClassEntities.TAUNT_DECOY.get());
        WildDogBbModel model = WildDogBbModel.load(mc.m_91098_());
        // each texture corner stays on its own vertex: on the north face u runs from x = 4 to -4
        WildDogBbModel.Quad face = model.quads().get(0);
        for (int i = 0; i < 4; i++) {
            assertEquals(4 - face.positions[i].x, face.u[i], 1e-5);
            assertEquals(8 - face.positions[i].y, face.v[i], 1e-5);
        }
        float[] low = new float[2];
        for (int i = 0; i < 2; i++) {
            MultiBufferSource.Recording buffers = new MultiBufferSource.Recording();
            // Partial ticks 0 and 13.09 give two bob phases. The lowest vertex moves from 0.025 to
            // 0.05 while the drawn height stays 0.14 times the model's.
            decoyRenderer.m_7392_(decoy, 0, i * 13.09F, new PoseStack(), buffers, 15);
            MultiBufferSource.Recorded out = buffers.buffers.values().iterator().next();
            // Four vertices per quad, all in one buffer, so every model quad is emitted exactly
            // once.
            assertEquals(4 * model.quads().size(), out.vertices);
            low[i] = (float) out.positions.stream().mapToDouble(v -> v.y).min().orElseThrow();
            double high = out.positions.stream().mapToDouble(v -> v.y).max().orElseThrow();
            double modelHigh = model.quads().stream().flatMap(q -> List.of(q.positions).stream())
                    .mapToDouble(v -> v.y).max().orElseThrow();
            assertEquals(0.14 * (modelHigh - model.minY()), high - low[i], 1e-4);
        }
        assertEquals(0.025, low[0], 1e-5);
        assertEquals(0.05, low[1], 1e-4);
    }

    private static Matrix4f render(Item item, ItemStack stack, ItemDisplayContext ctx) {
        GeoItemRenderer<?> r = (GeoItemRenderer<?>) IClientItemExtensions.of(item).getCustomRenderer();
        r.m_108829_(stack, ctx, new PoseStack(), new MultiBufferSource.Recording(), 15, 0);
        // Returns the last pose this renderer recorded, so each call checks only its own draw.
        return r.drawn.get(r.drawn.size() - 1).pose();
    }

    @Test
    void k31WeaponRenderersAndArmPoses() {
        // Each row is item, scale and grip; the expected pose positions are derived from those two
        // numbers.
        Object[][] skins = {
                {ClassicsItems.FORGOTTEN_FAITH.get(), 1.2F, -0.4375F},
                {ClassicsItems.FORGOTTEN_FAITH_RED_TASSEL.get(), 1.47F, -0.75F},
                {ClassicsItems.PROTECTORS_CANE.get(), 0.62F, -1.09375F},
                {ClassicsItems.PROTECTORS_CANE_CHINESE_SWORD.get(), 0.62F, -1.3875F},
                {ClassicsItems.PROTECTORS_CANE_THOUSAND_BLADE.get(), 0.88F, -1.425F}};
        for (Object[] skin : skins) {
            Item item = (Item) skin[0];
            float scale = (float) skin[1];
            float grip = (float) skin[2];
            Matrix4f hand = render(item, new ItemStack(item), ItemDisplayContext.THIRD_PERSON_RIGHT_HAND);
            Vector3f origin = hand.transformPosition(new Vector3f());
            assertEquals(0.5F, origin.x, 1e-4);
            // The origin y is -grip * scale; for the plain spear that is 0.4375 * 1.2 = 0.525. In
            // the GUI the origin y is 0.51 * scale, 0.612 for the same spear.
            assertEquals(-grip * scale, origin.y, 1e-4);
            assertEquals(scale, hand.getScale(new Vector3f()).x, 1e-4);
            Vector3f gui = render(item, new ItemStack(item), ItemDisplayContext.GUI).transformPosition(new Vector3f());
            assertEquals(0.51F * scale, gui.y, 1e-4);
        }

        // sneak-use blocks: the first-person pose turns the spear, the arm pose is the guard
        Item faith = ClassicsItems.FORGOTTEN_FAITH.get();
        hold(faith);
        ItemStack stack = server.m_21205_();
        IClientItemExtensions ext = IClientItemExtensions.of(faith);
        // Without a use the arm pose is the hold.
        assertSame(FaithArmPoses.SPEAR_HOLD, ext.getArmPose(local, InteractionHand.MAIN_HAND, stack));
        local.m_20260_(true);
        server.m_20260_(true);
        mc.f_91072_.m_233721_(local, InteractionHand.MAIN_HAND);
        assertSame(FaithArmPoses.SPEAR_BLOCK, ext.getArmPose(local, InteractionHand.MAIN_HAND, stack));
        Vector3f up = render(faith, stack, ItemDisplayContext.FIRST_PERSON_RIGHT_HAND).transformDirection(new Vector3f(0, 1, 0));
        // In first person the blocking spear's up vector keeps less than 0.3 of its length in y,
        // so it lies turned over. In third person it stays fully upright.
        assertTrue(up.y < 0.3F * up.length());
        Vector3f third = render(faith, stack, ItemDisplayContext.THIRD_PERSON_RIGHT_HAND).transformDirection(new Vector3f(0, 1, 0));
        assertEquals(third.length(), third.y, 1e-4);

        HumanoidModel<?> model = new HumanoidModel<>();
        // The head fields are set to 0.4 and 0.5 before the poses are applied, and the expected
        // arm angles carry small offsets (0.2, 0.1, 0.16) on top of their fixed degrees.
        model.f_102808_.f_104203_ = 0.4F;
        model.f_102808_.f_104204_ = 0.5F;
        FaithArmPoses.SPEAR_BLOCK.applyTransform(model, local, HumanoidArm.RIGHT);
        assertEquals(Math.toRadians(-88) + 0.2, model.f_102811_.f_104203_, 1e-5);
        assertEquals(Math.toRadians(-14) + 0.1, model.f_102811_.f_104204_, 1e-5);
        assertEquals(Math.toRadians(-30) + 0.1, model.f_102812_.f_104204_, 1e-5);
        FaithArmPoses.SPEAR_CHARGE.applyTransform(model, local, HumanoidArm.LEFT);
        assertEquals(Math.toRadians(-80) + 0.16, model.f_102812_.f_104203_, 1e-5);
        assertEquals(Math.toRadians(-64) + 0.16, model.f_102811_.f_104203_, 1e-5);
        // The right arm's own value is set to 0.2 before the hold pose; the expected result
        // carries 0.1 on top of -44 degrees.
        model.f_102811_.f_104203_ = 0.2F;
        FaithArmPoses.SPEAR_HOLD.applyTransform(model, local, HumanoidArm.RIGHT);
        assertEquals(0.1 + Math.toRadians(-44), model.f_102811_.f_104203_, 1e-5);
        assertEquals(Math.toRadians(6), model.f_102811_.f_104205_, 1e-5);
    }
}
