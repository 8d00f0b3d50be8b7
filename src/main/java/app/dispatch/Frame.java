package app.dispatch;

/**
 * A caller's frame, handed to a FrameSink.
 */
public interface Frame {
}
