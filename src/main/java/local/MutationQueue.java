/*
 * One user's in-memory list of batches, kept in ascending batch id order, plus the last stream
 * token.
 */
package local;

import com.google.protobuf.ByteString;

import java.util.ArrayList;
import java.util.List;

import mutation.Batch;

/**
 * One user's queue of write batches, in batch id order.
 */
public final class MutationQueue {
    public final String uid;
    public final List<Batch> batches = new ArrayList<>();
    public ByteString streamToken;

    public MutationQueue(String uid) {
        this.uid = uid;
    }

    public int highestBatchId() {
        // Returns -1 when the list is empty, otherwise the last batch's id, which is the highest
        // only while the list stays sorted.
        return batches.isEmpty() ? -1 : batches.get(batches.size() - 1).batchId;
    }

    public List<Batch> allBatches() {
        // Returns a copy, so callers cannot change the queue through it.
        return new ArrayList<>(batches);
    }

    public void setStreamToken(ByteString token) {
        streamToken = token;
    }
}
