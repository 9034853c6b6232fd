/*
 * Builds the class-picker screen from values fixed at construction: the current class id, the
 * class-switch cooldown, the chosen aid skill and the aid cooldown. Render lays out five class
 * icons in a centred row. It marks the current class in gold and darkens the other classes while
 * the switch cooldown runs. It records the hovered icon so the wrapped description of that class
 * can be drawn, and it adds an aid-skill row when the current class is Undead. Clicks use the same
 * box and aidBox layout as rendering, so hit areas match the drawn icons. A class click sends
 * SelectClassPacket and closes the screen. An aid click sends SelectAidPacket and leaves the
 * screen open. Because every field is final, the open screen does not show the result of a click.
 */
package cn.ixvemex.classics.client;

import cn.ixvemex.classics.ClassicsNetwork;
import cn.ixvemex.classics.DoctorAidSkills;
import cn.ixvemex.classics.PlayerClass;

import com.mojang.blaze3d.systems.RenderSystem;

import java.util.List;

import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.client.gui.screens.Screen;
import net.minecraft.network.chat.Component;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.util.FormattedCharSequence;

/** Class-selection GUI (K). Shows the 5 available classes as clickable icons. */
public final class ClassScreen extends Screen {

    /**
     * The index into this array is shared by box(i), hovered and the click loop, so reordering the
     * array moves the icon, its description and its click target together.
     */
    private static final PlayerClass[] ORDER = {
            PlayerClass.UNDEAD, PlayerClass.SAGE, PlayerClass.TRAILBLAZER,
            PlayerClass.HERALD, PlayerClass.WARRIOR
    };

    /**
     * Compared by string with each class id. If PlayerClass.byId finds nothing, the header shows
     * the "none" label and no icon gets the gold border.
     */
    private final String currentId;
    /** Seconds of class-switch cooldown remaining (0 = ready). */
    private final long switchCdSeconds;
    /** Selected aid skill 0..2 (-1 = none yet) and its switch cooldown (Undead path). */
    private final int aidSkill;
    /**
     * Only affects drawing: a positive value greys the unselected aid labels, and it shows a
     * cooldown line once a skill has been picked.
     */
    private final long aidSwitchSeconds;
    /**
     * Recomputed in every render pass and used only to choose the description; clicks test the
     * boxes again rather than trusting this value.
     */
    private int hovered = -1;

    public ClassScreen(String currentId, long switchCdSeconds, int aidSkill, long aidSwitchSeconds) {
        super(Component.m_237115_("classics.screen.title"));
        this.currentId = currentId;
        this.switchCdSeconds = switchCdSeconds;
        this.aidSkill = aidSkill;
        this.aidSwitchSeconds = aidSwitchSeconds;
    }

