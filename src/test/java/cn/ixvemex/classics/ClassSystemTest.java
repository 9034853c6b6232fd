/*
 * Checks the class system from the player's side: the starter letter given on login and respawn,
 * the class screen opened by the letter or the K key, class choice by clicking an icon, the class
 * switch cooldown, and the Undead aid skills on the G key. Every test starts the host with both
 * options off and logs in its own players. Packets go through the client channel, and the asserts
 * read their effect right after send with no tick between. draw renders the open screen into a
 * GuiGraphics that records texts and blits, and the click helpers find a drawn element there and
 * click its centre.
 */
package cn.ixvemex.classics;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNotSame;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import cn.ixvemex.classics.client.ClassClient;
import cn.ixvemex.classics.client.ClassScreen;

import java.util.List;

import net.minecraft.client.KeyMapping;
import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.core.BlockPos;
import net.minecraft.network.chat.Component;
import net.minecraft.network.chat.MutableComponent;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.effect.MobEffects;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.MobCategory;
import net.minecraft.world.entity.item.ItemEntity;
import net.minecraft.world.entity.monster.Monster;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.block.Blocks;
import net.minecraftforge.common.MinecraftForge;
import net.minecraftforge.event.entity.player.PlayerEvent;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;
import standin.ExampleHost;

class ClassSystemTest {
    /**
     * Unlike the skills test, this type carries a Monster factory.
     */
    private static final EntityType<Monster> ZOMBIE = new EntityType<>(Monster::new, MobCategory.MONSTER, 0.6F, 1.95F, "zombie");
    private final Minecraft mc = Minecraft.m_91087_();

    @BeforeEach
    void world() {
        ExampleHost.start(false, false);
    }

    /**
     * An empty list gives an empty string, so a check on a player with no messages fails on the
     * text instead of throwing.
     */
    private static String last(List<Component> lines) {
        return lines.isEmpty() ? "" : lines.get(lines.size() - 1).getString();
    }

    /**
     * Counts main inventory slots that hold a class letter, so a stack of two would still count as
     * 1.
     */
    private static long letters(Player p) {
        return p.m_150109_().f_35974_.stream().filter(s -> s.m_150930_(ClassicsItems.CLASS_LETTER.get())).count();
    }

    private static void press(KeyMapping key) {
        key.press();
        ExampleHost.tick(1);
        key.release();
    }

    private static void send(Object packet) {
        ClassicsNetwork.CHANNEL.sendToServer(packet);
    }

    /**
     * Throws when no screen is open, and passes (-1, -1) as the mouse position.
     */
    private GuiGraphics draw() {
        GuiGraphics gfx = new GuiGraphics();
        mc.f_91080_.m_88315_(gfx, -1, -1, 0F);
        return gfx;
    }

    private List<String> texts() {
        return draw().texts.stream().map(GuiGraphics.Text::text).toList();
    }

    /** Left-clicks the middle of the class icon for id. */
    private void clickClass(String id) {
        // Picks the first blit whose texture path ends with "/<id>.png" and clicks its centre with
        // button 0, and orElseThrow fails the test when no such icon is drawn.
        GuiGraphics.Blit b = draw().blits.stream().filter(x -> x.texture().m_135815_().endsWith("/" + id + ".png")).findFirst().orElseThrow();
        mc.f_91080_.m_6375_(b.x() + b.width() / 2.0, b.y() + b.height() / 2.0, 0);
    }

    /** Left-clicks the middle of a text label (the aid buttons). */
    private void clickText(String label) {
        GuiGraphics.Text t = draw().texts.stream().filter(x -> x.text().equals(label)).findFirst().orElseThrow();
        // Takes the label as 6 pixels per character, so x plus 3 per character is its horizontal
        // middle, and y + 2 falls inside the line.
        mc.f_91080_.m_6375_(t.x() + label.length() * 3, t.y() + 2, 0);
    }

    private static Monster zombie(Player p, double dx, double dz) {
        Monster m = new Monster(ZOMBIE, ExampleHost.level);
        m.m_6034_(p.m_20185_() + dx, p.m_20186_(), p.m_20189_() + dz);
        ExampleHost.level.m_7967_(m);
        return m;
    }

    /**
     * The first class pick is free, so the Undead choice needs no wait.
     */
    private static ServerPlayer undead(String name) {
        ServerPlayer p = ExampleHost.login(name);
        send(new ClassicsNetwork.SelectClassPacket("undead"));
        return p;
    }

