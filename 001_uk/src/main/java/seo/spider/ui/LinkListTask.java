/*
 * Background task that collects the links a LinkSource gives for each item into one list, then
 * hands that list to the callback on the FX thread.
 */
package seo.spider.ui;

import java.util.ArrayList;
import java.util.List;
import java.util.function.Consumer;

import uk.co.mivotor.seospider.data.AbstractLink;
import uk.co.mivotor.seospider.data.Link;
import uk.co.mivotor.utils.utils.AbstractCancellableTask;

final class LinkListTask extends AbstractCancellableTask
{

	private final Consumer<List<Link>> callback;
	private final List<AbstractLink> items;
	private final LinkSource provider;

	LinkListTask(Consumer<List<Link>> callback, List<AbstractLink> items, LinkSource provider)
	{
		this.callback = callback;
		// List.copyOf takes a snapshot, so later changes to the caller's list don't affect the
		// loop. It throws on a null list or null elements.
		this.items = List.copyOf(items);
		this.provider = provider;
	}

	@Override
	public final void perform()
	{
		final var links = new ArrayList<Link>();
		for (var item : items)
		{
			links.addAll(provider.getLinks(item));
			// Cancellation is checked after each item, so the current item's links are kept. The
			// callback still runs, with the partial list.
			if (mCancelled)
				break;
		}
		runOnFxThread(() -> callback.accept(links));
	}

}
