// Stand-in for Minecraft 1.20.1, written for this mod: GUI drawing; records each text (resolved), fill and blit with its position.
package net.minecraft.client.gui;

import java.util.ArrayList;
import java.util.List;
import net.minecraft.network.chat.Component;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.util.FormattedCharSequence;

public class GuiGraphics {
    /** x is the left edge the text is drawn from. */
    public record Text(String text, int x, int y, int color) {
    }

    public record Fill(int x1, int y1, int x2, int y2, int color) {
    }

    public record Blit(ResourceLocation texture, int x, int y, int width, int height) {
    }

    public final List<Text> texts = new ArrayList<>();
    public final List<Fill> fills = new ArrayList<>();
    public final List<Blit> blits = new ArrayList<>();

    public void m_280653_(Font font, Component text, int centerX, int y, int color) {
        centered(font, text.getString(), centerX, y, color);
    }

    public void m_280364_(Font font, FormattedCharSequence text, int centerX, int y, int color) {
        centered(font, text.getString(), centerX, y, color);
    }

    private void centered(Font font, String s, int centerX, int y, int color) {
        texts.add(new Text(s, centerX - font.m_92895_(s) / 2, y, color));
    }

    public void m_280509_(int x1, int y1, int x2, int y2, int color) {
        fills.add(new Fill(x1, y1, x2, y2, color));
    }

    /**
     * Only the texture and the screen rectangle are recorded; z, u, v and the texture size are
     * dropped, though Minecraft uses them to choose the region drawn.
     */
    public void m_280398_(ResourceLocation texture, int x, int y, int z, float u, float v, int width, int height,
            int textureWidth, int textureHeight) {
        blits.add(new Blit(texture, x, y, width, height));
    }
}
