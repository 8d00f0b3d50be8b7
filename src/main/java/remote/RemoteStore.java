/*
 * Owns the write and watch streams and an online state. Enabling the network sets the flag and
 * opens both streams; disabling closes both back to Initial with no status.
 */
package remote;

/**
 * The client's streams to the backend.
 */
public final class RemoteStore {
    public boolean networkEnabled;
    public final OnlineState onlineState = new OnlineState();
    public final ClientStream writeStream = new ClientStream();
    public final ClientStream watchStream = new ClientStream();

    public void enableNetwork() {
        networkEnabled = true;
        writeStream.start();
        watchStream.start();
    }

    public void disableNetwork() {
        writeStream.close(StreamState.Initial, null);
        watchStream.close(StreamState.Initial, null);
    }
}
