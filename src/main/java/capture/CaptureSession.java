package capture;

import java.io.File;

/**
 * A request being processed, with its output file (null: in memory).
 */
public final class CaptureSession {
    public final CaptureRequest request;
    public final File outputOptions;

    public CaptureSession(CaptureRequest request, File outputOptions) {
        this.request = request;
        this.outputOptions = outputOptions;
    }
}
