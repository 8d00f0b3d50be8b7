package output;

import java.io.File;

/**
 * The file a processed image was written to.
 */
public final class ProcessedResult {
    public final File file;

    public ProcessedResult(File file) {
        this.file = file;
    }
}
