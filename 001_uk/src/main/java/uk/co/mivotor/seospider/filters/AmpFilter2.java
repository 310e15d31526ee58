/*
 * Runs a post-crawl pass over every known URL in the crawl session's URL store, handling one link
 * per progress step and sorting it into the owner AmpFilter's AMP issue lists. The constructor
 * captures the known-URL map and one iterator over its values. getTotalCount reports the map size,
 * and each hasMoreItems call advances that shared iterator by one link.
 */
package uk.co.mivotor.seospider.filters;

import java.util.Iterator;
import java.util.Map;
import java.util.Objects;

import seo.spider.seoelements.SeoElementTab;

import uk.co.mivotor.seospider.data.AbstractLink;
import uk.co.mivotor.seospider.data.DataChecks;
import uk.co.mivotor.seospider.data.ElementFilters;
import uk.co.mivotor.seospider.data.PageRecord;
import uk.co.mivotor.seospider.storage.db.FilterKeyType;
import uk.co.mivotor.seospider.progress.AbstractSingleProgressableTask;

final class AmpFilter2 extends AbstractSingleProgressableTask {
	private AmpFilter owner;
	private final Iterator<AbstractLink> iterator;
	private final Map<String, AbstractLink> items;

	AmpFilter2(AmpFilter filter) {
		super(filter.crawler.getCrawlSession(), FilterKeyType.POST_CRAWL_ANALYSIS);
		owner = Objects.requireNonNull(filter);
		items = owner.crawler.getCrawlSession().getUrlStore()
			.getKnownUrls();
		iterator = items.values().iterator();
	}

	@Override
	public final int getTotalCount() {
		return items.size();
	}

	@Override
	public final boolean hasMoreItems() {
		if (iterator.hasNext()) {
			AbstractLink link = iterator.next();
			// Links with no recorded link entries are skipped. A 2xx link that is not indexable
			// goes to the non-indexable list, and any non-2xx link goes to the non-200 list, so a
			// link lands in at most one of the two.
			if (!link.getOwner().getFilterStore().getResults(link.getUrl())
				.getLinks().isEmpty()) {
				if (DataChecks.isStatus2xx((PageRecord) link) && !ElementFilters.isIndexable(link))
					owner.getCurrentList(AmpFilter.ampNonIndexable)
						.addToSegments(link);
				if (!DataChecks.isStatus2xx((PageRecord) link))
					owner.getCurrentList(AmpFilter.ampNon200).addToSegments(link);
			}
		}
	
		// Reports whether another link remains after this step; an empty map gives false on the
		// first call with nothing processed.
		return iterator.hasNext();
	}

	@Override
	public final void cancel() {}

	@Override
	public final String getTitle() {
		return SeoElementTab.AMP.getLocalizedName();
	}

	@Override
	public final String getName() {
		return SeoElementTab.AMP.getDevName();
	}
}
