/*
 * Coordinates cancelling background work with the JavaFX thread. Worker threads call register
 * before running; it refuses them once a cancel has started. Calling cancel runs every listener
 * callback on the calling thread and interrupts all registered threads. Its own completion
 * callback is held until the last thread calls unregister, which then hands it to the executor.
 * The cancelled flag stays set until reset is called, so register keeps refusing until then.
 */
package uk.co.mivotor.ui.visualisations;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Executor;
import java.util.function.Consumer;

import javafx.application.Platform;

import uk.co.mivotor.utils.progress.Action;

public final class CancellableCallbacks {

    /**
     * The shared instance posts deferred cancel callbacks with Platform::runLater, so they run on
     * the JavaFX application thread.
     */
    private static final CancellableCallbacks instance = new CancellableCallbacks(Platform::runLater);

    private final Executor executor;
    private final List<Thread> runningThreads = new ArrayList<>();
    private final List<Action> pendingCallbacks = new ArrayList<>();
    private final List<Action> callbacks = new ArrayList<>();
    private boolean cancelled;

    private CancellableCallbacks(Executor executor) {
        this.executor = executor;
    }

    public static CancellableCallbacks getInstance() {
        return instance;
    }

    public synchronized void addCallback(Action callback) {
        this.callbacks.add(callback);
    }

    public synchronized void removeCallback(Action callback) {
        this.callbacks.remove(callback);
    }

    /**
     * Initiate cancel operation. If no threads are registered the supplied callback runs at once,
     * otherwise it is queued and run through the executor once the last registered thread unregisters
     */
    public void cancel(Action callback) {
        final List<Action> callbackList;
        final boolean hasThreads;
        synchronized (this) {
            cancelled = true;
            // A snapshot lets the listeners run outside the lock, and they may add or remove
            // callbacks without changing the list being walked.
            callbackList = new ArrayList<>(callbacks);
            hasThreads = !runningThreads.isEmpty();
            if (hasThreads) {
                pendingCallbacks.add(callback);
                runningThreads.forEach(Thread::interrupt);
            }
        }
        // Execute the callbacks outside of the synchronized block
        callbackList.forEach((Consumer<Action>) Action::call);
        // With no threads registered, the completion callback runs at once on the caller's thread,
        // not through the executor.
        if (!hasThreads) {
            callback.call();
        }

    }

    public synchronized void reset() {
        cancelled = false;
    }

    /**
     * Register the current thread, unless a cancel is in progress
     */
    synchronized boolean register() {
        boolean started;
        if (cancelled) {
            started = false;
        } else {
            runningThreads.add(Thread.currentThread());
            started = true;
        }
        return started;
    }

    void unregister() {
        final List<Action> toInvoke = new ArrayList<>();
        synchronized (this) {
            // The emptiness check happens under the same lock as the removal, so only the
            // unregister that empties the list takes the pending callbacks. Clearing the list
            // means each callback runs once.
            runningThreads.remove(Thread.currentThread());
            if (runningThreads.isEmpty()) {
                toInvoke.addAll(pendingCallbacks);
                pendingCallbacks.clear();
            }
        }
        // Callbacks are handed to the executor after the lock is released.
        toInvoke.forEach(callback -> executor.execute(callback::call));
    }
}
