package j$.util;

/**
 * Stand-in for the desugaring runtime's Objects, which no registry serves as a plain jar: hands on
 * to java.util.Objects.
 */
public final class Objects {
    public static <T> T requireNonNull(T value) {
        return java.util.Objects.requireNonNull(value);
    }
}
