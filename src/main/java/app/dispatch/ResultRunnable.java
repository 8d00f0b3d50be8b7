/*
 * Runs one delivery step chosen by an integer kind. Only kind 3 does anything: it hands the
 * argument image to the Receiver held in the target's callback pair.
 */
package app.dispatch;

import callback.Receiver;
import capture.CaptureCallbacks;

/**
 * Delivers a capture result, chosen by kind.
 */
public final class ResultRunnable implements Runnable {
    public final int kind;
    public final Object target;
    public final Object argument;

    public ResultRunnable(int kind, Object target, Object argument) {
        this.kind = kind;
        this.target = target;
        this.argument = argument;
    }

    @Override
    public final void run() {
        // Any kind other than 3 returns without effect.
        switch (kind) {
            case 3: {
                // The casts assume the target is a CaptureCallbacks whose callback receiver is a
                // Receiver, and that the argument is an ImageProxy. Any other type throws
                // ClassCastException.
                CaptureCallbacks callbacks = (CaptureCallbacks) target;
                ((Receiver) callbacks.callback.receiver).onCaptured((ImageProxy) argument);
                return;
            }
        }
    }
}
