/*
 * A small stream state machine: start opens it, close sets a given state and status, and reset
 * returns it to Initial. Only Open counts as started.
 */
package remote;

import rpc.Status;

/**
 * A stream to the backend.
 */
public final class ClientStream {
    public StreamState state = StreamState.Initial;
    public Status status;

    public void start() {
        state = StreamState.Open;
    }

    public boolean isStarted() {
        return state == StreamState.Open;
    }

    public void close(StreamState state, Status status) {
        this.state = state;
        this.status = status;
    }

    /**
     * Leaves the last status in place.
     */
    public void reset() {
        state = StreamState.Initial;
    }
}
