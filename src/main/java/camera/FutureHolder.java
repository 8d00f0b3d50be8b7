package camera;

import futures.ResultHolder;

/**
 * Holds the source whose value completes another holder.
 */
public final class FutureHolder {
    public final ResultHolder source;

    public FutureHolder(ResultHolder source) {
        this.source = source;
    }
}
