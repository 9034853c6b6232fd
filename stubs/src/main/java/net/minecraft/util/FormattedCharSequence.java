// Stand-in for Minecraft 1.20.1, written for this mod: a laid-out line of text; here it just holds its resolved string.
package net.minecraft.util;

public interface FormattedCharSequence {
    String getString();

    static FormattedCharSequence of(String text) { return () -> text; }
}