    @Override
    public void m_88315_(GuiGraphics gfx, int mouseX, int mouseY, float partialTick) {
        this.m_280273_(gfx);
        gfx.m_280653_(this.f_96547_, this.f_96539_, this.f_96543_ / 2, 18, 0xFFFFFF);
        PlayerClass current = PlayerClass.byId(currentId);
        gfx.m_280653_(f_96547_, Component.m_237110_("classics.screen.current",
                current == null ? Component.m_237115_("classics.screen.none") : current.displayName()),
                this.f_96543_ / 2, 32, 0xD0D0D0);
        if (switchCdSeconds > 0) {
            gfx.m_280653_(f_96547_, Component.m_237110_("classics.screen.switch_cooldown", switchCdSeconds),
                    this.f_96543_ / 2, 44, 0xFF6B6B);
        }

        // Resetting each frame means the description disappears as soon as the mouse leaves every
        // icon.
        hovered = -1;
        for (int i = 0; i < ORDER.length; i++) {
            int[] box = box(i);
            PlayerClass pc = ORDER[i];
            // The test is half-open, so an icon at x=100 with size 52 covers mouse x from 100
            // through 151.
            boolean hover = mouseX >= box[0] && mouseX < box[0] + box[2]
                    && mouseY >= box[1] && mouseY < box[1] + box[2];
            if (hover) hovered = i;
            // current gets a gold border, hovered gets a translucent white one (hover wins visually)
            if (pc.id().equals(currentId)) {
                // The gold ring extends 3px and the hover fill 2px, so when both apply a 1px gold
                // edge stays visible around the hover highlight.
                gfx.m_280509_(box[0] - 3, box[1] - 3, box[0] + box[2] + 3, box[1] + box[2] + 3, 0xFFD8B65C);
            }
            if (hovered == i) {
                gfx.m_280509_(box[0] - 2, box[1] - 2, box[0] + box[2] + 2, box[1] + box[2] + 2, 0x80FFFFFF);
            }

            ResourceLocation tex = new ResourceLocation("classics",
                    "textures/gui/classes/" + pc.id() + ".png");
            RenderSystem.enableBlend();
            // Width, height and texture size are all box[2], so the whole PNG is drawn once at
            // 52x52 from UV (0,0).
            gfx.m_280398_(tex, box[0], box[1], 0, 0, 0, box[2], box[2], box[2], box[2]);

            // Darkening only happens when a class is already set. With no class, nothing is greyed
            // even during cooldown, and the current icon always stays lit. The darkening is visual
            // only, because the click handler does not check it.
            boolean disabled = switchCdSeconds > 0 && current != null && !pc.id().equals(currentId);
            if (disabled) {
                gfx.m_280509_(box[0], box[1], box[0] + box[2], box[1] + box[2], 0x88202020);
            }
            gfx.m_280653_(f_96547_, pc.displayName(), box[0] + box[2] / 2, box[1] + box[2] + 5, 0xFFFFFF);
        }

        // Undead path: pick one of the three aid skills
        if (showAidRow()) {
            renderAidRow(gfx);
        }

        // Description for the hovered class, wrapped and centered near the bottom
        if (hovered >= 0) {
            PlayerClass pc = ORDER[hovered];
            // Lines are wrapped to 300px and stepped 11px apart starting 70px above the bottom, at
            // height-70, height-59, height-48 and so on; the key hint is at height-30 and the hint
            // line at height-18.
            int y = this.f_96544_ - 70;
            List<FormattedCharSequence> lines = f_96547_.m_92923_(
                    Component.m_237115_(pc.translationKey() + ".desc"), 300);
            for (FormattedCharSequence line : lines) {
                gfx.m_280364_(f_96547_, line, this.f_96543_ / 2, y, 0xE0E0E0);
                y += 11;
            }
        }
        // The arguments are the bound names of the skill, screen, item-use and aid keys, in that
        // order, so the text follows any rebinding.
        gfx.m_280653_(f_96547_, Component.m_237110_("classics.screen.keys",
                ClassClient.SKILL_KEY.m_90863_(), ClassClient.CLASS_SCREEN_KEY.m_90863_(),
                ClassClient.ITEM_USE_KEY.m_90863_(), ClassClient.AID_KEY.m_90863_()),
                this.f_96543_ / 2, this.f_96544_ - 30, 0xB8B8B8);
        gfx.m_280653_(f_96547_, Component.m_237115_("classics.screen.hint"),
                this.f_96543_ / 2, this.f_96544_ - 18, 0xA0A0A0);
        // Called last, so any widgets the base screen holds are drawn over the custom content.
        super.m_88315_(gfx, mouseX, mouseY, partialTick);
    }

    /**
     * Both render and the click handler check this, so the aid row is drawn and clickable only
     * while the current class is Undead.
     */
    private boolean showAidRow() {
        return PlayerClass.UNDEAD.id().equals(currentId);
    }