    /**
     * Login gives one letter and one starter-gift message, and a second login event gives neither
     * again.
     */
    @Test
    void k02StarterLetter() {
        ServerPlayer p = ExampleHost.login("New");
        assertEquals(1, letters(p));
        assertEquals(List.of("classics.message.starter_gift"), p.chat.stream().map(c -> ((MutableComponent) c).key()).toList());
        MinecraftForge.EVENT_BUS.post(new PlayerEvent.PlayerLoggedInEvent(p));
        assertEquals(1, letters(p));
        assertEquals(1, p.chat.size());

        // Full inventory: the letter lands at the player's feet.
        ServerPlayer full = new ServerPlayer(ExampleHost.level, "Full");
        // All 36 main slots are filled, so the letter is dropped as an item entity near the player
        // and the chat still reports it.
        for (int i = 0; i < 36; i++) {
            full.m_150109_().f_35974_.set(i, new ItemStack(ClassicsItems.SEAL_OF_RESPITE.get()));
        }
        ExampleHost.level.m_7967_(full);
        MinecraftForge.EVENT_BUS.post(new PlayerEvent.PlayerLoggedInEvent(full));
        ItemEntity dropped = ExampleHost.level.entities.stream().filter(e -> e instanceof ItemEntity).map(e -> (ItemEntity) e).findFirst().orElseThrow();
        assertTrue(dropped.m_32055_().m_150930_(ClassicsItems.CLASS_LETTER.get()));
        assertTrue(dropped.m_20280_(full) < 4);
        assertEquals("You got a Class Letter. Use it to choose a class.", last(full.chat));

        // Respawn: a jobless player who lost the letter gets one, and the jet is off.
        p.m_150109_().f_35974_.set(0, ItemStack.f_41583_);
        // With slot 0 emptied and no class, a respawn gives a new letter and turns the jet off.
        // Further respawn and login events add no second letter while one is held.
        ClassicsSpecialItems.BurningResentmentItem.setJet(p, true);
        p.respawn();
        MinecraftForge.EVENT_BUS.post(new PlayerEvent.PlayerRespawnEvent(p, false));
        assertEquals(1, letters(p));
        assertFalse(ClassicsSpecialItems.BurningResentmentItem.isJetting(p));
        MinecraftForge.EVENT_BUS.post(new PlayerEvent.PlayerRespawnEvent(p, false));
        MinecraftForge.EVENT_BUS.post(new PlayerEvent.PlayerLoggedInEvent(p));
        assertEquals(1, letters(p));

        // With a class (kept through death): no new letter. Logout turns the jet off.
        send(new ClassicsNetwork.SelectClassPacket("sage"));
        // The class is kept through death, so a respawn without a letter gives none, and logging
        // out also turns the jet off.
        p.m_150109_().f_35974_.set(0, ItemStack.f_41583_);
        p.respawn();
        MinecraftForge.EVENT_BUS.post(new PlayerEvent.PlayerRespawnEvent(p, false));
        assertEquals(0, letters(p));
        ClassicsSpecialItems.BurningResentmentItem.setJet(p, true);
        MinecraftForge.EVENT_BUS.post(new PlayerEvent.PlayerLoggedOutEvent(p));
        assertFalse(ClassicsSpecialItems.BurningResentmentItem.isJetting(p));
    }

    @Test
    void k03ClassLetter() {
        ExampleHost.login("Reader");
        mc.f_91072_.m_233721_(mc.f_91074_, InteractionHand.MAIN_HAND);
        assertTrue(mc.f_91080_ instanceof ClassScreen);
        List<String> t = texts();
        assertTrue(t.contains("Current class: None"), t::toString);
        assertFalse(t.stream().anyMatch(s -> s.startsWith("You can change class")));

        // Undead is picked from no class and sets no deadline, and switching to Herald starts the
        // 600-second one. 40 ticks later 11,960 ticks are left, shown as 598 seconds.
        send(new ClassicsNetwork.SelectClassPacket("undead"));
        send(new ClassicsNetwork.SelectClassPacket("herald"));
        ExampleHost.tick(40);
        mc.m_91152_(null);
        mc.f_91072_.m_233721_(mc.f_91074_, InteractionHand.MAIN_HAND);
        t = texts();
        assertTrue(t.contains("Current class: Herald"), t::toString);
        assertTrue(t.contains("You can change class again in 598 seconds."), t::toString);
    }

