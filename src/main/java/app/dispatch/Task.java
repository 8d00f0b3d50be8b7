package app.dispatch;

/**
 * A caller's task, handed to a ResultCallback.
 */
public interface Task {
}
