// Stand-in for Minecraft 1.20.1, written for this mod: a text component; getString() resolves translation keys from assets/<ns>/lang/en_us.json.
package net.minecraft.network.chat;

public interface Component {
    /** The resolved text, siblings included. */
    String getString();

    /** translatable */
    static MutableComponent m_237115_(String key) { return new MutableComponent(key, null, new Object[0]); }

    /** translatable with arguments */
    static MutableComponent m_237110_(String key, Object... args) { return new MutableComponent(key, null, args); }

    /** literal */
    static MutableComponent m_237113_(String text) { return new MutableComponent(null, text, new Object[0]); }
}
