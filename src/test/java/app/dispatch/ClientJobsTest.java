/*
 * Exercises the client-side job kinds of TaskRunnable against a real in-memory SQLite database,
 * checking each job's effect through database rows, engine state, logs and the events list. The
 * fields build one shared graph for every test: the database feeds the IndexManager, which feeds
 * both the SyncEngineHolder and the SyncState. Each test drives a job synchronously with run, then
 * reads the result back through query, the mutation queue, pendingWrites or ShadowLog.
 */
package app.dispatch;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.database.DatabaseUtils;
import android.database.sqlite.SQLiteDatabase;
import android.net.ConnectivityManager;
import android.net.NetworkRequest;
import android.util.Log;

import com.google.android.gms.tasks.TaskCompletionSource;
import com.google.protobuf.ByteString;

import java.util.*;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLog;

import api.StoreException;
import auth.User;
import bundle.BundleMetadata;
import channel.ChannelMessage;
import client.*;
import holder.LiveDataHolder;
import local.*;
import model.Version;
import mutation.*;
import remote.*;
import rpc.*;
import time.Timestamp;

@RunWith(RobolectricTestRunner.class)
public class ClientJobsTest {
    /**
     * Collects values from the engine's own callback and from any listener a test registers, so
     * the event checks see both sources.
     */
    private final List<Object> events = new ArrayList<>();
    /**
     * SQLiteDatabase.create(null) gives an in-memory database, so each test instance starts from
     * empty tables.
     */
    private final Database db = new Database(SQLiteDatabase.create(null));
    private final IndexManager indexManager = new IndexManager(db, new LiveDataHolder(0, db), new User("old"));
    private final SyncEngineHolder holder = new SyncEngineHolder(indexManager);
    private final SyncState engine = new SyncState(new RemoteStore(), indexManager, new User("old"), (value, error) -> events.add(value));

    {
        // Jobs sent to holder need an engine; credentialChange shows a holder without one fails
        // with an AssertionError.
        holder.syncEngine = engine;
    }

    /**
     * Runs the job on the calling thread, so a test can assert its effect right after the call.
     */
    private static void run(int kind, Object target, Object argument) {
        new TaskRunnable(kind, target, argument).run();
    }

    /**
     * Returns the first column of the first row as a string, which the tests use with group_concat
     * to check whole tables in one value.
     */
    private String query(String sql) {
        return DatabaseUtils.stringForQuery(db.db, sql, null);
    }

    @Test
    public void awaitingPendingWrites() {
        ShadowLog.setLoggable("Dispatch", Log.DEBUG);
        TaskCompletionSource<Void> now = new TaskCompletionSource<>();
        // With an empty mutation queue the waiter is expected to succeed at once with a null
        // result.
        run(4, holder, now);
        assertTrue(now.getTask().isSuccessful() && now.getTask().getResult() == null);
        assertEquals(1, ShadowLog.getLogsForTag("I").size());

        // A pending batch with id 3 makes later waiters park instead of completing, and they are
        // kept under that id in call order.
        indexManager.mutationQueue.batches.add(new Batch(3, null));
        TaskCompletionSource<Void> first = new TaskCompletionSource<>();
        TaskCompletionSource<Void> second = new TaskCompletionSource<>();
        run(4, holder, first);
        run(4, holder, second);
        assertFalse(first.getTask().isComplete());
        assertEquals(List.of(first, second), engine.pendingWrites.get(3));
    }

    @Test
    public void configuringIndexes() {
        // The stale row must be gone afterwards; only the new definitions "a,b" may remain, in
        // list order.
        db.execute("INSERT INTO index_configuration VALUES ('old')");
        run(5, holder, new ArrayList<>(List.of("a", "b")));
        assertEquals("a,b", query("SELECT group_concat(definition) FROM index_configuration"));
        assertEquals(List.of("a", "b"), indexManager.indexes);
    }

    @Test
    public void addingAndRemovingASyncListener() {
        SyncListener listener = (value, error) -> events.add(value);
        run(7, holder, listener);
        // Registering the listener delivers exactly one null value.
        assertEquals(Collections.singletonList(null), events);
        run(6, holder, listener);
        assertTrue(holder.listenerRegistry.listeners.isEmpty());
    }

