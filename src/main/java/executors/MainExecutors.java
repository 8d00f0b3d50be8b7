/*
 * Builds an Executor that posts each runnable to the main looper's queue; each call creates a new
 * Handler.
 */
package executors;

import android.os.Handler;
import android.os.Looper;

import java.util.concurrent.Executor;

/**
 * Executors of the app's threads.
 */
public final class MainExecutors {
    public static Executor mainThread() {
        return new Handler(Looper.getMainLooper())::post;
    }
}
