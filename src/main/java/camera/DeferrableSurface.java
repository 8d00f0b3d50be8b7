/*
 * Tracks one surface with a lock, a closed flag, a use count and a future for its termination. Two
 * process-wide counters tally the surfaces constructed.
 */
package camera;

import android.util.Log;

import java.util.concurrent.CompletableFuture;
import java.util.concurrent.atomic.AtomicInteger;

/**
 * A surface whose termination is awaited; the statics count surfaces.
 */
public final class DeferrableSurface {
    /**
     * Static, so every instance shares them; each constructor call adds one to both.
     */
    public static final AtomicInteger activeCount = new AtomicInteger();
    public static final AtomicInteger totalCount = new AtomicInteger();

    public final Object lock = new Object();
    public boolean closed;
    public int useCount;
    public final CompletableFuture<Void> terminationFuture = new CompletableFuture<>();

    public DeferrableSurface() {
        activeCount.incrementAndGet();
        totalCount.incrementAndGet();
    }

    /**
     * Only formats and logs the numbers it is given, at debug level. For example, 2 and 5 append
     * "[active_surfaces=2, total_surfaces=5]" to the message.
     */
    public void logCounts(int active, int total, String message) {
        Log.d("DeferrableSurface", message + " [active_surfaces=" + active + ", total_surfaces=" + total + "]");
    }
}
