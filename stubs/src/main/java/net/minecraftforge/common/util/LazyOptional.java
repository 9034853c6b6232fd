// Stand-in for Forge 47, written for this mod: a lazily resolved optional value (capabilities).
package net.minecraftforge.common.util;

import java.util.Optional;
import java.util.function.Function;
import java.util.function.Supplier;

public final class LazyOptional<T> {
    private static final LazyOptional<?> EMPTY = new LazyOptional<>(null);
    private final Supplier<T> supplier;

    private LazyOptional(Supplier<T> supplier) { this.supplier = supplier; }

    public static <T> LazyOptional<T> of(Supplier<T> supplier) {
        return supplier == null ? empty() : new LazyOptional<>(supplier);
    }

    @SuppressWarnings("unchecked")
    public static <T> LazyOptional<T> empty() { return (LazyOptional<T>) EMPTY; }

    /**
     * Calls the supplier on every check and treats a null result as absent, where Forge resolves
     * once and caches the value.
     */
    public boolean isPresent() { return supplier != null && supplier.get() != null; }

    public Optional<T> resolve() { return supplier == null ? Optional.empty() : Optional.ofNullable(supplier.get()); }

    public <U> LazyOptional<U> map(Function<? super T, ? extends U> mapper) {
        if (!isPresent()) {
            return empty();
        }
        U value = mapper.apply(supplier.get());
        return value == null ? empty() : of(() -> value);
    }

    public T orElse(T other) { return isPresent() ? supplier.get() : other; }
}
