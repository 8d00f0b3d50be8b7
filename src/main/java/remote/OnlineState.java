package remote;

/**
 * Whether the client is online.
 */
public final class OnlineState {
    public int state;

    public void update(int state) {
        this.state = state;
    }
}
