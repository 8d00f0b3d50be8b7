/*
 * Holds what the sync engine works with: the remote store, the local index manager, the current
 * user and one listener. It also keeps lists of pending write completions keyed by integer.
 * emitChanges passes the documents map straight to the listener, with a null error.
 */
package client;

import com.google.android.gms.tasks.TaskCompletionSource;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import auth.User;
import local.IndexManager;
import remote.RemoteStore;

/**
 * The sync engine.
 */
public final class SyncState {
    public final RemoteStore remoteStore;
    public final IndexManager indexManager;
    /**
     * Maps an integer id to the task sources waiting on it; the map starts empty.
     */
    public final HashMap<Integer, List<TaskCompletionSource<Void>>> pendingWrites = new HashMap<>();
    public User currentUser;
    public final SyncListener listener;

    public SyncState(RemoteStore remoteStore, IndexManager indexManager, User currentUser, SyncListener listener) {
        this.remoteStore = remoteStore;
        this.indexManager = indexManager;
        this.currentUser = currentUser;
        this.listener = listener;
    }

    public void emitChanges(Map<String, String> documents, Object remoteEvent) {
        listener.onEvent(documents, null);
    }
}
