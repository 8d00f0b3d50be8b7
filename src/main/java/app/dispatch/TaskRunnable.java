/*
 * Runs one of many small unrelated actions, picked by kind, on a target and an argument fixed at
 * construction, so one Runnable class can be posted to any executor for all of them. Each branch
 * casts target and argument to its own types, so a creator must pair each kind with matching
 * objects or run throws ClassCastException. The capture kinds form a chain: kind 10 processes a
 * request and posts kind 9, 11 or 12 to the main thread, which post kind 14, kind 15 or a
 * ResultRunnable to the callback executor. Kinds 4 and 8 share the sync engine's pendingWrites
 * map.
 */
package app.dispatch;

import android.app.job.JobParameters;
import android.net.ConnectivityManager;
import android.support.v4.media.session.a_2;
import android.view.ViewGroup;

import androidx.lifecycle.LiveData;

import com.google.android.datatransport.runtime.scheduling.jobscheduling.JobInfoSchedulerService;
import com.google.android.gms.tasks.TaskCompletionSource;
import com.google.protobuf.ByteString;

import java.io.File;
import java.io.Serializable;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Objects;
import java.util.Set;
import java.util.concurrent.ExecutionException;
import java.util.concurrent.TimeoutException;
import java.util.concurrent.atomic.AtomicBoolean;

import api.ErrorCode;
import api.ListenerHandle;
import api.StoreException;
import async.SurfaceListFuture;
import auth.User;
import bundle.BundleMetadata;
import callback.Receiver;
import camera.DeferrableSurface;
import camera.FutureHolder;
import camera.LiveDataObserver;
import camera.ObservableValue;
import camera.ResultCallback;
import camera.ValueResult;
import capture.CaptureCallbacks;
import capture.CaptureRequest;
import capture.CaptureSession;
import capture.ImageProcessor;
import capture.PendingRequests;
import capture.ProcessingRequest;
import channel.ChannelMessage;
import checks.Assertions;
import client.StreamHandler;
import client.SyncEngineHolder;
import client.SyncListener;
import client.SyncState;
import collection.KeySet;
import completer.CompleterHandle;
import debug.DebugLog;
import executors.MainExecutors;
import futures.ResultHolder;
import holder.LiveDataHolder;
import local.Database;
import local.IndexConfigTask;
import local.IndexManager;
import local.IndexStartTask;
import logging.Logger;
import model.DocumentKeys;
import mutation.Batch;
import mutation.BatchEntry;
import output.ProcessedResult;
import plugin.CallbackPair;
import plugin.MessageCodec;
import remote.ClientStream;
import remote.ForbiddenHeaders;
import remote.NetworkCallback;
import remote.RemoteStore;
import remote.StreamState;
import rpc.AsciiKey;
import rpc.Headers;
import rpc.Status;
import support.Counter;
import time.Timestamp;
import transition.ContainerOwner;
import transition.TransitionState;
import util.Preconditions;
import webview.ChannelRegistry;
import webview.JavaScriptChannel;
import webview.MessageReply;

/**
 * Fields are final, so an instance does the same work each time it runs; kinds 0 to 28 have their
 * own branch and every other value falls to the default branch.
 */
public final class TaskRunnable implements Runnable {
    public final int kind;
    public final Object target;
    public final Object argument;

    public TaskRunnable(int kind, Object target, Object argument) {
        this.kind = kind;
        this.target = target;
        this.argument = argument;
    }

