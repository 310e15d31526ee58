package seo.spider.results;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;
import java.util.Objects;
import java.util.Set;
import java.util.stream.Collectors;

import seo.spider.columndata.AbstractColumnData;
import uk.co.mivotor.seospider.data.AbstractCacheableData;

/**
 * Holds a list of WeakReferences to ResultsListeners and forwards each call
 * to them.
 */
public final class ResultsListenerGroup implements ResultsListener
{
    /**
     * Weak references, so registering a listener does not keep it alive. A caller must hold its
     * own strong reference, or the listener stops receiving calls once it is collected.
     */
    private final List<WeakReference<ResultsListener>> listeners = new ArrayList<>();

    /**
     * Add a ResultsListener into the list
     *
     * @param listener the new listener
     */
    public final void addListener(final ResultsListener listener)
    {
        // Cleared references are pruned only here and in removeListener, so repeated adds do not
        // pile up dead entries.
        removeCleared();
        // There is no duplicate check, so adding the same listener twice stores two references.
        // Each call is still delivered once, because snapshotListeners collects into a set.
        listeners.add(new WeakReference<>(listener));
    }

    /**
     * Remove a listener from this list.
     *
     * @param listener to remove
     */
    public final void removeListener(final ResultsListener listener)
    {
        removeCleared();
        // Removes every reference to a listener that is equal to this one, including duplicate
        // registrations.
        listeners.removeIf(i -> listener.equals(i.get()));
    }

    /** {@inheritDoc} */
    @Override
    public final void onUrlAdded(final AbstractCacheableData url)
    {
        snapshotListeners().forEach(l -> l.onUrlAdded(url));
    }

    /** {@inheritDoc} */
    @Override
    public final void onUrlRemoved(final AbstractCacheableData url)
    {
        snapshotListeners().forEach(l -> l.onUrlRemoved(url));
    }

    /** {@inheritDoc} */
    @Override
    public final void onStart()
    {
        snapshotListeners().forEach(ResultsListener::onStart);
    }

    /** {@inheritDoc} */
    @Override
    public final void onStop()
    {
        snapshotListeners().forEach(ResultsListener::onStop);
    }

    /** {@inheritDoc} */
    @Override
    public final void onColumnsChanged(final boolean structuredDataColumnChange, final List<AbstractColumnData> newColumnList)
    {
        snapshotListeners().forEach(l -> l.onColumnsChanged(structuredDataColumnChange, newColumnList));
    }

    /**
     * Build a Set of the current listeners.
     *
     * @return the set of available listeners
     */
    private Set<ResultsListener> snapshotListeners()
    {
        // Callbacks run on a copy, so a listener may add or remove listeners during a call. The
        // set collapses equal listeners, and its iteration order is not registration order.
        return listeners.stream().map(WeakReference::get).filter(Objects::nonNull).collect(Collectors.toSet());
    }

    /**
     * Remove all listeners that have been GCd
     */
    private void removeCleared()
    {
        listeners.removeIf(l -> l.get() == null);
    }
}
