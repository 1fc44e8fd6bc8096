/*
 * Binds to the IPC service of other packages and sends them commands through IpcBinder, keeping
 * one Peer per target package. Fire-and-forget and listener requests go through exec, which runs
 * each task on a single HandlerThread in posting order. A task runs at once if the peer's binder
 * is alive; otherwise it waits in the peer's pending list until the connection arrives, fails or
 * times out, and then runs with the binder or with null. Synchronous calls run on a cached pool
 * and give up after TIMEOUT. Peer state is changed only on the worker, while binder is also read
 * from pool threads.
 */
package app.ipc;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.os.Handler;
import android.os.HandlerThread;
import android.os.IBinder;
import android.os.Looper;

import com.lorrarix.util.AppLogicUtil;
import com.lorrarix.util.LogUtil;

import org.json.JSONArray;
import org.json.JSONObject;

import java.io.InputStream;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.Future;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicInteger;

/**
 * Sends commands to another package's IPC service, bound through {@link #ACTION_SERVICE}.
 * Sends and async requests run in order on one worker thread and wait there until the target is
 * bound; sync requests block the caller until the reply or {@link #TIMEOUT}.
 */
public class IpcSender {
    public static final String ACTION_SERVICE = "app.ipc.action.SERVICE";
    public static final String CORE_PACKAGE = "com.lorrarix.txz";
    /**
     * Milliseconds; it bounds both the wait for a binding in Peer.bind and the whole of a
     * synchronous call.
     */
    public static final long TIMEOUT = 5000;

    private static final String TAG = "IpcSender";
    /**
     * Volatile so the double-checked locking in getInstance never hands out a partly built
     * instance.
     */
    private static volatile IpcSender sInstance;

    /**
     * Single-threaded: tasks posted through exec run one at a time in order, so the Peer fields
     * other than binder need no locks.
     */
    private final Handler worker;
    private final ExecutorService callPool = Executors.newCachedThreadPool();
    private final Map<String, Peer> peers = new ConcurrentHashMap<>();
    /**
     * Packages that have called this process's binder, filled from BinderStub.onTransact;
     * sendEvent sends to each of them.
     */
    private final Set<String> knownPeers = Collections.newSetFromMap(new ConcurrentHashMap<>());
    /**
     * Ids handed out by sendRequest, starting at 1 and rising by one per call.
     */
    private final AtomicInteger nextTaskId = new AtomicInteger(1);

    public static IpcSender getInstance() {
        if (sInstance == null) {
            synchronized (IpcSender.class) {
                if (sInstance == null) {
                    sInstance = new IpcSender();
                }
            }
        }
        return sInstance;
    }

    private IpcSender() {
        HandlerThread thread = new HandlerThread("IpcSender");
        thread.start();
        worker = new Handler(thread.getLooper());
    }

    private interface Task {
        /** binder is null when the target could not be bound. */
        void run(IpcBinder binder);
    }

    /** One target package: its binder once connected, and the tasks waiting for it. */
    private class Peer implements ServiceConnection {
        final String packageName;
        volatile IpcBinder binder;
        /**
         * True from a bindService call until giveUp; it stops a second bind while a connection is
         * pending or live.
         */
        boolean binding;
        final List<Task> pending = new ArrayList<>();

        Peer(String packageName) {
            this.packageName = packageName;
        }

        @Override
        public void onServiceConnected(ComponentName name, IBinder service) {
            // Connection callbacks arrive on the main thread; the work moves to the worker so it
            // does not race with tasks that touch pending.
            worker.post(() -> {
                binder = IpcBinder.BinderStub.asInterface(service);
                if (service != null) {
                    try {
                        // When the remote process dies, drop runs on the worker, so the next task
                        // binds again instead of calling a dead binder.
                        service.linkToDeath(() -> worker.post(this::drop), 0);
                    } catch (Exception e) {
                        LogUtil.w(TAG, "linkToDeath " + packageName + ": " + e);
                    }
                }
                // Runs every task queued while binding, now with the live binder.
                flush();
            });
        }

        @Override
        public void onServiceDisconnected(ComponentName name) {
            worker.post(this::drop);
        }

        /** The target went away: unbind it, so the next task binds it (and so starts it) again. */
        void drop() {
            // A death notice and a disconnect for the same connection both arrive here; the null
            // check makes only the first one act.
            if (binder == null) {
                return;
            }
            binder = null;
            giveUp();
        }

