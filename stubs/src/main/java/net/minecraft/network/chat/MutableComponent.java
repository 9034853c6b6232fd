// Stand-in for Minecraft 1.20.1, written for this mod: a translatable or literal component with styles and appended siblings.
package net.minecraft.network.chat;

import java.io.IOException;
import java.io.InputStreamReader;
import java.io.Reader;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Enumeration;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import com.google.gson.JsonElement;
import com.google.gson.JsonParser;

import net.minecraft.ChatFormatting;

/**
 * Styles here are a plain list of formats, not Minecraft's Style, and text is translated afresh on
 * each getString.
 */
public class MutableComponent implements Component {
    private static final Map<String, Map<String, String>> LANG = new ConcurrentHashMap<>();
    private static final Pattern ARG = Pattern.compile("%(?:(\\d+)\\$)?([sd%])");

    private final String key;
    private final String literal;
    private final Object[] args;
    private final List<ChatFormatting> formats = new ArrayList<>();
    /**
     * No method here adds to this list, so it stays empty; Minecraft's append fills it.
     */
    private final List<Component> siblings = new ArrayList<>();

    MutableComponent(String key, String literal, Object[] args) {
        this.key = key;
        this.literal = literal;
        this.args = args;
    }

    /** withStyle */
    public MutableComponent m_130940_(ChatFormatting format) {
        formats.add(format);
        return this;
    }

    /** withStyle, several */
    public MutableComponent m_130944_(ChatFormatting... formats) {
        this.formats.addAll(List.of(formats));
        return this;
    }

    /** Stand-in extra: the translation key, or null for a literal. */
    public String key() { return key; }

    /** Stand-in extra: the arguments of a translatable component. */
    public Object[] args() { return args.clone(); }

    /** Stand-in extra: the styles applied, in order. */
    public List<ChatFormatting> formats() { return List.copyOf(formats); }

    @Override
    public String getString() {
        StringBuilder out = new StringBuilder(literal != null ? literal : translate());
        for (Component c : siblings) {
            out.append(c.getString());
        }
        return out.toString();
    }

    private String translate() {
        String pattern = lookup(key);
        if (pattern == null) {
            return key;
        }
        Matcher m = ARG.matcher(pattern);
        StringBuilder out = new StringBuilder();
        int next = 0;
        while (m.find()) {
            String text;
            if (m.group(2).equals("%")) {
                text = "%";
            } else {
                // Here %d is filled like %s and an out-of-range index gives empty text;
                // Minecraft's accepts only %s and treats both as format errors.
                int index = m.group(1) != null ? Integer.parseInt(m.group(1)) - 1 : next++;
                Object arg = index >= 0 && index < args.length ? args[index] : "";
                text = arg instanceof Component c ? c.getString() : String.valueOf(arg);
            }
            m.appendReplacement(out, Matcher.quoteReplacement(text));
        }
        m.appendTail(out);
        return out.toString();
    }

    /** Tries the lang file of every dot-separated part of the key as a namespace, then minecraft. */
    private static String lookup(String key) {
        // Minecraft's reads one merged table for the selected language; here only en_us files on
        // the classpath count.
        List<String> namespaces = new ArrayList<>(List.of(key.split("\\.")));
        namespaces.add("minecraft");
        for (String ns : namespaces) {
            String value = LANG.computeIfAbsent(ns, MutableComponent::load).get(key);
            if (value != null) {
                return value;
            }
        }
        return null;
    }

    private static Map<String, String> load(String namespace) {
        Map<String, String> map = new HashMap<>();
        if (!namespace.matches("[a-z0-9_.-]+")) {
            return map;
        }
        try {
            ClassLoader loader = MutableComponent.class.getClassLoader();
            Enumeration<URL> urls = loader.getResources("assets/" + namespace + "/lang/en_us.json");
            while (urls.hasMoreElements()) {
                try (Reader reader = new InputStreamReader(urls.nextElement().openStream(), StandardCharsets.UTF_8)) {
                    for (Map.Entry<String, JsonElement> e : JsonParser.parseReader(reader).getAsJsonObject().entrySet()) {
                        map.put(e.getKey(), e.getValue().getAsString());
                    }
                }
            }
        } catch (IOException e) {
            throw new IllegalStateException("cannot read lang file of " + namespace, e);
        }
        return map;
    }

    @Override
    public String toString() { return getString(); }
}
