package capture;

import java.util.ArrayList;
import java.util.List;

/**
 * The capture requests not yet finished.
 */
public final class PendingRequests {
    public final List<CaptureRequest> requests = new ArrayList<>();
}
