/*
 * Fans each UrlListener event out to registered listeners while holding them only through weak
 * references, so registering does not keep a listener alive. Cleared references are dropped when
 * listeners are added or removed, and skipped when events are sent.
 */
package uk.co.mivotor.seospider.urllist;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;
import java.util.Objects;
import java.util.Set;
import java.util.stream.Collectors;

import uk.co.mivotor.seospider.data.AbstractLink;
import uk.co.mivotor.utils.fields.FieldId;

public final class UrlListenerGroup implements UrlListener {
	
	/** The listeners. */
	private final List<WeakReference<UrlListener>> listeners = new ArrayList<>();
	
	/**
	 * Add a listener
	 * @param listener the listener
	 */
	public final void addListener(UrlListener listener) {
		purgeDeadReferences();
		listeners.add(new WeakReference<>(listener));
	}
	
	/**
	 * Remove a listener
	 * @param listener the listener
	 */
	public final void removeListener(UrlListener listener) {
		purgeDeadReferences();
		// A listener registered twice is removed in full, since every matching reference goes.
		listeners.removeIf(l -> listener.equals(l.get()));
	}
	
	@Override
	public final void urlAdded(AbstractLink url) {
		liveListeners().forEach(l -> l.urlAdded(url));
	}
	
	@Override
	public final void urlRemoved(AbstractLink url) {
		liveListeners().forEach(l -> l.urlRemoved(url));
	}
	
	@Override
	public final void reset() {
		liveListeners().forEach(UrlListener::reset);
	}
	
	@Override
	public final void invalidate() {
		liveListeners().forEach(UrlListener::invalidate);
	}
	
	@Override
	public final void filtersChanged(List<FieldId> filted, boolean filtersApplied) {
		liveListeners().forEach(l -> l.filtersChanged(filted, filtersApplied));
	}
		
	/**
	 * Events go to a snapshot set, so a listener registered more than once hears each event once,
	 * in no set order, and changes to the group during dispatch don't affect the current round.
	 */
	private Set<UrlListener> liveListeners() {
		return listeners.stream()
				.map(WeakReference::get)
				.filter(Objects::nonNull)
				.collect(Collectors.toSet());
	}
	
	private void purgeDeadReferences() {
		// remove any dead references
		listeners.removeIf(refs -> refs.get() ==  null);
	}
}