        void bind() {
            if (binding) {
                return;
            }
            binding = true;
            boolean ok = false;
            try {
                Intent intent = new Intent(ACTION_SERVICE).setPackage(packageName);
                // BIND_AUTO_CREATE starts the target's service if it is not running.
                ok = context().bindService(intent, this, Context.BIND_AUTO_CREATE);
            } catch (Exception e) {
                LogUtil.w(TAG, "bind " + packageName + ": " + e);
            }
            // A refused or failed bind clears the flag and runs the pending tasks at once with a
            // null binder.
            if (!ok) {
                giveUp();
                return;
            }
            // Watchdog: if onServiceConnected has not set binder within TIMEOUT, the binding is
            // released and the waiting tasks run with null.
            worker.postDelayed(() -> {
                if (binder == null) {
                    LogUtil.w(TAG, "bind " + packageName + " timed out");
                    giveUp();
                }
            }, TIMEOUT);
        }

        void giveUp() {
            if (binding) {
                binding = false;
                try {
                    // Unbinds only after a bind was made, since unbindService rejects a connection
                    // that was never bound.
                    context().unbindService(this);
                } catch (Exception ignored) {
                }
            }
            flush();
        }

        void flush() {
            // Snapshot, then clear: every task queued so far runs once, with the current binder,
            // which is null after a failure.
            List<Task> tasks = new ArrayList<>(pending);
            pending.clear();
            for (Task t : tasks) {
                t.run(binder);
            }
        }
    }

    private static Context context() {
        return AppLogicUtil.get();
    }

    private static String selfPackage() {
        return context().getPackageName();
    }

    /** Runs the task on the worker once the target is bound, or with null when that fails. */
    private void exec(String packageName, Task task) {
        worker.post(() -> {
            // Peers are created only here, on the worker, so each package has exactly one Peer.
            Peer peer = peers.get(packageName);
            if (peer == null) {
                peer = new Peer(packageName);
                peers.put(packageName, peer);
            }
            // A cached binder is used only while its process is alive; a dead one is dropped first
            // so bind can start afresh.
            if (peer.binder != null && peer.binder.asBinder().isBinderAlive()) {
                task.run(peer.binder);
                return;
            }
            if (peer.binder != null) {
                peer.drop();
            }
            // Queued before bind because bind can fail at once and flush the list, which must
            // already hold this task.
            peer.pending.add(task);
            peer.bind();
        });
    }

    /**
     * Called from the binder stub for each incoming transaction; null names are ignored.
     */
    void addPeer(String packageName) {
        if (packageName != null) {
            knownPeers.add(packageName);
        }
    }

    private static byte[] invoke(IpcBinder binder, String path, byte[] data) throws Exception {
        // A null binder means the target could not be bound. The callers turn this exception into
        // a log line, a timeout flag or a null reply.
        if (binder == null) {
            throw new IllegalStateException("not connected");
        }
        // The sender's own package goes first; the receiving onTransact records it as a known
        // peer.
        return binder.sendInvoke(selfPackage(), path, data);
    }

    // ---- fire and forget ----

    public void send(String packageName, String path, byte[] data) {
        // Failures are only logged; the caller gets no result.
        exec(packageName, binder -> {
            try {
                invoke(binder, path, data);
            } catch (Exception e) {
                LogUtil.w(TAG, "send " + packageName + " " + path + " failed: " + e);
            }
        });
    }

    /**
     * These three methods forward to send and behave exactly like it.
     */
    public void sendCommand(String packageName, String path, byte[] data) {
        send(packageName, path, data);
    }

    public void sendNoReply(String packageName, String path, byte[] data) {
        send(packageName, path, data);
    }

    public void sendInvoke(String packageName, String path, byte[] data) {
        send(packageName, path, data);
    }

    /** Sends to every package that has called this process's binder. */
    public void sendEvent(String path, byte[] data) {
        // Only packages that have called in are reached; with none known, nothing is sent.
        for (String packageName : knownPeers) {
            send(packageName, path, data);
        }
    }

    /**
     * Runs r after delayMillis on the same worker thread as the IPC tasks.
     */
    public void post(Runnable r, long delayMillis) {
        worker.postDelayed(r, delayMillis);
    }

    // ---- async with a listener ----