    /**
     * The K key opens the screen with the title, the current class, the five class names in enum
     * order and the key hint line, and without the Undead class there is no Aid Skill section.
     */
    @Test
    void k04ClassScreenAndChoice() {
        ServerPlayer p = ExampleHost.login("Chooser");
        press(ClassClient.CLASS_SCREEN_KEY);
        List<String> t = texts();
        assertEquals("Choose a Class", t.get(0));
        assertEquals("Current class: None", t.get(1));
        List<String> names = List.of("Undead", "Sage", "Trailblazer", "Herald", "Warrior");
        assertEquals(names, t.stream().filter(names::contains).toList());
        assertTrue(t.contains("Skill: V  Classes: K  Item: F  Aid: G"), t::toString);
        assertFalse(t.contains("Aid Skill"));

        // Clicking the Sage icon sets the class, reports it in chat and closes the screen.
        clickClass("sage");
        assertEquals(PlayerClass.SAGE, ClassState.get(p));
        assertEquals("Class chosen: Sage", last(p.chat));
        assertNull(mc.f_91080_);

        // The Undead row: choosing an aid skill reopens the screen with it selected.
        press(ClassClient.CLASS_SCREEN_KEY);
        // Switching from Sage to Undead starts the deadline, and a tick later the 11,999 ticks
        // left show as 600 seconds. The Undead screen adds the aid skill section.
        clickClass("undead");
        press(ClassClient.CLASS_SCREEN_KEY);
        ClassScreen before = (ClassScreen) mc.f_91080_;
        assertTrue(texts().contains("Aid Skill"));
        assertTrue(texts().contains("You can change class again in 600 seconds."));
        // Choosing Tracking reports it in the action bar and opens a new screen instance, which
        // draws Tracking in the highlight colour and shows the 150-second aid cooldown.
        clickText("Tracking");
        assertEquals(DoctorAidSkills.TRACKING, DoctorAidSkills.selected(p));
        assertEquals("Aid skill chosen: Tracking", last(p.actionBar));
        assertNotSame(before, mc.f_91080_);
        GuiGraphics gfx = draw();
        assertTrue(gfx.texts.stream().anyMatch(x -> x.text().equals("Tracking") && x.color() == 0xFFD8B65C));
        assertTrue(gfx.texts.stream().anyMatch(x -> x.text().equals("You can change aid skill again in 150 seconds.")));
    }

    /**
     * A pick from no class leaves no deadline, so the first switch goes through. That switch
     * starts a 12,000-tick deadline, and 21 ticks later 11,979 ticks remain, shown as 599 seconds.
     */
    @Test
    void switchCooldownAndCreativeBypass() {
        ServerPlayer p = ExampleHost.login("Switcher");
        send(new ClassicsNetwork.SelectClassPacket("undead"));
        assertEquals(0, ClassicsNetwork.switchCooldownSecondsLeft(p)); // first pick is free
        send(new ClassicsNetwork.SelectClassPacket("sage"));
        assertEquals(PlayerClass.SAGE, ClassState.get(p));
        ExampleHost.tick(21);
        send(new ClassicsNetwork.SelectClassPacket("warrior"));
        assertEquals(PlayerClass.SAGE, ClassState.get(p));
        assertEquals("You can change class again in 599 seconds.", last(p.chat));
        assertEquals(599, ClassicsNetwork.switchCooldownSecondsLeft(p));

        // An unknown id changes nothing and sends no message, and picking the current class again
        // only repeats the message and keeps the deadline.
        int lines = p.chat.size();
        send(new ClassicsNetwork.SelectClassPacket("wizard")); // unknown id: ignored
        assertEquals(lines, p.chat.size());
        send(new ClassicsNetwork.SelectClassPacket("sage")); // reselect: message only, cooldown kept
        assertEquals("Class chosen: Sage", last(p.chat));
        assertEquals(599, ClassicsNetwork.switchCooldownSecondsLeft(p));

        // In creative the deadline is ignored and no new one is set, so after leaving creative
        // nothing is left to wait.
        p.setCreative(true);
        send(new ClassicsNetwork.SelectClassPacket("warrior"));
        send(new ClassicsNetwork.SelectClassPacket("herald"));
        assertEquals(PlayerClass.HERALD, ClassState.get(p));
        p.setCreative(false);
        assertEquals(0, ClassicsNetwork.switchCooldownSecondsLeft(p)); // creative leaves no deadline

        // The switch from Herald to Trailblazer starts a new deadline. After 11,999 ticks one tick
        // remains, shown as 1 second, and a tick later the switch goes through.
        send(new ClassicsNetwork.SelectClassPacket("trailblazer"));
        ExampleHost.tick(11_999);
        send(new ClassicsNetwork.SelectClassPacket("sage"));
        assertEquals("You can change class again in 1 seconds.", last(p.chat));
        ExampleHost.tick(1);
        send(new ClassicsNetwork.SelectClassPacket("sage"));
        assertEquals(PlayerClass.SAGE, ClassState.get(p));
    }

