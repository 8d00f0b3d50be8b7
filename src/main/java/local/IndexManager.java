/*
 * Holds a client's local state over one Database: document reads, a bundle cache holder, an
 * in-memory list of index definitions and the current user's mutation queue.
 */
package local;

import java.util.ArrayList;
import java.util.List;

import auth.User;
import holder.LiveDataHolder;

/**
 * A client's local store.
 */
public final class IndexManager {
    public final Database persistence;
    public final LiveDataHolder bundleCache;
    public final LocalDocuments localDocuments;
    public final List<String> indexes = new ArrayList<>();
    public MutationQueue mutationQueue;

    public IndexManager(Database persistence, LiveDataHolder bundleCache, User user) {
        this.persistence = persistence;
        this.bundleCache = bundleCache;
        this.localDocuments = new LocalDocuments(persistence);
        // The queue is tied to the user's uid. switchUser swaps in a new, empty queue, which
        // IndexStartTask kind 1 can fill from storage.
        this.mutationQueue = new MutationQueue(user.uid);
    }

    public void switchUser(User user) {
        mutationQueue = new MutationQueue(user.uid);
    }
}