    /**
     * Returns the local task id at once; the listener gets the reply later on the worker, or null
     * with isTimeout() when the target cannot be reached.
     */
    public int sendRequest(String packageName, String path, byte[] data, ResponseListener listener) {
        // The id is assigned before the task is queued, so it is returned and stored on the
        // listener before any reply can arrive.
        int id = nextTaskId.getAndIncrement();
        if (listener != null) {
            listener.taskId = id;
        }
        exec(packageName, binder -> {
            Response response = null;
            try {
                // For example, reply text "42" gives a Response whose getRemoteId() is 42.
                response = new Response(invoke(binder, path, data));
            } catch (Exception e) {
                LogUtil.w(TAG, "request " + packageName + " " + path + " failed: " + e);
                if (listener != null) {
                    // Any failure, including no connection, is reported as a timeout: the listener
                    // gets null and isTimeout() returns true.
                    listener.timeout = true;
                }
            }
            // The listener is called on the worker thread, so a slow listener delays every later
            // IPC task.
            if (listener != null) {
                listener.onGetInvokeResponse(response);
            }
        });
        return id;
    }

    /**
     * These three methods forward to sendRequest; a ResponseCallback is also a ResponseListener.
     */
    public int sendForResponse(String packageName, String path, byte[] data, ResponseCallback callback) {
        return sendRequest(packageName, path, data, callback);
    }

    public void sendInvokeWithCallback(String packageName, String path, byte[] data, ResponseListener listener) {
        sendRequest(packageName, path, data, listener);
    }

    public void request(String packageName, String path, byte[] data, ResponseListener listener) {
        sendRequest(packageName, path, data, listener);
    }

    // ---- synchronous ----

    /** The reply bytes, or null on no connection, failure or timeout. */
    private byte[] invokeSync(String packageName, String path, byte[] data) {
        // Read on the calling thread, because on the pool thread myLooper would not be the
        // worker's.
        boolean onWorker = Looper.myLooper() == worker.getLooper();
        Future<byte[]> future = callPool.submit(() -> {
            Peer peer = peers.get(packageName);
            IpcBinder bound = peer == null ? null : peer.binder;
            // Fast path: a live binder is called straight from the pool thread, without waiting on
            // the worker.
            if (bound != null && bound.asBinder().isBinderAlive()) {
                return invoke(bound, path, data);
            }
            // When the caller is the worker, it is blocked in future.get below, so a task posted
            // through exec could not run before the timeout; invokeDirect binds apart from the
            // worker instead.
            if (onWorker) {
                return invokeDirect(packageName, path, data);
            }
            // The array and latch carry the binder from the worker task back to this pool thread;
            // the latch also makes holder[0] visible here.
            IpcBinder[] holder = new IpcBinder[1];
            CountDownLatch latch = new CountDownLatch(1);
            exec(packageName, binder -> {
                holder[0] = binder;
                latch.countDown();
            });
            // No timeout of its own: future.get below limits the wait, and cancel(true) interrupts
            // this await.
            latch.await();
            return invoke(holder[0], path, data);
        });
        try {
            // Waits at most TIMEOUT for binding and the call together. On timeout, interruption or
            // a thrown exception the task is cancelled and the caller gets null.
            return future.get(TIMEOUT, TimeUnit.MILLISECONDS);
        } catch (Exception e) {
            future.cancel(true);
            LogUtil.w(TAG, "sync " + packageName + " " + path + " failed: " + e);
            return null;
        }
    }

    /** Binds the target apart from the worker, for a sync call made on the worker itself. */
    private byte[] invokeDirect(String packageName, String path, byte[] data) throws Exception {
        // A connection used only for this one call, unbound in finally whatever the outcome.
        IpcBinder[] holder = new IpcBinder[1];
        CountDownLatch latch = new CountDownLatch(1);
        ServiceConnection conn = new ServiceConnection() {
            @Override
            public void onServiceConnected(ComponentName name, IBinder service) {
                // Delivered on the main thread, so this path needs the main thread free while the
                // worker waits.
                holder[0] = IpcBinder.BinderStub.asInterface(service);
                latch.countDown();
            }

            @Override
            public void onServiceDisconnected(ComponentName name) {
            }
        };
        try {
            Intent intent = new Intent(ACTION_SERVICE).setPackage(packageName);
            if (!context().bindService(intent, conn, Context.BIND_AUTO_CREATE)) {
                // Binding refused: invoke with null throws, so invokeSync returns null.
                return invoke(null, path, data);
            }
            latch.await();
            return invoke(holder[0], path, data);
        } finally {
            try {
                context().unbindService(conn);
            } catch (Exception ignored) {
            }
        }
    }

