// Stand-in for Minecraft 1.20.1, written for this mod: the numeric NBT values (byte/boolean, int, long, float, double) in one class.
package net.minecraft.nbt;

final class NumTag implements Tag {
    final byte type;
    final Number value;

    NumTag(byte type, Number value) {
        this.type = type;
        this.value = value;
    }

    @Override
    public byte m_7060_() { return type; }

    @Override
    public Tag m_6426_() { return this; }

    @Override
    public boolean equals(Object o) { return o instanceof NumTag n && n.type == type && n.value.equals(value); }

    @Override
    public int hashCode() { return value.hashCode(); }

    @Override
    public String toString() { return String.valueOf(value); }
}
