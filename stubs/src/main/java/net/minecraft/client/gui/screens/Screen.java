// Stand-in for Minecraft 1.20.1, written for this mod: a GUI screen (title, font, size; opened and closed through Minecraft.setScreen).
package net.minecraft.client.gui.screens;

import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.Font;
import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.network.chat.Component;

public class Screen {
    protected final Component f_96539_;
    protected Minecraft f_96541_;
    protected Font f_96547_;
    public int f_96543_;
    public int f_96544_;

    protected Screen(Component title) {
        this.f_96539_ = title;
    }

    /** Called by setScreen: takes the client's font and the GUI size, then runs init. */
    public void m_6575_(Minecraft minecraft, int width, int height) {
        this.f_96541_ = minecraft;
        this.f_96547_ = minecraft.f_91062_;
        this.f_96543_ = width;
        this.f_96544_ = height;
        m_7856_();
    }

    protected void m_7856_() {
    }

    public void m_88315_(GuiGraphics graphics, int mouseX, int mouseY, float partialTick) {
    }

    /** Dims the world behind the screen. */
    public void m_280273_(GuiGraphics graphics) {
        // One flat fill, unlike Minecraft, which draws a gradient over a level and a dirt
        // background without one.
        graphics.m_280509_(0, 0, f_96543_, f_96544_, 0xC0101010);
    }

    public boolean m_6375_(double mouseX, double mouseY, int button) {
        return false;
    }

    public boolean m_7043_() {
        return true;
    }

    public void m_7379_() {
        Minecraft.m_91087_().m_91152_(null);
    }
}
