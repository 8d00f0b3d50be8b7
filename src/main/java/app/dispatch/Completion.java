package app.dispatch;

/**
 * Called when a piece of work completes.
 */
public interface Completion {
    void close(CompletionFailure failure);
}
