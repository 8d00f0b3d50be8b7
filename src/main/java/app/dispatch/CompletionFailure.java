package app.dispatch;

/**
 * The failure handed to a Completion.
 */
public final class CompletionFailure extends Exception {
}