    @Test
    public void credentialChange() {
        // A holder whose syncEngine was never set rejects the job with an AssertionError.
        assertThrows(AssertionError.class, () -> run(8, new SyncEngineHolder(indexManager), new User("new")));

        TaskCompletionSource<Void> waiter = new TaskCompletionSource<>();
        engine.pendingWrites.put(1, new ArrayList<>(List.of(waiter)));
        // The same user as the engine's current one must leave waiters and events untouched.
        run(8, holder, new User("old"));
        assertFalse(waiter.getTask().isComplete());
        assertTrue(events.isEmpty());

        indexManager.mutationQueue.batches.add(new Batch(1, List.of(new BatchEntry("a"))));
        // Rows for 'new' form batches 2 and 5; the 'other' row must be ignored.
        db.execute("INSERT INTO mutations VALUES ('new', 2, 'b'), ('new', 2, 'c'), ('new', 5, 'd'), ('other', 1, 'e')");
        db.execute("INSERT INTO remote_documents VALUES ('a', 'A'), ('c', 'C')");
        db.execute("INSERT INTO index_configuration VALUES ('i')");
        // Enabled before the switch so the test can check the watch stream is running again
        // afterwards.
        engine.remoteStore.enableNetwork();
        run(8, holder, new User("new"));

        assertEquals(api.ErrorCode.CANCELLED, ((StoreException) waiter.getTask().getException()).code);
        assertTrue(engine.pendingWrites.isEmpty());
        assertEquals(List.of("i"), indexManager.indexes);
        // After the switch the queue holds the new user's batches, the first being batch 2 with
        // entries b and c.
        assertEquals(2, indexManager.mutationQueue.batches.get(0).entries.size());
        assertEquals(5, indexManager.mutationQueue.highestBatchId());
        // Keys come from the old batch (a) and the new user's rows (b, c, d); a and c take their
        // values from remote_documents, b and d have no row and map to null.
        assertEquals("[{a=A, b=null, c=C, d=null}]", events.toString());
        assertTrue(engine.remoteStore.networkEnabled && engine.remoteStore.watchStream.isStarted());
    }

    @Test
    public void savingBundleMetadata() {
        Map<String, BundleMetadata> map = new HashMap<>();
        BundleMetadata metadata = new BundleMetadata("b", 1, new Version(new Timestamp(7, 8)), 9, 10);
        // With this holder kind the metadata goes into the map under its bundle id instead of the
        // database.
        run(23, new IndexManager(db, new LiveDataHolder(21, map), new User("u")), metadata);
        assertSame(metadata, map.get("b"));

        run(23, indexManager, metadata);
        // Same bundle id "b" replaces the first row, so the concatenation is b,2,7,8,9,10 giving
        // "b278910".
        run(23, indexManager, new BundleMetadata("b", 2, new Version(new Timestamp(7, 8)), 9, 10));
        assertEquals("b278910", query("SELECT group_concat(bundle_id || schema_version || create_time_seconds || create_time_nanos || total_documents || total_bytes) FROM bundles"));
    }

    @Test
    public void settingTheStreamToken() {
        ByteString token = ByteString.copyFrom(new byte[] {1});
        run(24, indexManager, token);
        assertSame(token, indexManager.mutationQueue.streamToken);
    }

    @Test
    public void loggingReceivedHeaders() {
        StreamHandler handler = new StreamHandler(new ClientStream());
        // Arguments alternate name and value, giving date=today and secret=x.
        Headers headers = new Headers("date".getBytes(), "today".getBytes(), "secret".getBytes(), "x".getBytes());
        run(27, handler, headers);
        ShadowLog.setLoggable("Dispatch", Log.DEBUG);
        // A header set holding only the filtered secret entry must log nothing.
        run(27, handler, new Headers("secret".getBytes(), "x".getBytes()));
        assertTrue(ShadowLog.getLogsForTag("ClientStream").isEmpty());
        run(27, handler, headers);
        // The first log line comes from the third call and shows only the unfiltered date header.
        assertTrue(ShadowLog.getLogsForTag("ClientStream").get(0).msg.endsWith("Stream received headers: {date=today}"));
    }

    @Test
    public void closingAStream() {
        ShadowLog.setLoggable("Dispatch", Log.DEBUG);
        ClientStream stream = new ClientStream();
        StreamHandler handler = new StreamHandler(stream);
        // Closing a stream that was never started fails with an AssertionError.
        assertThrows(AssertionError.class, () -> run(28, handler, new Status(0, null)));

        stream.start();
        Status failed = new Status(14, "unavailable");
        run(28, handler, failed);
        // A failing status moves the stream to Error and keeps that status object, logged first at
        // debug then at warn level.
        assertEquals(StreamState.Error, stream.state);
        assertSame(failed, stream.status);
        List<ShadowLog.LogItem> logs = ShadowLog.getLogsForTag("ClientStream");
        assertEquals(Log.DEBUG, logs.get(0).type);
        assertEquals(Log.WARN, logs.get(1).type);
    }

    @Test
    public void defaultUnregistersTheNetworkCallback() {
        ConnectivityManager manager = RuntimeEnvironment.getApplication().getSystemService(ConnectivityManager.class);
        NetworkCallback callback = new NetworkCallback();
        manager.registerNetworkCallback(new NetworkRequest.Builder().build(), callback);
        // A kind with no dedicated handler is expected to unregister the callback from the manager
        // in the message.
        run(99, new ChannelMessage(0, null, manager, null, null), callback);
        assertTrue(shadowOf(manager).getNetworkCallbacks().isEmpty());
    }
}
