/*
 * Observes a value and, for each change, queues a kind-21 TaskRunnable carrying this observer and
 * the value on its executor, where the delegate takes the result.
 */
package camera;

import androidx.lifecycle.Observer;

import java.util.concurrent.Executor;
import java.util.concurrent.atomic.AtomicBoolean;
import java.util.function.Consumer;

import app.dispatch.TaskRunnable;

/**
 * Hands each observed result to its delegate while active.
 */
public final class LiveDataObserver implements Observer<Object> {
    /**
     * Starts true; it is atomic, so a write from one thread is seen by reads on another.
     */
    public final AtomicBoolean active = new AtomicBoolean(true);
    public final Executor executor;
    public final Consumer<ValueResult> delegate;

    public LiveDataObserver(Executor executor, Consumer<ValueResult> delegate) {
        this.executor = executor;
        this.delegate = delegate;
    }

    @Override
    public void onChanged(Object value) {
        // Does no work on the calling thread; the value is only wrapped and handed to the
        // executor.
        executor.execute(new TaskRunnable(21, this, value));
    }
}
