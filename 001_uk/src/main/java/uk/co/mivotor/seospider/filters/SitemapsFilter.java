/*
 * Runs a post-crawl pass over the owner SitemapFilter's all-sitemaps list, one link per progress
 * step. Each step reads the link's stored link entries once and tests five independent conditions,
 * so one link can land in several sitemap lists. A ReachableCollector over the URL store, built
 * once in the constructor, gathers extra links for the orphan list.
 */
package uk.co.mivotor.seospider.filters;

import java.util.Iterator;
import java.util.Objects;

import seo.spider.results.LinkEntries;
import seo.spider.seoelements.ReachableCollector;
import seo.spider.seoelements.SeoElementTab;
import seo.spider.spider.CrawlLimits;
import seo.spider.spider.RobotsBlockingUtils;
import seo.spider.spider.ResponseChecks;

import uk.co.mivotor.seospider.data.AbstractGenericLink;
import uk.co.mivotor.seospider.data.AbstractLink;
import uk.co.mivotor.seospider.data.LinkType;
import uk.co.mivotor.seospider.data.PageRecord;
import uk.co.mivotor.seospider.data.DataChecks;
import uk.co.mivotor.seospider.data.ElementFilters;
import uk.co.mivotor.seospider.storage.db.FilterKeyType;
import uk.co.mivotor.seospider.progress.AbstractSingleProgressableTask;
import uk.co.mivotor.seospider.urllist.UrlListView;

final class SitemapsFilter extends AbstractSingleProgressableTask {
	private SitemapFilter owner;
	private final Iterator<AbstractLink> iterator;
	private final UrlListView items;
	private final ReachableCollector sitemapChecker;

	SitemapsFilter(SitemapFilter filter) {
		super(filter.crawler.getCrawlSession(), FilterKeyType.POST_CRAWL_ANALYSIS);
		owner = Objects.requireNonNull(filter);
		items = owner.getCurrentList(SitemapFilter.sitemapsAll);
		iterator = items.iterator();
		sitemapChecker = new ReachableCollector(
			owner.crawler.getCrawlSession().getUrlStore());
	}

	@Override
	public final int getTotalCount() {
		// Reports the list size only when sitemap crawling is enabled in the crawl config, and
		// zero otherwise.
		return owner.crawler.getConfigState()
			.getCrawlConfig().getCrawlSitemaps() ? items.size() : 0;
	}

	@Override
	public final boolean hasMoreItems() {
		if (iterator.hasNext()) {
			AbstractLink link = iterator.next();
			LinkEntries entries = link.getOwner().getFilterStore().getResults(link.getUrl());
			// Robots-blocked links are left out; a link that has sitemap entries but is not
			// indexable is listed as a non-indexable URL in a sitemap.
			if (!RobotsBlockingUtils.isBlockedResource(link)
				&& !entries.getSitemapXml().isEmpty()
				&& !ElementFilters.isIndexable(link))
				owner.getCurrentList(
					SitemapFilter.sitemapsNonIndexableUrlInSitemap)
					.addToSegments(link);
			int inMultipleSitemaps;
			// Counts distinct sitemap sources: entries from a.xml, a.xml and b.xml give 2 and list
			// the link, while two entries from one sitemap give 1 and do not.
			if ((inMultipleSitemaps = entries.getSitemapXml().stream()
				.map(AbstractGenericLink::getEncodedSource).distinct()
				.count() > 1L ? 1 : 0) != 0)
				owner.getCurrentList(
					SitemapFilter.sitemapsInMultipleSitemaps)
					.addToSegments(link);
			boolean hasSitemapInlink;
			// Needs an unblocked link, a reached crawl limit and a non-self inlink of SITEMAP_XML
			// type; the inlink scan runs only when the first two hold.
			if (!RobotsBlockingUtils.isBlockedResource(link)
				&& CrawlLimits.isLimitReached((PageRecord) link)
				&& (hasSitemapInlink = entries.getLinks().stream()
					.filter(
						c -> !c.isSelfLink()).anyMatch(
							c -> c.getType() == LinkType.SITEMAP_XML))) {
				// Adds what the collector gathers from this link under the isSitemapLink
				// predicate, not just the link itself.
				owner.getCurrentList(
					SitemapFilter.sitemapsOrphanUrl).addAll(
						sitemapChecker.collectReachable(
							link,
							c -> isSitemapLink(c)));
			}
			// XML content by either check, allowed by config, 2xx and with no sitemap entries
			// lists the link as not in a sitemap.
			if ((ResponseChecks.isXmlContent((PageRecord) link)
				|| ResponseChecks.isXmlContent2((PageRecord) link))
				&& owner.isAllowedByConfig(link)
				&& DataChecks.isStatus2xx((PageRecord) link)
				&& entries.getSitemapXml().isEmpty())
				owner.getCurrentList(SitemapFilter.sitemapsNotInSitemap)
					.addToSegments(link);
			if (!entries.getSitemapXml().isEmpty())
				owner.getCurrentList(SitemapFilter.sitemapsUrlsInSitemap)
					.addToSegments(link);
		}
	
		return iterator.hasNext();
	}

	@Override
	public final void cancel() {}

	@Override
	public final String getTitle() {
		return SeoElementTab.SITEMAPS.getLocalizedName();
	}

	@Override
	public final String getName() {
		return SeoElementTab.SITEMAPS.getDevName();
	}

	private boolean isSitemapLink(AbstractLink link) {
		return SitemapFilter.isSitemapEligible(link,
			owner.crawler.getConfigState().getCrawlConfig());
	}
}
