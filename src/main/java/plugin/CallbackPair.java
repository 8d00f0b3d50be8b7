package plugin;

/**
 * A capture's output file and the Receiver of its result.
 */
public final class CallbackPair {
    public final Object file;
    public final Object receiver;

    public CallbackPair(Object file, Object receiver) {
        this.file = file;
        this.receiver = receiver;
    }
}
