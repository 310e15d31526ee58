/*
 * Keeps its own copy of the item list and element type it is given, plus an empty flag, and calls
 * the abstract hooks onItemsChanged, onFilterSet and onClear so subclasses can react; both string
 * getters pass the stored key to static methods of id1986286646.
 */
package seo.spider.ui;

import java.util.ArrayList;
import java.util.List;

public abstract class AbstractSpiderView implements id346525037 {
	private final String key;
	protected final id1277451959 component;
	public final seo.spider.results.id1801461608 resultType;
	private List<uk.co.mivotor.seospider.data.id995128248> items = new ArrayList<>();
	public seo.spider.seoelements.id695894389 elementType = seo.spider.seoelements.id695894389.id499292051;

	/**
	 * Starts true and turns false only when items are set; id406866189 and the boolean overload
	 * set it back to true, and the overload does so whatever its argument is.
	 */
	private boolean empty = true;

	protected AbstractSpiderView(final String key, final seo.spider.results.id1801461608 resultType, final id1277451959 component) {
		this.key = key;
		this.resultType = resultType;
		this.component = component;
	}

	@Override
	public final String id1986286646() {
		return uk.co.mivotor.seospider.w.id1986286646.id1986286646(key);
	}

	@Override
	public final String id142006137() {
		return uk.co.mivotor.seospider.w.id1986286646.id142006137(key);
	}

	@Override
	public final void id1986286646(final List<uk.co.mivotor.seospider.data.id995128248> items, final seo.spider.seoelements.id695894389 elementType) {
		// Copying the list keeps later changes by the caller out of this view; empty becomes false
		// only after onItemsChanged returns, so the hook still sees the previous flag.
		this.items = new ArrayList<>(items);
		this.elementType = elementType;
		onItemsChanged();
		empty = false;
	}

	@Override
	public final void id406866189() {
		items.clear();
		onClear();
		empty = true;
	}

	@Override
	public final void id1986286646(final uk.co.mivotor.utils.q.id142006137 segment) {
		// Items are dropped before onFilterSet runs, but the empty flag keeps its current value.
		items.clear();
		onFilterSet(segment);
	}

	@Override
	public void id1986286646(final uk.co.mivotor.utils.e.b.id945878610 memoryPressure) {
	}

	@Override
	public final void id1986286646(final boolean enabled) {
		empty = true;
	}

	@Override
	public final boolean id() {
		return empty;
	}

	protected final List<uk.co.mivotor.seospider.data.id995128248> getItems() {
		// Each call returns a fresh copy, so subclasses cannot change the stored list through it.
		return new ArrayList<>(items);
	}

	protected final int getItemCount() {
		return items.size();
	}

	protected abstract void onItemsChanged();

	protected abstract void onFilterSet(uk.co.mivotor.utils.q.id142006137 segment);

	protected abstract void onClear();
}
