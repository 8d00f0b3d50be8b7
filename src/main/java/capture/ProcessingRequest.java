package capture;

import app.dispatch.ImageProxy;

/**
 * A captured image to process for a session.
 */
public final class ProcessingRequest {
    public final CaptureSession session;
    public final ImageProxy image;

    public ProcessingRequest(CaptureSession session, ImageProxy image) {
        this.session = session;
        this.image = image;
    }
}
