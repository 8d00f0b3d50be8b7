package app.dispatch;

/**
 * Takes frames.
 */
public interface FrameSink {
    void accept(Frame frame);
}
