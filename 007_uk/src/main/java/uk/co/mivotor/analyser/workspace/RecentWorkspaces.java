/*
 * Keeps a bounded set of workspace directories in an LruCache, using the directory string as both
 * key and value. Registered Runnables are told whenever add, remove or clear runs. Cache access is
 * synchronized on the cache itself, and listeners run afterwards on the calling thread, outside
 * that lock.
 */
package uk.co.mivotor.analyser.workspace;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import uk.co.mivotor.utils.utils.LruCache;

/**
 * Manages the list of recent
 * {@link uk.co.mivotor.analyser.workspace.WorkspaceProjects}s.
 */
public
final class RecentWorkspaces {
    
    private final LruCache<String, String> entries;
    private final int capacity;
    /**
     * Not guarded by the lock used for entries; addListener skips a listener that is already
     * present by equals.
     */
    private final List<Runnable> listeners = new ArrayList<Runnable>();
    
    public RecentWorkspaces(int recentCapacity) {
        this.entries = new LruCache<>(recentCapacity);
        this.capacity = recentCapacity;
    }
    
    public final void add(String directory) {
        synchronized (entries) {
            entries.put(directory, directory);
        }
        notifyListeners();
    }
    public final void remove(String path) {
        synchronized (entries) { entries.remove(path); }
        notifyListeners();
    }
    public final List<String> list() {
        List<String> list = null;
        synchronized (entries) {
            list = new ArrayList<>(entries.keySet());
        }
        // The keys are copied under the lock and reversed outside it, so the caller gets the
        // reverse of the cache's key iteration order and later changes don't affect the returned
        // list.
        Collections.reverse(list);
        return list;
    }
    public final int getCapacity() {
        return capacity;
    }
    public final void clear() {
        synchronized (entries) {
            entries.clear();
        }
        notifyListeners();
    }
    public final void addListener(Runnable r) {
        if (!listeners.contains(r)) {
            listeners.add(r);
        }
    }
    private void notifyListeners() {
        listeners.forEach(Runnable::run);
    }
}