    @Test
    void k07AidSkills() {
        ServerPlayer p = undead("Doctor");
        // Selecting an aid skill reopens the class screen, so it is closed before G is pressed.
        // The loop counts ticks while an assault book exists, up to 10. The book is gone after 2,
        // and the zombie has lost 10 and carries a 70-tick stun.
        send(new ClassicsNetwork.SelectAidPacket(DoctorAidSkills.ASSAULT));
        assertTrue(mc.f_91080_ instanceof ClassScreen);
        mc.m_91152_(null);
        Monster target = zombie(p, 0, 4);
        press(ClassClient.AID_KEY);
        int ticks = 0;
        while (ExampleHost.level.entities.stream().anyMatch(e -> e instanceof AssaultBookEntity) && ticks++ < 10) {
            ExampleHost.tick(1);
        }
        assertEquals(2, ticks); // the book flies 1.6 a tick and is gone on the hit
        assertEquals(10.0F, target.m_21223_());
        assertEquals(70, target.m_21124_(ClassicsMobEffects.STUN.get()).m_19557_());
        // Knockback away from the thrower (+z), as left by the hit; the stun stops it on the ground next tick.
        assertEquals(0.35, target.m_20184_().f_82481_, 1e-6);
        assertEquals(0.0, target.m_20184_().f_82479_, 1e-6);

        // The 20-second cooldown starts with the throw.
        press(ClassClient.AID_KEY);
        assertEquals("Not ready yet: 20 seconds left.", last(p.actionBar));
    }

    /**
     * Without the Undead class, both using and selecting aid skills are refused with the same
     * message, and an Undead with nothing chosen is asked to pick.
     */
    @Test
    void aidSkillRulesAndCooldowns() {
        ServerPlayer p = ExampleHost.login("Nurse");
        press(ClassClient.AID_KEY);
        assertEquals("Only the Undead can use aid skills.", last(p.actionBar));
        send(new ClassicsNetwork.SelectAidPacket(DoctorAidSkills.REVEAL));
        assertEquals("Only the Undead can use aid skills.", last(p.actionBar));
        send(new ClassicsNetwork.SelectClassPacket("undead"));
        press(ClassClient.AID_KEY);
        assertEquals("Pick an aid skill first.", last(p.actionBar));

        // The first aid pick is free, and a change right after is refused with the 150-second
        // wait. Id 7 is ignored, so Reveal stays selected.
        send(new ClassicsNetwork.SelectAidPacket(DoctorAidSkills.REVEAL)); // first pick: free
        send(new ClassicsNetwork.SelectAidPacket(DoctorAidSkills.TRACKING));
        assertEquals("You can change aid skill again in 150 seconds.", last(p.actionBar));
        send(new ClassicsNetwork.SelectAidPacket(7)); // out of range: ignored
        assertEquals(DoctorAidSkills.REVEAL, DoctorAidSkills.selected(p));

        // Reveal starts its cooldown even when it finds no enemy, so the press one tick later is
        // refused.
        press(ClassClient.AID_KEY);
        assertEquals("No enemies nearby.", last(p.actionBar));
        press(ClassClient.AID_KEY);
        assertEquals("Not ready yet: 7 seconds left.", last(p.actionBar));
        Monster near = zombie(p, 5, 0);
        Monster far = zombie(p, 0, 12);
        // After 140 ticks Reveal is ready again, and it marks the zombie 5 blocks away but not the
        // one 12 away.
        ExampleHost.tick(140);
        press(ClassClient.AID_KEY);
        assertEquals("Revealed 1 enemies.", last(p.actionBar));
        assertTrue(near.m_21023_(MobEffects.f_19619_));
        assertFalse(far.m_21023_(MobEffects.f_19619_));

        // 3000 ticks cover the 150-second aid switch wait, so Tracking can be selected.
        ExampleHost.tick(3000);
        send(new ClassicsNetwork.SelectAidPacket(DoctorAidSkills.TRACKING));
        BlockPos at = p.m_20183_();
        // Of the three containers, the one 3 blocks along x and the one 14 along x and z, 7 up,
        // are counted, and the one 15 along x is not. Both zombies are counted, including the one
        // 12 blocks away.
        ExampleHost.level.m_7731_(at.m_7918_(3, 0, 0), Blocks.f_50087_.m_49966_(), 3);
        ExampleHost.level.m_7731_(at.m_7918_(-14, 7, 14), Blocks.f_50618_.m_49966_(), 3);
        ExampleHost.level.m_7731_(at.m_7918_(15, 0, 0), Blocks.f_50087_.m_49966_(), 3);
        press(ClassClient.AID_KEY);
        assertEquals("Marked 2 containers and 2 enemies.", last(p.actionBar));
        assertTrue(far.m_21023_(MobEffects.f_19619_));
        // Tracking's cooldown shows 50 seconds right after use.
        press(ClassClient.AID_KEY);
        assertEquals("Not ready yet: 50 seconds left.", last(p.actionBar));
    }
}
