package app.dispatch;

/**
 * An image held in memory until it is closed.
 */
public final class ImageProxy implements AutoCloseable {
    public final byte[] data;
    public boolean closed;

    public ImageProxy(byte[] data) {
        this.data = data;
    }

    @Override
    public final void close() {
        closed = true;
    }
}
