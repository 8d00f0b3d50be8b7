package app.dispatch;

/**
 * A caller's closable task, handed to a ResultCallback.
 */
public interface ClosableTask {
}
