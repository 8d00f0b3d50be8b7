package camera;

/**
 * Takes a result.
 */
public interface ResultCallback<T> {
    void onResult(T result);
}
