package client;

import api.ListenerHandle;
import api.StoreException;

/**
 * Listens for sync events: a value, or an error.
 */
public interface SyncListener extends ListenerHandle {
    void onEvent(Object value, StoreException error);
}
