// Stand-in for Minecraft 1.20.1, written for this mod: a key binding with queued clicks and a held state.
package net.minecraft.client;

import com.mojang.blaze3d.platform.InputConstants;
import net.minecraft.network.chat.Component;

public class KeyMapping {
    public final String name;
    public final InputConstants.Type type;
    public final int keyCode;
    public final String category;
    private int clicks;
    private boolean down;

    public KeyMapping(String name, InputConstants.Type type, int keyCode, String category) {
        this.name = name;
        this.type = type;
        this.keyCode = keyCode;
        this.category = category;
    }

    public boolean m_90859_() {
        if (clicks == 0) return false;
        clicks--;
        return true;
    }

    public boolean m_90857_() {
        return down;
    }

    /** The bound key's name: the letter for a letter or digit key, else the key code. */
    public Component m_90863_() {
        // Minecraft instead gives the bound key's translated display name.
        String key = Character.isLetterOrDigit(keyCode) ? String.valueOf((char) keyCode) : "key." + keyCode;
        return Component.m_237113_(key);
    }

    /** Host: a press queues one click and holds the key down. */
    public void press() {
        clicks++;
        down = true;
    }

    /** Host: lets the key go. */
    public void release() {
        down = false;
    }
}