    @Override
    public final void run() {
        switch (kind) {
            case 0: {
                Task task = (Task) target;
                ((ResultCallback) argument).onResult(task);
                return;
            }
            case 1: {
                // The target is paused unconditionally and must be non-null; the argument is
                // optional and is skipped when null.
                Pausable first = (Pausable) target;
                first.pause();
                Pausable second = (Pausable) argument;
                if (second != null) {
                    second.pause();
                }
                return;
            }
            case 2: {
                ClosableTask task = (ClosableTask) target;
                ((ResultCallback) argument).onResult(task);
                return;
            }
            case 3: {
                FrameSink sink = (FrameSink) target;
                Frame frame = (Frame) argument;
                sink.accept(frame);
                return;
            }
            case 4: {
                SyncEngineHolder holder = (SyncEngineHolder) target;
                TaskCompletionSource completion = (TaskCompletionSource) argument;
                SyncState engine = holder.syncEngine;
                // The waiter is still registered when the network is off; the log only warns that
                // it will stay pending until writes can be sent.
                if (!engine.remoteStore.networkEnabled) {
                    Logger.log(1, "I", "The network is disabled. The task returned by 'awaitPendingWrites()' will not complete until the network is enabled.");
                }
                int batchId = engine.indexManager.mutationQueue.highestBatchId();
                // A highest batch id of -1 means the mutation queue holds no batch, so the task
                // completes at once with null.
                if (batchId == -1) {
                    completion.setResult(null);
                } else {
                    HashMap listeners = engine.pendingWrites;
                    // Waiters are grouped per batch id: the first waiter for, say, batch 7 creates
                    // the list and later ones are appended; containsKey and get both use a boxed
                    // Integer, so they address the same key.
                    if (!listeners.containsKey(batchId)) {
                        listeners.put(batchId, new ArrayList());
                    }
                    ((List) listeners.get(Integer.valueOf(batchId))).add(completion);
                }
                return;
            }
            case 5: {
                IndexManager indexManager = ((SyncEngineHolder) target).indexManager;
                ArrayList configurations = (ArrayList) argument;
                // The index configuration runs inside persistence.runTask under the label
                // "Configure indexes" rather than directly on this thread's state.
                IndexConfigTask task = new IndexConfigTask(indexManager, configurations, 1);
                indexManager.persistence.runTask("Configure indexes", task);
                return;
            }
            case 6: {
                SyncEngineHolder holder = (SyncEngineHolder) target;
                ListenerHandle listener = (ListenerHandle) argument;
                holder.listenerRegistry.listeners.remove(listener);
                return;
            }
            case 7: {
                SyncEngineHolder holder = (SyncEngineHolder) target;
                SyncListener listener = (SyncListener) argument;
                Set<ListenerHandle> listeners = holder.listenerRegistry.listeners;
                // The listener is added to the registry before it receives its first onEvent(null,
                // null) call.
                listeners.add(listener);
                listener.onEvent(null, null);
                return;
            }
            case 8: {
                SyncEngineHolder holder = (SyncEngineHolder) target;

                // Fails fast when the engine has not been set, before any field of it is read.
                Assertions.check("SyncEngine not yet initialized", holder.syncEngine != null);
                User user = (User) argument;
                Logger.log(1, "FirestoreClient", "Credential changed. Current user: %s", user.uid);
                SyncState engine = holder.syncEngine;

                // The comparison must come before currentUser is overwritten, otherwise it would
                // always compare the new user with itself.
                boolean userChanged = !engine.currentUser.equals(user);
                engine.currentUser = user;

                if (userChanged) {
                    // Every waiter from case 4 is failed with CANCELLED and the map is cleared, so
                    // no waiter registered under the old user is completed later.
                    for (Object entry : engine.pendingWrites.entrySet()) {
                        for (TaskCompletionSource source : (List<TaskCompletionSource>) ((Map.Entry) entry).getValue()) {
                            source.setException(new StoreException("'waitForPendingWrites' task is cancelled due to User change.", ErrorCode.CANCELLED));
                        }
                    }
                    engine.pendingWrites.clear();

                    IndexManager indexManager = engine.indexManager;
                    // The old user's batches are read before switchUser, because afterwards the
                    // queue reports the new user's batches.
                    List oldBatches = indexManager.mutationQueue.allBatches();

                    indexManager.switchUser(user);
                    // The index manager is started before the mutation queue, each through
                    // persistence.runTask.
                    indexManager.persistence.runTask("Start IndexManager", new IndexStartTask(indexManager, 0));
                    indexManager.persistence.runTask("Start MutationQueue", new IndexStartTask(indexManager, 1));

                    List newBatches = indexManager.mutationQueue.allBatches();

                    // Collect the keys touched by the batches of both the old and the new user.
                    KeySet changeDocuments = DocumentKeys.EMPTY;
                    // Keys from both lists go into one set, so a key touched by both users is
                    // fetched only once.
                    for (List batches : Arrays.asList(oldBatches, newBatches)) {
                        for (Object batch : batches) {
                            for (BatchEntry entry : (List<BatchEntry>) ((Batch) batch).entries) {
                                changeDocuments = changeDocuments.insert(entry.key);
                            }
                        }
                    }

                    // Reads the current local documents for every collected key and emits them,
                    // without a second argument.
                    engine.emitChanges(indexManager.localDocuments.getDocuments(changeDocuments), null);
                }

                RemoteStore remoteStore = engine.remoteStore;
                // Streams are restarted only when the network was on: the flag is cleared, the
                // network disabled, the online state updated, both streams reset, then the network
                // enabled again.
                if (remoteStore.networkEnabled) {
                    Logger.log(1, "RemoteStore", "Restarting streams for new credential.");
                    remoteStore.networkEnabled = false;
                    remoteStore.disableNetwork();
                    remoteStore.onlineState.update(1);
                    remoteStore.writeStream.reset();
                    remoteStore.watchStream.reset();
                    remoteStore.enableNetwork();
                }
                return;
            }
            case 9: {
                CaptureSession session = (CaptureSession) target;
                CaptureRequest captureRequest = session.request;
                ProcessingException exception = (ProcessingException) argument;
                a_2.d();
                // An aborted request gets no callback at all; otherwise the capture future must
                // already be done, or checkState throws with the given message.
                if (!captureRequest.aborted) {
                    Preconditions.checkState("onImageCaptured() must be called before onFinalResult()", captureRequest.captureCompleter.future.isDone());
                    captureRequest.markDone();
                    CaptureCallbacks callbacks = captureRequest.callbacks;
                    a_2.d();
                    // The error is delivered as kind 15 on the callbacks' own executor, after the
                    // request has been marked done.
                    callbacks.executor.execute(new TaskRunnable(15, callbacks, exception));
                }
                return;
            }
            case 10: {
                ImageProcessor imageProcessor = (ImageProcessor) target;
                ProcessingRequest processingRequest = (ProcessingRequest) argument;
                CaptureSession session = processingRequest.session;
                try {
                    // Without output options the image stays in memory and goes out as kind 11;
                    // with them it is written by processToFile and goes out as kind 12.
                    if (session.outputOptions == null) {
                        ImageProxy result = imageProcessor.processInMemory(processingRequest);
                        MainExecutors.mainThread().execute(new TaskRunnable(11, session, result));
                    } else {
                        ProcessedResult result = imageProcessor.processToFile(processingRequest);
                        MainExecutors.mainThread().execute(new TaskRunnable(12, session, result));
                    }
                } catch (ProcessingException e) {
                    MainExecutors.mainThread().execute(new TaskRunnable(9, session, e));
                } catch (OutOfMemoryError e) {
                    ProcessingException exception = new ProcessingException("Processing failed due to low memory.", e);
                    MainExecutors.mainThread().execute(new TaskRunnable(9, session, exception));
                } catch (RuntimeException e) {
                    ProcessingException exception = new ProcessingException("Processing failed.", e);
                    MainExecutors.mainThread().execute(new TaskRunnable(9, session, exception));
                }
                return;
            }
            case 11: {
                CaptureSession session = (CaptureSession) target;
                CaptureRequest captureRequest = session.request;
                ImageProxy proxy = (ImageProxy) argument;
                a_2.d();
                if (!captureRequest.aborted) {
                    Preconditions.checkState("onImageCaptured() must be called before onFinalResult()", captureRequest.captureCompleter.future.isDone());
                    captureRequest.markDone();
                    CaptureCallbacks callbacks = captureRequest.callbacks;
                    // The in-memory image is handed on to a ResultRunnable of kind 3 on the
                    // callbacks' executor.
                    callbacks.executor.execute(new ResultRunnable(3, callbacks, proxy));
                }
                return;
            }
            case 12: {
                CaptureSession session = (CaptureSession) target;
                CaptureRequest captureRequest = session.request;
                ProcessedResult result = (ProcessedResult) argument;

                a_2.d();
                if (!captureRequest.aborted) {
                    Preconditions.checkState("onImageCaptured() must be called before onFinalResult()", captureRequest.captureCompleter.future.isDone());
                    captureRequest.markDone();
                    CaptureCallbacks callbacks = captureRequest.callbacks;
                    // The saved result is delivered as kind 14 on the callbacks' executor.
                    callbacks.executor.execute(new TaskRunnable(14, callbacks, result));
                }
                return;
            }
            case 13: {
                PendingRequests pending = (PendingRequests) target;
                CaptureRequest captureRequest = (CaptureRequest) argument;
                pending.requests.remove(captureRequest);
                return;
            }
            case 14: {
                CaptureCallbacks callbacks = (CaptureCallbacks) target;
                CallbackPair pair = callbacks.callback;
                Objects.requireNonNull(pair);
                ProcessedResult result = (ProcessedResult) argument;
                Objects.requireNonNull(result);
                // The reported path comes from the callback pair's file; the result is only
                // checked for null.
                File file = (File) pair.file;
                String absolutePath = file.getAbsolutePath();
                Receiver receiver = (Receiver) pair.receiver;
                receiver.onSaved(absolutePath);
                return;
            }
            case 15: {
                CaptureCallbacks callbacks = (CaptureCallbacks) target;
                CallbackPair pair = callbacks.callback;
                // A missing callback pair fails the error delivery with IllegalStateException
                // instead of dropping the error.
                if (pair == null) {
                    throw new IllegalStateException("One and only one callback is allowed.");
                }
                ProcessingException exception = (ProcessingException) argument;
                Receiver receiver = (Receiver) pair.receiver;
                receiver.onError(exception);
                return;
            }
            case 16: {
                ResultHolder completer = (ResultHolder) argument;
                FutureHolder holder = (FutureHolder) target;
                try {
                    // These branches never run; they only make the catch clauses for the checked
                    // ExecutionException and InterruptedException legal Java, so in practice the
                    // completer receives source.value.
                    if (false) {
                        throw (ExecutionException) null;
                    }
                    if (false) {
                        throw (InterruptedException) null;
                    }
                    completer.set(holder.source.value);
                } catch (ExecutionException e) {
                    completer.setException(e);
                } catch (InterruptedException e) {
                    completer.setException(e);
                }
                return;
            }
            case 17: {
                DeferrableSurface deferrableSurface = (DeferrableSurface) target;
                String stackTrace = (String) argument;
                try {
                    // Blocks until the surface's termination future completes; on success the
                    // active count drops by one and is logged with the total count.
                    deferrableSurface.terminationFuture.get();
                    deferrableSurface.logCounts(DeferrableSurface.activeCount.decrementAndGet(), DeferrableSurface.totalCount.get(), "Surface terminated");
                } catch (Exception e) {
                    DebugLog.error("DeferrableSurface", "Unexpected surface termination for " + deferrableSurface + "\nStack Trace:\n" + stackTrace);
                    // The closed flag and use count are read under the surface's lock for the
                    // message, and the failure is rethrown as IllegalArgumentException with the
                    // logged creation stack trace.
                    synchronized (deferrableSurface.lock) {
                        throw new IllegalArgumentException(String.format("DeferrableSurface %s [closed: %b, use_count: %s] terminated with unexpected exception.", deferrableSurface, Boolean.valueOf(deferrableSurface.closed), Integer.valueOf(deferrableSurface.useCount)), e);
                    }
                }
                return;
            }
            case 18: {
                SurfaceListFuture future = (SurfaceListFuture) target;
                // Acts only when the surface list is still pending: the completer fails with a
                // TimeoutException and the future is cancelled with interruption; a finished
                // future is left alone.
                if (!future.isDone()) {
                    TimeoutException exception = new TimeoutException("Cannot complete surfaceList within 5000");
                    ((CompleterHandle) argument).setException(exception);
                    future.cancel(true);
                }
                return;
            }
            case 19: {
                LiveDataHolder holder = (LiveDataHolder) target;
                LiveDataObserver observer = (LiveDataObserver) argument;
                LiveData liveData = (LiveData) holder.target;
                // observeForever registers the observer with no lifecycle owner.
                liveData.observeForever(observer);
                return;
            }
            case 20: {
                LiveDataHolder holder = (LiveDataHolder) target;
                LiveData liveData = (LiveData) holder.target;
                CompleterHandle completer = (CompleterHandle) argument;
                ObservableValue observable = (ObservableValue) liveData.getValue();
                // LiveData holds no value until one is posted, so a null value fails the completer
                // instead of completing it with null.
                if (observable == null) {
                    completer.setException(new IllegalStateException("Observable has not yet been initialized with a value."));
                } else {
                    ValueResult result = observable.value;
                    completer.set(result);
                }
                return;
            }
            case 21: {
                LiveDataObserver observer = (LiveDataObserver) target;
                AtomicBoolean active = observer.active;
                // Values arriving after the active flag is cleared are dropped rather than passed
                // to the delegate.
                if (active.get()) {
                    ObservableValue observable = (ObservableValue) argument;
                    ValueResult result = observable.value;
                    observer.delegate.accept(result);
                }
                return;
            }
            case 22: {
                JobInfoSchedulerService scheduler = (JobInfoSchedulerService) target;
                // Passing false to jobFinished tells the JobScheduler not to reschedule the job.
                scheduler.jobFinished((JobParameters) argument, false);
                return;
            }
            case 23: {
                LiveDataHolder holder = ((IndexManager) target).bundleCache;
                BundleMetadata metadata = (BundleMetadata) argument;
                // A holder of kind 21 keeps metadata in an in-memory map keyed by bundle id; any
                // other kind writes a row to the bundles table.
                switch (holder.kind) {
                    case 21: {
                        Map metadataById = (HashMap) holder.target;
                        metadataById.put(metadata.bundleId, metadata);
                        break;
                    }
                    default: {
                        Timestamp timestamp = metadata.createTime.timestamp;

                        // The array order matches the column list of the statement; INSERT OR
                        // REPLACE means saving the same bundle id twice keeps only the later row.
                        Object[] values = new Object[6];
                        String bundleId = metadata.bundleId;
                        values[0] = bundleId;
                        values[1] = metadata.schemaVersion;
                        Long seconds = timestamp.seconds;
                        values[2] = seconds;
                        Integer nanos = timestamp.nanos;
                        values[3] = nanos;
                        Integer numDocuments = metadata.totalDocuments;
                        values[4] = numDocuments;
                        Long totalBytes = metadata.totalBytes;
                        values[5] = totalBytes;

                        ((Database) holder.target).execute("INSERT OR REPLACE INTO bundles (bundle_id, schema_version, create_time_seconds, create_time_nanos, total_documents, total_bytes) VALUES (?, ?, ?, ?, ?, ?)", values);
                        break;
                    }
                }
                return;
            }
            case 24: {
                IndexManager indexManager = (IndexManager) target;
                ByteString token = (ByteString) argument;
                // Stores the given token on the mutation queue.
                indexManager.mutationQueue.setStreamToken(token);
                return;
            }
            case 25: {
                Counter counter = new Counter(16);
                String message = (String) argument;
                JavaScriptChannel javaScriptChannelHost = (JavaScriptChannel) target;
                ChannelRegistry pigeonRegistrar = javaScriptChannelHost.registry;

                // The channel must already be registered with the registry; an unknown instance
                // has no identifier and fails with IllegalStateException.
                Long identifier = pigeonRegistrar.instances.getIdentifier(javaScriptChannelHost);
                if (identifier == null) {
                    throw new IllegalStateException("Could not find identifier for JavaScriptChannel.");
                }

                ChannelMessage api = new ChannelMessage(24, "dev.flutter.pigeon.webview_flutter_android.JavaScriptChannelFlutterApi.postMessage", pigeonRegistrar.messenger, new MessageCodec(), null);
                // The message is sent as a two-element list of identifier then text over the named
                // channel.
                api.send(new ArrayList<>(Arrays.asList(new Serializable[]{identifier, message})), new MessageReply(counter, 4));
                return;
            }
            case 26: {
                ViewGroup container = (ViewGroup) target;
                ContainerOwner owner = (ContainerOwner) argument;

                // The view transition is ended on the container before the owner's state is
                // applied to the same view.
                container.endViewTransition(owner.view);

                TransitionState visibility = owner.state;
                visibility.applyState(owner.view);
                return;
            }
            case 27: {
                StreamHandler streamHandler = (StreamHandler) target;
                // Header work is done only when debug logging is on, so normal runs skip decoding
                // the names.
                if (Logger.isDebugEnabled()) {
                    Map<String, String> headers = new HashMap<>();
                    Set<String> headerNames;
                    Headers headerBlock = (Headers) argument;
                    if (headerBlock.size == 0) {
                        headerNames = Collections.emptySet();
                    } else {
                        headerNames = new HashSet<>(headerBlock.size);
                        for (int i = 0; i < headerBlock.size; i++) {
                            // The byte-array constructor with high byte 0 maps each byte to one
                            // char, so names are read as single-byte characters.
                            headerNames.add(new String(headerBlock.nameBytes(i), 0));
                        }
                        headerNames = Collections.unmodifiableSet(headerNames);
                    }
                    for (String name : headerNames) {
                        // Names are lower-cased with Locale.ENGLISH so matching against
                        // ForbiddenHeaders.NAMES does not depend on the device locale; only
                        // matching headers are copied with their values.
                        if (ForbiddenHeaders.NAMES.contains(name.toLowerCase(Locale.ENGLISH))) {
                            headers.put(name, (String) headerBlock.get(new AsciiKey(name, Headers.ASCII)));
                        }
                    }

                    // Nothing is logged when no header matched; %x prints the stream's identity
                    // hash in hex to tell stream instances apart.
                    if (!headers.isEmpty()) {
                        ClientStream stream = streamHandler.stream;
                        Logger.log(1, stream.getClass().getSimpleName(), "(%x) Stream received headers: %s", System.identityHashCode(stream), headers);
                    }
                }
                return;
            }
            case 28: {
                StreamHandler streamHandler = (StreamHandler) target;
                Status status = (Status) argument;
                // An OK status is logged at level 1 and any other status at level 2 with the
                // status text.
                if (status.isOk()) {
                    ClientStream stream = streamHandler.stream;
                    Logger.log(1, stream.getClass().getSimpleName(), "(%x) Stream closed.", System.identityHashCode(stream));
                } else {
                    ClientStream stream = streamHandler.stream;
                    Logger.log(2, stream.getClass().getSimpleName(), "(%x) Stream closed with status: %s.", System.identityHashCode(stream), status);
                }

                ClientStream stream = streamHandler.stream;
                // The stream must be started; after the check it is closed with StreamState.Error
                // and the received status, whether or not the status was OK.
                Assertions.check("Can't handle server close on non-started stream!", stream.isStarted());

                stream.close(StreamState.Error, status);
                return;
            }
            default: {
                ChannelMessage api = (ChannelMessage) target;
                // The default branch reads the ConnectivityManager from the message object's
                // payload and unregisters the given network callback from it.
                ConnectivityManager connectivityManager = (ConnectivityManager) api.payload;
                NetworkCallback callback = (NetworkCallback) argument;
                connectivityManager.unregisterNetworkCallback(callback);
                return;
            }
        }
    }
}
