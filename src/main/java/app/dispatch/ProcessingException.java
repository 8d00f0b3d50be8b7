/*
 * A checked exception for a failed image processing step, holding a message and, when given, the
 * underlying cause.
 */
package app.dispatch;

/**
 * Processing a captured image failed.
 */
public final class ProcessingException extends Exception {
    public ProcessingException(String message) {
        super(message);
    }

    public ProcessingException(String message, Throwable cause) {
        super(message, cause);
    }
}
