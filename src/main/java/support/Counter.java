package support;

/**
 * Counts the replies handed to it.
 */
public final class Counter {
    public final int kind;
    public int count;

    public Counter(int kind) {
        this.kind = kind;
    }
}
