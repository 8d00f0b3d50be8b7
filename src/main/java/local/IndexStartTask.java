/*
 * Loads persisted state into the index manager by kind. Kind 0 reloads index definitions from
 * index_configuration, and kind 1 rebuilds the current user's batches from mutations. Each clears
 * its in-memory list first, so running it again replaces the contents instead of appending.
 */
package local;

import android.database.Cursor;

import java.util.ArrayList;

import mutation.Batch;
import mutation.BatchEntry;

/**
 * Starts a part of the local store, chosen by kind.
 */
public final class IndexStartTask implements Runnable {
    public final IndexManager indexManager;
    public final int kind;

    public IndexStartTask(IndexManager indexManager, int kind) {
        this.indexManager = indexManager;
        this.kind = kind;
    }

    @Override
    public void run() {
        switch (kind) {
            case 0: {
                indexManager.indexes.clear();
                try (Cursor cursor = indexManager.persistence.query("SELECT definition FROM index_configuration")) {
                    while (cursor.moveToNext()) {
                        indexManager.indexes.add(cursor.getString(0));
                    }
                }
                return;
            }
            case 1: {
                MutationQueue queue = indexManager.mutationQueue;
                queue.batches.clear();
                // Rows are sorted by batch id, then by insertion order. All rows of one batch are
                // therefore adjacent, and the entries keep their stored order.
                try (Cursor cursor = indexManager.persistence.query("SELECT batch_id, path FROM mutations WHERE uid = ? ORDER BY batch_id, rowid", queue.uid)) {
                    while (cursor.moveToNext()) {
                        int batchId = cursor.getInt(0);
                        // A new batch starts when the row's id differs from the last batch's id.
                        // For example, rows (4,a), (4,b), (7,c) give batch 4 with a and b, then
                        // batch 7 with c. On an empty queue highestBatchId is -1, so a first row
                        // with any other id starts a batch.
                        if (queue.highestBatchId() != batchId) {
                            queue.batches.add(new Batch(batchId, new ArrayList<>()));
                        }
                        // Appends to the last batch, which is the one just matched or just
                        // created.
                        queue.batches.get(queue.batches.size() - 1).entries.add(new BatchEntry(cursor.getString(1)));
                    }
                }
                return;
            }
        }
    }
}
