/*
 * Throws an AssertionError with the given message when the condition is false; a true condition
 * returns quietly.
 */
package checks;

/**
 * Internal consistency checks.
 */
public final class Assertions {
    public static void check(String message, boolean condition) {
        if (!condition) {
            throw new AssertionError(message);
        }
    }
}
