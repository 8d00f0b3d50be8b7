/*
 * Writes formatted log lines at debug or warning level, with debug output gated by a fixed tag.
 */
package logging;

import android.util.Log;

/**
 * Writes log lines: level 1 debug, level 2 warning.
 */
public final class Logger {
    private static final String TAG = "Dispatch";

    public static void log(int level, String tag, String format, Object... args) {
        // Level 1 logs only when debug is loggable, and level 2 always logs. Any other level, or
        // level 1 with debug off, writes nothing.
        if (level == 1 && isDebugEnabled()) {
            Log.d(tag, String.format(format, args));
        } else if (level == 2) {
            Log.w(tag, String.format(format, args));
        }
    }

    public static boolean isDebugEnabled() {
        // Checks the fixed tag, not the tag passed to log.
        return Log.isLoggable(TAG, Log.DEBUG);
    }
}
