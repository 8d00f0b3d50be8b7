package client;

import java.util.HashSet;
import java.util.Set;

import api.ListenerHandle;

/**
 * The listeners registered with a client.
 */
public final class ListenerRegistry {
    public final Set<ListenerHandle> listeners = new HashSet<>();
}
