/*
 * Runs three jobs the way an app would and prints what each produced. A sync waiter completes at
 * once while no batch is pending, then waits under the batch id once a mutation row is loaded. An
 * image processing job saves a capture to a temporary file, and a channel job posts a message that
 * the host handler decodes and prints.
 */
package app.dispatch;

import android.database.sqlite.SQLiteDatabase;

import com.google.android.gms.tasks.TaskCompletionSource;

import java.io.File;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;

import auth.User;
import callback.Receiver;
import capture.*;
import client.*;
import holder.LiveDataHolder;
import local.*;
import plugin.*;
import remote.RemoteStore;
import webview.*;

/** Runs three jobs as an app would and prints their results: mvn -B test -Dtest=Example */
@RunWith(RobolectricTestRunner.class)
public class Example {
    @Test
    public void run() throws Exception {
        Database db = new Database(SQLiteDatabase.create(null));
        IndexManager store = new IndexManager(db, new LiveDataHolder(0, db), new User("ann"));
        SyncEngineHolder client = new SyncEngineHolder(store);
        // A null callback is passed because this run only reads pendingWrites.
        client.syncEngine = new SyncState(new RemoteStore(), store, new User("ann"), null);
        TaskCompletionSource<Void> first = new TaskCompletionSource<>();
        new TaskRunnable(4, client, first).run();
        // Adds batch 7 for ann; IndexStartTask then loads it so the next waiter has a batch to
        // wait on.
        db.execute("INSERT INTO mutations VALUES (?, ?, ?)", "ann", 7, "rooms/a");
        new IndexStartTask(store, 1).run();
        TaskCompletionSource<Void> second = new TaskCompletionSource<>();
        new TaskRunnable(4, client, second).run();
        System.out.println("No batch: done " + first.getTask().isComplete() + "; batch 7 loaded: done " + second.getTask().isComplete() + ", waiting under " + client.syncEngine.pendingWrites.keySet());

        Receiver receiver = new Receiver() {
            public void onCaptured(ImageProxy image) {}
            public void onSaved(String path) { System.out.println("Image saved to " + path); }
            public void onError(ProcessingException e) {}
        };
        File file = File.createTempFile("photo", ".jpg");
        CaptureRequest request = new CaptureRequest(new CaptureCallbacks(Runnable::run, new CallbackPair(file, receiver)));
        // Completes the capture step before the processing job runs.
        request.captureCompleter.set(null);
        new TaskRunnable(10, new ImageProcessor(), new ProcessingRequest(new CaptureSession(request, file), new ImageProxy(new byte[] {1}))).run();
        // Drains work posted to the main looper so callbacks queued there run before the test goes
        // on.
        ShadowLooper.idleMainLooper();

        MessageCodec codec = new MessageCodec();
        ChannelRegistry registry = new ChannelRegistry((name, message, reply) -> System.out.println("Host got " + codec.decode(message)));
        JavaScriptChannel channel = new JavaScriptChannel(registry);
        // Without an identifier the post would throw IllegalStateException, as the channel test
        // shows.
        registry.instances.add(channel, 1);
        new TaskRunnable(25, channel, "hello").run();
    }
}
