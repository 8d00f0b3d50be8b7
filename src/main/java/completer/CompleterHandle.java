package completer;

import java.util.concurrent.CompletableFuture;

/**
 * Completes a future with a value or an exception.
 */
public final class CompleterHandle {
    public final CompletableFuture<Object> future = new CompletableFuture<>();

    public void set(Object value) {
        future.complete(value);
    }

    public void setException(Throwable exception) {
        future.completeExceptionally(exception);
    }
}
