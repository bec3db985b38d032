/*
 * Collects int flags, boxed, into a Guava ImmutableSet builder and returns the built set, where
 * duplicates appear once, in first-added order.
 */
package flags;

import com.google.common.collect.ImmutableSet;

import java.util.Set;

/**
 * Builds an immutable set of int flags.
 */
public final class FlagSetBuilder {
    private final ImmutableSet.Builder<Integer> flags = ImmutableSet.builder();

    public FlagSetBuilder add(int flag) {
        flags.add(flag);
        return this;
    }

    /**
     * The builder rejects a null element in the set with NullPointerException.
     */
    public FlagSetBuilder addAll(Set<Integer> flagSet) {
        flags.addAll(flagSet);
        return this;
    }

    public ImmutableSet<Integer> build() {
        return flags.build();
    }
}
