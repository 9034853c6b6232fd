// Stand-in for Minecraft 1.20.1, written for this mod: a map of named NBT values; absent keys read as 0, "", false or empty.
package net.minecraft.nbt;

import java.util.LinkedHashMap;
import java.util.Map;
import java.util.Set;

public class CompoundTag implements Tag {
    private final Map<String, Tag> tags = new LinkedHashMap<>();

    @Override
    public byte m_7060_() { return 10; }

    @Override
    public CompoundTag m_6426_() {
        CompoundTag copy = new CompoundTag();
        tags.forEach((k, v) -> copy.tags.put(k, v.m_6426_()));
        return copy;
    }


    /** contains */
    public boolean m_128441_(String key) { return tags.containsKey(key); }

    /** contains with a tag type; 99 is any number. */
    public boolean m_128425_(String key, int type) {
        Tag t = tags.get(key);
        if (t == null) {
            return false;
        }
        return t.m_7060_() == type || (type == 99 && t instanceof NumTag);
    }

    /** put */
    public Tag m_128365_(String key, Tag tag) { return tags.put(key, tag); }

    /** remove */
    public void m_128473_(String key) { tags.remove(key); }

    /** getCompound: the stored compound, or a new empty one (not stored). */
    public CompoundTag m_128469_(String key) { return tags.get(key) instanceof CompoundTag c ? c : new CompoundTag(); }

    /** getList: the stored list when its elements have the type (or it is empty), else a new empty one. */
    public ListTag m_128437_(String key, int type) {
        if (tags.get(key) instanceof ListTag l && (l.isEmpty() || l.elementType() == type)) {
            return l;
        }
        return new ListTag();
    }

    public String m_128461_(String key) { return tags.get(key) instanceof StringTag s ? s.m_7916_() : ""; }
    public void m_128359_(String key, String value) { tags.put(key, StringTag.m_129297_(value)); }

    private Number num(String key) { return tags.get(key) instanceof NumTag n ? n.value : 0; }

    public int m_128451_(String key) { return num(key).intValue(); }
    public void m_128405_(String key, int value) { tags.put(key, new NumTag((byte) 3, value)); }
    public long m_128454_(String key) { return num(key).longValue(); }
    public void m_128356_(String key, long value) { tags.put(key, new NumTag((byte) 4, value)); }
    public float m_128457_(String key) { return num(key).floatValue(); }
    public void m_128350_(String key, float value) { tags.put(key, new NumTag((byte) 5, value)); }
    public double m_128459_(String key) { return num(key).doubleValue(); }
    public void m_128347_(String key, double value) { tags.put(key, new NumTag((byte) 6, value)); }
    public boolean m_128471_(String key) { return num(key).byteValue() != 0; }
    public void m_128379_(String key, boolean value) { tags.put(key, new NumTag((byte) 1, (byte) (value ? 1 : 0))); }

    @Override
    public boolean equals(Object o) { return o instanceof CompoundTag c && c.tags.equals(tags); }

    @Override
    public int hashCode() { return tags.hashCode(); }

    @Override
    public String toString() { return tags.toString(); }
}
