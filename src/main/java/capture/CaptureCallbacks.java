package capture;

import java.util.concurrent.Executor;

import plugin.CallbackPair;

/**
 * Where a capture's result is delivered, and on which executor.
 */
public final class CaptureCallbacks {
    public final Executor executor;
    public final CallbackPair callback;

    public CaptureCallbacks(Executor executor, CallbackPair callback) {
        this.executor = executor;
        this.callback = callback;
    }
}
