/*
 * Forwards an error-level message under the given tag to Android's log.
 */
package debug;

import android.util.Log;

/**
 * Log lines.
 */
public final class DebugLog {
    public static void error(String tag, String message) {
        Log.e(tag, message);
    }
}
