/*
 * Replaces the stored index configuration with the given list when kind is 1. It deletes every
 * row, inserts one row per definition, then copies the same list into memory. Other kinds do
 * nothing.
 */
package local;

import java.util.List;

/**
 * Changes the index configuration, chosen by kind.
 */
public final class IndexConfigTask implements Runnable {
    public final IndexManager indexManager;
    public final List<String> configurations;
    public final int kind;

    public IndexConfigTask(IndexManager indexManager, List<String> configurations, int kind) {
        this.indexManager = indexManager;
        this.configurations = configurations;
        this.kind = kind;
    }

    @Override
    public void run() {
        switch (kind) {
            case 1: {
                // Because the table is cleared first, an empty list leaves no rows, and a
                // definition listed twice is stored twice.
                indexManager.persistence.execute("DELETE FROM index_configuration");
                for (String definition : configurations) {
                    indexManager.persistence.execute("INSERT INTO index_configuration (definition) VALUES (?)", definition);
                }
                // The in-memory list changes only after the database writes, so an insert that
                // throws leaves it as it was.
                indexManager.indexes.clear();
                indexManager.indexes.addAll(configurations);
                return;
            }
        }
    }
}
