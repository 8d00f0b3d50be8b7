package api;

/**
 * A registered listener, as handed back to the caller.
 */
public interface ListenerHandle {
}
