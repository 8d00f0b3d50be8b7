/*
 * A persistent sorted set of string keys. insert copies the backing TreeSet into a new instance,
 * so earlier sets never change, and iteration runs in ascending order.
 */
package collection;

import java.util.Collections;
import java.util.Iterator;
import java.util.Set;
import java.util.TreeSet;

/**
 * An immutable set of document keys. Inserting gives a new set.
 */
public final class KeySet implements Iterable<String> {
    private final Set<String> keys;

    public KeySet() {
        this(new TreeSet<>());
    }

    private KeySet(Set<String> keys) {
        this.keys = keys;
    }

    public KeySet insert(String key) {
        // Each insert costs a full copy. Inserting a key that is already present gives an equal
        // but separate set.
        Set<String> copy = new TreeSet<>(keys);
        copy.add(key);
        return new KeySet(copy);
    }

    @Override
    public Iterator<String> iterator() {
        // The wrapper blocks remove through the iterator, so the set stays unchanged.
        return Collections.unmodifiableSet(keys).iterator();
    }
}
