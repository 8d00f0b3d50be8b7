package api;

/**
 * Why a store operation failed.
 */
public enum ErrorCode {
    CANCELLED
}
