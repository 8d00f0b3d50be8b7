/*
 * Mutable state of one capture: aborted and done flags, a completer for the capture step, and the
 * callbacks that receive the result.
 */
package capture;

import completer.CompleterHandle;

/**
 * One capture request.
 */
public final class CaptureRequest {
    public boolean aborted;
    public boolean done;
    public final CompleterHandle captureCompleter = new CompleterHandle();
    public final CaptureCallbacks callbacks;

    public CaptureRequest(CaptureCallbacks callbacks) {
        this.callbacks = callbacks;
    }

    /**
     * Only sets the flag. Nothing here clears it, so a request stays done.
     */
    public void markDone() {
        done = true;
    }
}
