package android.support.v4.media.session;

import android.os.Looper;

/**
 * Stand-in for the app's obfuscated main-thread check, which no registry serves.
 */
public final class a_2 {
    public static void d() {
        if (Looper.getMainLooper().getThread() != Thread.currentThread()) {
            throw new IllegalStateException("Not in application's main thread");
        }
    }
}
