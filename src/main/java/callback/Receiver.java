package callback;

import app.dispatch.ImageProxy;
import app.dispatch.ProcessingException;

/**
 * Receives the result of a capture.
 */
public interface Receiver {
    void onCaptured(ImageProxy image);

    void onSaved(String path);

    void onError(ProcessingException exception);
}
