/*
 * Groups a client's index manager, a new listener registry and a sync engine reference, which
 * starts null and may be assigned after construction.
 */
package client;

import local.IndexManager;

/**
 * A client's parts.
 */
public final class SyncEngineHolder {
    public SyncState syncEngine;
    public final IndexManager indexManager;
    public final ListenerRegistry listenerRegistry = new ListenerRegistry();

    public SyncEngineHolder(IndexManager indexManager) {
        this.indexManager = indexManager;
    }
}
