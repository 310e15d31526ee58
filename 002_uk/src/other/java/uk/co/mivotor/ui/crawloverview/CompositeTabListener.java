/*
 * Fans each id617849390 callback out to every listener passed to add, calling them in the order
 * they were added and on the caller's thread. The list only grows, so a listener added twice runs
 * twice per event.
 */
package uk.co.mivotor.ui.crawloverview;

import java.util.ArrayList;
import java.util.List;

import seo.spider.seoelements.SeoElementFilterKey;
import seo.spider.seoelements.id;

/**
 * Notifies all added listeners. Listeners are called in the order in which they have been added.
 *
 */
public final class CompositeTabListener implements id617849390
{

	private final List<id617849390> listeners = new ArrayList<>();

	public final void add(final id617849390 inListener)
	{
		this.listeners.add(inListener);
	}

	@Override
	public final void id1986286646(final id inSeoElement)
	{
		// An exception thrown by one listener ends forEach, so the listeners after it miss that
		// event.
		this.listeners.forEach(listener -> listener.id1986286646(inSeoElement));
	}

	@Override
	public final void id1986286646(final id inSeoElement, final SeoElementFilterKey inKey)
	{
		this.listeners.forEach(listener -> listener.id1986286646(inSeoElement, inKey));
	}

	@Override
	public final void id1986286646()
	{
		this.listeners.forEach(id617849390::id1986286646);
	}

	@Override
	public final void id142006137()
	{
		this.listeners.forEach(id617849390::id142006137);
	}

}
