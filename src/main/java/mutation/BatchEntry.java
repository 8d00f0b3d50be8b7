package mutation;

/**
 * One write of a batch: the key of the document it touches.
 */
public final class BatchEntry {
    public final String key;

    public BatchEntry(String key) {
        this.key = key;
    }
}
