package remote;

/**
 * The state of a ClientStream.
 */
public enum StreamState {
    Initial, Open, Error
}
