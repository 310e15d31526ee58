/*
 * Walks one URL list of a SitemapFilter link by link and sorts each link into other lists of the
 * same filter, based on its backlinks, robots blocking, crawl limits and response checks. The
 * constructor takes the list's iterator once, so each call to the step method handles at most one
 * link and reports whether any remain. The size method reports the list size only when a crawl
 * config flag is set. Links with a sitemap link are passed to a helper that uses this class's
 * crawl check.
 */
package seo.spider.seoelements;

import uk.co.mivotor.seospider.filters.SitemapFilter;
import java.util.Iterator;

import seo.spider.results.LinkEntries;
import seo.spider.spider.RobotsBlockingUtils;
import seo.spider.spider.ResponseChecks;

import uk.co.mivotor.seospider.data.LinkType;
import uk.co.mivotor.seospider.data.PageRecord;
import uk.co.mivotor.seospider.data.AbstractLink;
import uk.co.mivotor.seospider.storage.db.FilterKeyType;

final class SitemapAnalysis extends uk.co.mivotor.seospider.I.id
{
	private final uk.co.mivotor.seospider.urllist.UrlListView element;
	private final Iterator<AbstractLink> iterator;
	private final id918812934 helper;
	private SitemapFilter owner;

	SitemapAnalysis(SitemapFilter owner)
	{
		super(owner.results.id406866189(), FilterKeyType.POST_CRAWL_ANALYSIS);
		this.owner = owner;
		this.element = owner.getElement(SitemapFilter.id1986286646_3);
		// The iterator is created once, so the list is walked a single time across all step calls.
		this.iterator = this.element.iterator();
		this.helper = new id918812934(owner.results.id406866189().id2017611188());
	}

	// =====================================================================
	// OVERRIDDEN
	// =====================================================================

	@Override
	public final int id1986286646()
	{
		// When this flag is off the reported size is 0, even if the list has entries.
		if (this.owner.results.id142006137().id142006137().id577305676()){
			return this.element.size();
		}
		else return 0;
	}

	@Override
	public final boolean id185793919()
	{
		if (this.iterator.hasNext())
		{
			final AbstractLink current = this.iterator.next();
			// Backlinks are looked up once and shared by every check below.
			final LinkEntries backlinks = current.getOwner().id1702790497().id1986286646(current.id945878610());

			// Linked URLs that fail the crawl check
			if (!RobotsBlockingUtils.id1986286646(current) && !backlinks.id575491747().isEmpty()
				&& !current.getOwner().id1434253325().id142006137(current)){
				this.owner.getElement(SitemapFilter.id185793919).id185793919(current);
			}

			// URL referenced from more than one distinct source
			if (backlinks.id575491747().stream().map(uk.co.mivotor.seospider.data.AbstractGenericLink::id234677204).distinct().count() > 1L){
				// Distinct mapped values are counted, so entries that map to the same value count
				// once; three entries that map to two values give 2, which passes the test.
				this.owner.getElement(SitemapFilter.id406866189).id185793919(current);
			}

			// URLs with a sitemap link
			if (!RobotsBlockingUtils.id1986286646(current) && seo.spider.spider.CrawlLimits.isMaxValue(current)){
				// Self links are skipped.
				if (backlinks.getLinks().stream()
					.filter(link -> !link.isSelfLink())
					.anyMatch(link -> link.getType() == LinkType.SITEMAP_XML))
				{
					// The helper's result is added, not the link itself.
					this.owner.getElement(SitemapFilter.id).id1986286646(this.helper.id1986286646(current, this::isCrawlable));
				}
			}

			// Included URLs without backlinks
			if (ResponseChecks.isXmlContent((PageRecord) current) && this.owner.isIncluded(current)
				&& uk.co.mivotor.seospider.data.DataChecks.id142006137((PageRecord) current)
				&& backlinks.id575491747().isEmpty())
			{
				this.owner.getElement(SitemapFilter.id234677204).id185793919(current);
			}

			// URLs with backlinks
			if (!backlinks.id575491747().isEmpty()){
				this.owner.getElement(SitemapFilter.id1434253325).id185793919(current);
			}
		}

		// The result is taken after this step, so false means the last link has just been handled.
		return this.iterator.hasNext();
	}

	@Override
	public final void id406866189()
	{

	}

	@Override
	public final String id()
	{
		return SeoElementTab.SITEMAPS.id1986286646();
	}
	@Override
	public final String id142006137()
	{
		return SeoElementTab.SITEMAPS.getDevName();
	}

	private boolean isCrawlable(final AbstractLink data)
	{
		return SitemapFilter.id142006137(data, this.owner.results.id142006137().id142006137());
	}
}
