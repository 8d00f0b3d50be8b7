/*
 * Closes the held ImageProxy when close is called. Any Throwable that close raises reaches the
 * caller unchanged.
 */
package app.dispatch;

public final class ResourceCloser implements Completion {
    public final int kind;
    public final ImageProxy resource;

    public ResourceCloser(ImageProxy resource1, ImageProxy resource, int kind) {
        this.kind = kind;
        this.resource = resource;
    }

    @Override
    public final void close(CompletionFailure completionFailure) {
        try {
            AutoCloseable closeable = this.resource;
            switch (kind) {
                default: {
                    closeable.close();
                    return;
                }
                case 0: {
                    closeable.close();
                    return;
                }
            }
        } catch (Throwable thrown) {
            // Writing throw before the call lets the catch block end abruptly by Java's flow
            // rules; sneakyThrow itself always throws, so no RuntimeException is ever returned.
            throw sneakyThrow(thrown);
        }
    }

    // Rethrows the checked exception of AutoCloseable.close() unchanged, without wrapping it.
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        throw (T) thrown;
    }
}
