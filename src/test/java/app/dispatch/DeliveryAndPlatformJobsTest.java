/*
 * Checks the job kinds of TaskRunnable that deliver results, complete futures, observe live data
 * and call into platform and plugin objects. Each test builds small anonymous or lambda targets,
 * runs one job on the test thread and inspects the received list, a completer's future, a shadow
 * or a view. Several tests first hit the failure path, then set up the missing state and run the
 * job again.
 */
package app.dispatch;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.view.View;
import android.widget.FrameLayout;

import androidx.lifecycle.MutableLiveData;

import com.google.android.datatransport.runtime.scheduling.jobscheduling.JobInfoSchedulerService;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.CompletionException;
import java.util.concurrent.TimeoutException;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLog;

import async.SurfaceListFuture;
import camera.*;
import completer.CompleterHandle;
import futures.ResultHolder;
import holder.LiveDataHolder;
import plugin.MessageCodec;
import transition.ContainerOwner;
import transition.TransitionState;
import webview.ChannelRegistry;
import webview.JavaScriptChannel;

@RunWith(RobolectricTestRunner.class)
public class DeliveryAndPlatformJobsTest {
    private final List<Object> received = new ArrayList<>();

    private static void run(int kind, Object target, Object argument) {
        new TaskRunnable(kind, target, argument).run();
    }

    @Test
    public void tasksFramesAndPauses() {
        Task task = new Task() {};
        ClosableTask closable = new ClosableTask() {};
        Frame frame = new Frame() {};
        // Kinds 0, 2 and 3 each hand one object to a consumer; kind 1 pauses the target and then
        // the argument, skipping a null argument, which gives the order task, closable, frame, 1,
        // 2, 3.
        run(0, task, (ResultCallback<Object>) received::add);
        run(2, closable, (ResultCallback<Object>) received::add);
        run(3, (FrameSink) received::add, frame);
        run(1, (Pausable) () -> received.add(1), (Pausable) () -> received.add(2));
        run(1, (Pausable) () -> received.add(3), null);
        assertEquals(List.of(task, closable, frame, 1, 2, 3), received);
    }

    @Test
    public void sourceValueCompletesTheHolder() {
        ResultHolder source = new ResultHolder();
        source.set("value");
        ResultHolder completer = new ResultHolder();
        // The source already holds "value", so the job copies it straight into the completer.
        run(16, new FutureHolder(source), completer);
        assertEquals("value", completer.value);
    }

    @Test
    public void surfaceTermination() {
        DeferrableSurface surface = new DeferrableSurface();
        int active = DeferrableSurface.activeCount.get();
        surface.terminationFuture.complete(null);
        // A successfully terminated surface drops the active count by one and logs the new active
        // and total counts.
        run(17, surface, "trace");
        assertEquals(active - 1, DeferrableSurface.activeCount.get());
        String line = ShadowLog.getLogsForTag("DeferrableSurface").get(0).msg;
        assertTrue(line, line.contains("active_surfaces=" + (active - 1) + ", total_surfaces=" + DeferrableSurface.totalCount));

        surface.useCount = 2;
        // A failed termination with use count 2 must throw, and its log must end with the trace
        // passed as the argument.
        surface.terminationFuture.obtrudeException(new RuntimeException());
        Exception e = assertThrows(IllegalArgumentException.class, () -> run(17, surface, "trace"));
        assertTrue(e.getMessage().contains(surface + " [closed: false, use_count: 2]"));
        assertTrue(ShadowLog.getLogsForTag("DeferrableSurface").get(1).msg.endsWith("Stack Trace:\ntrace"));
    }

    @Test
    public void surfaceListTimeout() {
        SurfaceListFuture done = new SurfaceListFuture();
        done.complete(List.of());
        CompleterHandle completer = new CompleterHandle();
        // A list that is already complete leaves the completer untouched.
        run(18, done, completer);
        assertFalse(completer.future.isDone());

        SurfaceListFuture pending = new SurfaceListFuture();
        // A still-pending list is cancelled and the completer fails with a TimeoutException.
        run(18, pending, completer);
        assertTrue(pending.isCancelled());
        assertTrue(assertThrows(CompletionException.class, completer.future::join).getCause() instanceof TimeoutException);
    }

    @Test
    public void observedValues() {
        MutableLiveData<Object> liveData = new MutableLiveData<>();
        LiveDataHolder holder = new LiveDataHolder(0, liveData);
        CompleterHandle early = new CompleterHandle();
        // Asking for a value before any has been observed fails with IllegalStateException.
        run(20, holder, early);
        assertTrue(assertThrows(CompletionException.class, early.future::join).getCause() instanceof IllegalStateException);

        LiveDataObserver observer = new LiveDataObserver(Runnable::run, received::add);
        run(19, holder, observer);
        ValueResult result = new ValueResult() {};
        liveData.setValue(new ObservableValue(result));
        CompleterHandle late = new CompleterHandle();
        // Once the observer has seen a value, the job returns its result object itself.
        run(20, holder, late);
        assertSame(result, late.future.join());

        // An inactive observer must drop the later value, so received keeps only the first result.
        observer.active.set(false);
        liveData.setValue(new ObservableValue(null));
        assertEquals(List.of(result), received);
    }

    @Test
    public void finishingAJobWithoutReschedule() {
        JobInfoSchedulerService service = Robolectric.setupService(JobInfoSchedulerService.class);
        // The job must be marked finished without asking for a reschedule.
        run(22, service, null);
        assertTrue(shadowOf(service).getIsJobFinished());
        assertFalse(shadowOf(service).getIsRescheduleNeeded());
    }

    @Test
    public void postingOnAJavaScriptChannel() {
        MessageCodec codec = new MessageCodec();
        ChannelRegistry registry = new ChannelRegistry((channel, message, reply) -> {
            received.add(channel);
            received.add(codec.decode(message));
            reply.accept(codec.encode("ok"));
        });
        JavaScriptChannel channel = new JavaScriptChannel(registry);
        // An unregistered channel throws before anything is sent.
        Exception e = assertThrows(IllegalStateException.class, () -> run(25, channel, "hi"));
        assertEquals("Could not find identifier for JavaScriptChannel.", e.getMessage());
        assertTrue(received.isEmpty());

        registry.instances.add(channel, 7);
        run(25, channel, "hi");
        // The registered id arrives as a Long next to the message, sent under the channel name.
        assertEquals(List.of("dev.flutter.pigeon.webview_flutter_android.JavaScriptChannelFlutterApi.postMessage", List.of(7L, "hi")), received);
    }

    @Test
    public void endingAViewTransition() {
        FrameLayout container = new FrameLayout(RuntimeEnvironment.getApplication());
        View view = new View(RuntimeEnvironment.getApplication());
        container.addView(view);
        container.startViewTransition(view);
        container.removeView(view);
        // Ending the transition must leave the removed view gone and without a parent.
        run(26, container, new ContainerOwner(view, TransitionState.GONE));
        assertEquals(View.GONE, view.getVisibility());
        assertNull(view.getParent());
    }
}
