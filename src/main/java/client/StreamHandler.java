package client;

import remote.ClientStream;

/**
 * Handles the events of one stream.
 */
public final class StreamHandler {
    public final ClientStream stream;

    public StreamHandler(ClientStream stream) {
        this.stream = stream;
    }
}