    private void renderAidRow(GuiGraphics gfx) {
        gfx.m_280653_(f_96547_, Component.m_237115_("classics.aid.panel"),
                this.f_96543_ / 2, this.f_96544_ / 2 + 42, 0xD0D0D0);
        for (int i = 0; i < DoctorAidSkills.SKILL_COUNT; i++) {
            int[] box = aidBox(i);
            // With aidSkill at -1 no button matches, so none is highlighted and the pick prompt
            // shows below the row.
            boolean selected = i == aidSkill;
            if (selected) {
                gfx.m_280509_(box[0] - 2, box[1] - 2, box[0] + box[2] + 2, box[1] + box[3] + 2, 0xFFD8B65C);
            }
            gfx.m_280509_(box[0], box[1], box[0] + box[2], box[1] + box[3],
                    selected ? 0xFF3A2F1E : 0xC0202020);
            int color = selected ? 0xFFD8B65C : (aidSwitchSeconds > 0 ? 0x888888 : 0xE0E0E0);
            gfx.m_280653_(f_96547_, DoctorAidSkills.name(i), box[0] + box[2] / 2, box[1] + 4, color);
        }
        // A missing pick takes precedence; the aid cooldown text appears only after a skill has
        // been chosen.
        if (aidSkill < 0) {
            gfx.m_280653_(f_96547_, Component.m_237115_("classics.aid.pick"),
                    this.f_96543_ / 2, this.f_96544_ / 2 + 76, 0xFFB86B);
        } else if (aidSwitchSeconds > 0) {
            gfx.m_280653_(f_96547_, Component.m_237110_("classics.aid.switch_cooldown", aidSwitchSeconds),
                    this.f_96543_ / 2, this.f_96544_ / 2 + 76, 0xFF6B6B);
        }
    }

    @Override
    public boolean m_6375_(double mouseX, double mouseY, int button) {
        // Only button 0 is handled here; every other button, and any left click that misses, falls
        // through to super.
        if (button == 0) {
            for (int i = 0; i < ORDER.length; i++) {
                int[] box = box(i);
                if (mouseX >= box[0] && mouseX < box[0] + box[2]
                        && mouseY >= box[1] && mouseY < box[1] + box[2]) {
                    // The switch cooldown is not checked before sending, and the screen closes
                    // straight after the packet goes out.
                    ClassicsNetwork.CHANNEL.sendToServer(new ClassicsNetwork.SelectClassPacket(ORDER[i].id()));
                    this.m_7379_();
                    return true;
                }
            }
            // The aid row cannot overlap the icons: icons span height/2-30 to height/2+22, and aid
            // buttons start at height/2+54.
            if (showAidRow()) {
                for (int i = 0; i < DoctorAidSkills.SKILL_COUNT; i++) {
                    int[] box = aidBox(i);
                    if (mouseX >= box[0] && mouseX < box[0] + box[2]
                            && mouseY >= box[1] && mouseY < box[1] + box[3]) {
                        ClassicsNetwork.CHANNEL.sendToServer(new ClassicsNetwork.SelectAidPacket(i));
                        return true; // screen stays open
                    }
                }
            }
        }
        return super.m_6375_(mouseX, mouseY, button);
    }

    /** {x, y, size} of the i-th class icon. */
    private int[] box(int i) {
        // The row is centred from fixed sizes. With a width of 400, total = 5*52 + 4*12 = 308 and
        // startX = 46, so icon 2 sits at x = 46 + 2*64 = 174; y is height/2 - 30 for every icon.
        int size = 52;
        int gap = 12;
        int total = ORDER.length * size + (ORDER.length - 1) * gap;
        int startX = (this.f_96543_ - total) / 2;
        int x = startX + i * (size + gap);
        int y = this.f_96544_ / 2 - size / 2 - 4;
        return new int[]{x, y, size};
    }

    /** {x, y, w, h} of the i-th aid-skill button (Undead path sub-selection). */
    private int[] aidBox(int i) {
        int w = 64;
        int h = 16;
        int gap = 8;
        // The centring width is fixed for three buttons, 3*64 + 2*8 = 208, whatever SKILL_COUNT
        // is. With a width of 400, startX = 96 and button 1 sits at x = 168.
        int startX = (this.f_96543_ - (3 * w + 2 * gap)) / 2;
        return new int[]{startX + i * (w + gap), this.f_96544_ / 2 + 54, w, h};
    }

    @Override
    public boolean m_7043_() {
        return false;
    }

    /** Open helper with current data. */
    public static void open(String currentId, long switchCdSeconds) {
        // Opening through this helper passes no aid skill (-1) and no aid cooldown, so the Undead
        // row shows the pick prompt with nothing highlighted.
        Minecraft.m_91087_().m_91152_(new ClassScreen(currentId, switchCdSeconds, -1, 0L));
    }
}
