package webview;

import java.util.IdentityHashMap;
import java.util.Map;

/**
 * The identifiers of the instances shared with the host, by identity.
 */
public final class InstanceManager {
    private final Map<Object, Long> identifiers = new IdentityHashMap<>();

    public void add(Object instance, long identifier) {
        identifiers.put(instance, identifier);
    }

    public Long getIdentifier(Object instance) {
        return identifiers.get(instance);
    }
}