    public Result request(String packageName, String path, byte[] data) {
        byte[] reply = invokeSync(packageName, path, data);
        // A null reply (no connection, failure or timeout) gives a null Result, not an empty one.
        return reply == null ? null : new Result(reply);
    }

    public Result requestForResult(String packageName, String path, byte[] data) {
        return request(packageName, path, data);
    }

    public Reply sendCommandSync(String packageName, String path, byte[] data) {
        byte[] reply = invokeSync(packageName, path, data);
        return reply == null ? null : new Reply(reply);
    }

    /**
     * A synchronous call to the core package.
     */
    public byte[] sendInvokeSync(String path, byte[] data) {
        return invokeSync(CORE_PACKAGE, path, data);
    }

    // ---- config and assets of other packages ----

    public InputStream openConfigStream(String fileName) {
        // Opens the named file through AssetsUtil.openFromServices, with the core package as the
        // only source.
        return AssetsUtil.openFromServices(context(), fileName, Collections.singletonList(CORE_PACKAGE));
    }

    public AssetsUtil.AssetEntry queryAsset(String packageName, String dir, String fileName) {
        // The name joins dir and file with a slash: dir "skins" and file "a.png" give
        // "skins/a.png". A null stream gives a null entry.
        String name = dir + "/" + fileName;
        InputStream stream = AssetsUtil.openFromServices(context(), name, Collections.singletonList(packageName));
        if (stream == null) {
            return null;
        }
        AssetsUtil.AssetEntry entry = new AssetsUtil.AssetEntry(name);
        entry.setData(stream);
        return entry;
    }

    // ---- reply types ----

    public static class Result {
        private final byte[] data;

        public Result(byte[] data) {
            this.data = data;
        }

        public byte[] getBytes() {
            return data;
        }

        public String getString() {
            return data == null ? null : new String(data, StandardCharsets.UTF_8);
        }

        public Integer getInt() {
            try {
                // Whitespace is trimmed first, so " 12\n" gives 12. A null or non-numeric reply
                // gives null instead of throwing.
                return Integer.valueOf(getString().trim());
            } catch (Exception e) {
                return null;
            }
        }

        /** Null unless the reply reads "true" or "false". */
        public Boolean getBoolean() {
            String s = getString();
            if (s == null) {
                return null;
            }
            s = s.trim();
            if ("true".equalsIgnoreCase(s)) {
                return true;
            }
            // Case is ignored: " TRUE " gives true, and "yes" gives null.
            return "false".equalsIgnoreCase(s) ? false : null;
        }

        public JSONArray getJsonArray() {
            try {
                // Invalid JSON or a null reply gives null.
                return new JSONArray(getString());
            } catch (Exception e) {
                return null;
            }
        }

        public JSONObject getJsonObject() {
            try {
                return new JSONObject(getString());
            } catch (Exception e) {
                return null;
            }
        }
    }

    /**
     * Adds only getArray, which is the same as getJsonArray.
     */
    public static class Reply extends Result {
        public Reply(byte[] data) {
            super(data);
        }

        public JSONArray getArray() {
            return getJsonArray();
        }
    }

    /** The immediate reply to an async request: the remote task id as decimal text. */
    public static class Response {
        private final byte[] data;

        public Response(byte[] data) {
            this.data = data;
        }

        public byte[] getData() {
            return data;
        }

        public int getRemoteId() {
            try {
                // Reply "17 " gives 17; null data or text that is not an integer gives -1.
                return Integer.parseInt(new String(data, StandardCharsets.UTF_8).trim());
            } catch (Exception e) {
                return -1;
            }
        }
    }

    public abstract static class ResponseListener {
        /**
         * Set by sendRequest before the request is queued; volatile because the listener may read
         * it on another thread.
         */
        private volatile int taskId;
        /**
         * Set on the worker before onGetInvokeResponse is called, so the callback can read it.
         */
        private volatile boolean timeout;

        public abstract void onGetInvokeResponse(Response response);

        public int getTaskId() {
            return taskId;
        }

        public boolean isTimeout() {
            return timeout;
        }
    }

    public abstract static class ResponseCallback extends ResponseListener {
    }
}
