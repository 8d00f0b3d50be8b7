package mutation;

import java.util.List;

/**
 * A batch of writes queued under one id.
 */
public final class Batch {
    public final int batchId;
    public final List<BatchEntry> entries;

    public Batch(int batchId, List<BatchEntry> entries) {
        this.batchId = batchId;
        this.entries = entries;
    }
}
