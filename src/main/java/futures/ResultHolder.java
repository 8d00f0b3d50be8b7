package futures;

/**
 * Holds a result: a value or an exception.
 */
public final class ResultHolder {
    public Object value;
    public Exception exception;

    public void set(Object value) {
        this.value = value;
    }

    public void setException(Exception exception) {
        this.exception = exception;
    }
}
