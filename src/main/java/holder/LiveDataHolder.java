package holder;

/**
 * Holds a target, chosen by kind.
 */
public final class LiveDataHolder {
    public final int kind;
    public final Object target;

    public LiveDataHolder(int kind, Object target) {
        this.kind = kind;
        this.target = target;
    }
}
