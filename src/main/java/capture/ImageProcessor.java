/*
 * Turns a request's image into either an in-memory copy or a file on disk. Both paths close the
 * source image through try-with-resources, even when writing fails.
 */
package capture;

import java.io.IOException;
import java.nio.file.Files;

import app.dispatch.ImageProxy;
import app.dispatch.ProcessingException;
import output.ProcessedResult;

/**
 * Processes a captured image in memory or to its session's file, and closes it.
 */
public final class ImageProcessor {
    public ImageProxy processInMemory(ProcessingRequest request) {
        try (ImageProxy image = request.image) {
            // Cloning keeps the returned image valid after the source closes, and the two share no
            // array.
            return new ImageProxy(image.data.clone());
        }
    }

    public ProcessedResult processToFile(ProcessingRequest request) throws ProcessingException {
        try (ImageProxy image = request.image) {
            // Writes to the session's output file. An IOException, for example from a missing
            // parent directory, is rethrown as a ProcessingException that keeps the cause.
            Files.write(request.session.outputOptions.toPath(), image.data);
            return new ProcessedResult(request.session.outputOptions);
        } catch (IOException e) {
            throw new ProcessingException("Failed to write the image to a file.", e);
        }
    }
}
