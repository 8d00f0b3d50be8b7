/*
 * Robolectric tests for the capture steps run through TaskRunnable kinds: processing in memory or
 * to a file, failures, delivery checks, removal of pending requests and closing of images. A
 * recording Receiver collects the results in a list, and the main looper is idled so that posted
 * deliveries run before the assertions.
 */
package app.dispatch;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import java.io.File;
import java.io.IOException;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.ExecutionException;
import java.util.concurrent.Executors;
import java.util.concurrent.RejectedExecutionException;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import callback.Receiver;
import capture.*;
import plugin.CallbackPair;

@RunWith(RobolectricTestRunner.class)
public class CaptureJobsTest {
    @Rule
    public TemporaryFolder folder = new TemporaryFolder();

    /**
     * Every callback appends here, so the tests can check both the order and the type of what was
     * delivered.
     */
    private final List<Object> results = new ArrayList<>();
    private final Receiver receiver = new Receiver() {
        public void onCaptured(ImageProxy image) { results.add(image); }
        public void onSaved(String path) { results.add(path); }
        public void onError(ProcessingException exception) { results.add(exception); }
    };
    private final ImageProxy image = new ImageProxy(new byte[] {1, 2});
    /**
     * Runnable::run makes the callback executor synchronous. The callback pair names saved.jpg,
     * which the file test expects back as an absolute path.
     */
    private final CaptureRequest request = new CaptureRequest(new CaptureCallbacks(Runnable::run, new CallbackPair(new File("saved.jpg"), receiver)));

    /**
     * Completes the capture step first, then runs kind-10 processing, then idles the main looper
     * so anything posted there runs before the method returns.
     */
    private void process(File output, ImageProxy captured) {
        request.captureCompleter.set(null);
        new TaskRunnable(10, new ImageProcessor(), new ProcessingRequest(new CaptureSession(request, output), captured)).run();
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void processingInMemoryDeliversACopy() {
        process(null, image);
        assertArrayEquals(image.data, ((ImageProxy) results.get(0)).data);
        assertNotSame(image, results.get(0));
        // After in-memory delivery, the source image must be closed and the request marked done.
        assertTrue(image.closed && request.done);
    }

    @Test
    public void processingToAFileDeliversTheCallbackFilePath() throws IOException {
        File file = folder.newFile();
        process(file, image);
        // The reported path comes from the callback pair's file, not from the file actually
        // written.
        assertEquals(List.of(new File("saved.jpg").getAbsolutePath()), results);
        assertArrayEquals(image.data, Files.readAllBytes(file.toPath()));
    }

    @Test
    public void processingFailuresDeliverAnError() {
        // A file under a missing directory makes the write fail, and the error keeps the
        // IOException as its cause. A null image then yields the generic message checked below.
        process(new File(folder.getRoot(), "missing/out.jpg"), image);
        assertTrue(((Exception) results.get(0)).getCause() instanceof IOException);
        process(null, null);
        assertEquals("Processing failed.", ((Exception) results.get(1)).getMessage());
    }

    @Test
    public void deliveryRules() {
        CaptureSession session = new CaptureSession(request, null);
        // Kind 12 throws IllegalStateException while the capture completer is still unset.
        assertThrows(IllegalStateException.class, () -> new TaskRunnable(12, session, null).run());
        request.captureCompleter.set(null);
        // Kind 11 run on a plain worker thread fails with IllegalStateException, which the future
        // wraps in an ExecutionException.
        ExecutionException offMain = assertThrows(ExecutionException.class, () -> Executors.newSingleThreadExecutor().submit(new TaskRunnable(11, session, image)).get());
        assertTrue(offMain.getCause() instanceof IllegalStateException);
        request.aborted = true;
        // For an aborted request, kind 9 delivers nothing and leaves done false.
        new TaskRunnable(9, session, null).run();
        assertTrue(results.isEmpty() && !request.done);

        // This executor rejects every task. Kind 11 lets the rejection escape but still marks the
        // request done.
        CaptureRequest rejected = new CaptureRequest(new CaptureCallbacks(task -> { throw new RejectedExecutionException(); }, null));
        rejected.captureCompleter.set(null);
        assertThrows(RejectedExecutionException.class, () -> new TaskRunnable(11, new CaptureSession(rejected, null), null).run());
        assertTrue(rejected.done);
    }

    @Test
    public void errorWithoutCallbackThrows() {
        CaptureCallbacks callbacks = new CaptureCallbacks(Runnable::run, null);
        // Kind 15 with a null callback pair throws with this message.
        Exception e = assertThrows(IllegalStateException.class, () -> new TaskRunnable(15, callbacks, null).run());
        assertEquals("One and only one callback is allowed.", e.getMessage());
    }

    @Test
    public void removingAPendingRequest() {
        PendingRequests pending = new PendingRequests();
        pending.requests.add(request);
        // Kind 13 removes the given request from the pending list.
        new TaskRunnable(13, pending, request).run();
        assertTrue(pending.requests.isEmpty());
    }

    @Test
    public void resourceCloserClosesTheImage() {
        // ResourceCloser with kind 5 closes the image passed to it.
        new ResourceCloser(null, image, 5).close(null);
        assertTrue(image.closed);
    }
}
