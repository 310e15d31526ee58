/*
 * Fans out every interface call to registered listeners that the garbage collector has not yet
 * reclaimed, holding each only through a WeakReference, so registration alone does not keep a
 * listener alive. add and remove prune cleared references first; the dispatch methods skip cleared
 * ones but leave them in the list. Each dispatch works on a snapshot set of live listeners, so
 * equal listeners registered twice are called once and call order is unspecified.
 */
package seo.spider.results;

import java.lang.ref.Reference;
import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;
import java.util.Objects;
import java.util.Set;
import java.util.stream.Collectors;

import uk.co.mivotor.seospider.data.id995128248;

/** List of weakly referenced listeners */
public final class WeakDispatcher implements id1042291041 {
    private final List<WeakReference<id1042291041>> listeners =
        new ArrayList<>();

    public final void add(final id1042291041 listener) {
        this.removeCleared();

        // The same listener may be added twice; both references stay until it is removed or
        // collected.
        this.listeners.add(new WeakReference<>(listener));
    }

    public final void remove(final id1042291041 listener) {
        this.removeCleared();

        // Removes every entry equal to the listener, so one call undoes repeated adds; a null
        // listener throws NullPointerException.
        this.listeners.removeIf(weak -> listener.equals(weak.get()));
    }

    @Override
    public final void id1986286646(final id995128248 url) {
        this.liveListeners().forEach(listener -> listener.id1986286646(url));
    }

    @Override
    public final void id142006137(final id995128248 url) {
        this.liveListeners().forEach(listener -> listener.id142006137(url));
    }

    @Override
    public final void id1986286646() {
        this.liveListeners().forEach(id1042291041::id1986286646);
    }

    @Override
    public final void id142006137() {
        this.liveListeners().forEach(id1042291041::id142006137);
    }

    @Override
    public final void id1986286646(final boolean calculate, final List<seo.spider.columndata.id406866189> keepSelectedTabular) {
        this.liveListeners().forEach(listener -> listener.id1986286646(calculate, keepSelectedTabular));
    }

    private Set<id1042291041> liveListeners() {
        // The collected set holds strong references for the length of one dispatch, so no listener
        // can be reclaimed partway through the loop.
        return this
            .listeners.stream()
            .map(Reference::get)
            .filter(Objects::nonNull)
            .collect(Collectors.toSet());
    }

    private void removeCleared() {
        this.listeners.removeIf(weak -> weak.get() == null);
    }
}
