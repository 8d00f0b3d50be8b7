package j$.util;

import java.util.Collections;
import java.util.Set;

/**
 * Stand-in for the desugaring runtime's DesugarCollections, which no registry serves as a plain jar:
 * hands on to java.util.Collections.
 */
public final class DesugarCollections {
    public static <T> Set<T> unmodifiableSet(Set<? extends T> set) {
        return Collections.unmodifiableSet(set);
    }
}
