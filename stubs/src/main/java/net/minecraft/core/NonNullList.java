// Stand-in for Minecraft 1.20.1, written for this mod: fixed-size list that refuses nulls.
package net.minecraft.core;

import java.util.AbstractList;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Objects;

public class NonNullList<E> extends AbstractList<E> {
    private final List<E> list;

    protected NonNullList(List<E> list) { this.list = list; }

    /** A list of size n filled with the default value. */
    public static <E> NonNullList<E> m_122780_(int n, E fill) {
        return new NonNullList<>(new ArrayList<>(Collections.nCopies(n, Objects.requireNonNull(fill))));
    }

    @Override public E get(int i) { return list.get(i); }
    @Override public E set(int i, E e) { return list.set(i, Objects.requireNonNull(e)); }
    @Override public int size() { return list.size(); }
}
