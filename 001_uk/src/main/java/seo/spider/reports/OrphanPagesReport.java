/*
 * Builds a two-column report of URLs that GA, GA4, Search Console or sitemaps know about but that
 * are missing from the crawled URL set, each listed with its sources. writeSegment first collects
 * store URLs the crawl never recorded. It then takes crawled pages where the crawl limit was hit
 * and credits each source to the pages pageFinder reaches from them under that source's predicate.
 * All findings go into one URL-sorted map of source sets, which is written out last, with
 * cancellation checked along the way.
 */
package seo.spider.reports;

import java.util.ArrayList;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.TreeMap;
import java.util.TreeSet;
import java.util.function.Predicate;

import seo.spider.config.SegmentInfo;
import seo.spider.config.SpiderCrawlConfig;
import seo.spider.seoelements.ReachableCollector;
import seo.spider.spider.CrawlLimits;
import uk.co.mivotor.seospider.data.AbstractLink;
import uk.co.mivotor.seospider.data.PageRecord;
import uk.co.mivotor.seospider.i18n.Messages;
import uk.co.mivotor.seospider.tables.EntryIterator;
import uk.co.mivotor.seospider.storage.EntryStore;
import uk.co.mivotor.seospider.filters.AnalyticsTab;
import uk.co.mivotor.seospider.filters.SearchConsoleTab;
import uk.co.mivotor.seospider.filters.SitemapFilter;
import uk.co.mivotor.utils.progress.Action;
import uk.co.mivotor.utils.urlops.UrlUtils;
import uk.co.mivotor.utils.utils.ValidationResult;

class OrphanPagesReport extends ReportWriter<SpiderReportContext>
{
	/**
	 * Built over the URL store; addMatchingPages asks it for the pages reachable from a crawled
	 * page that satisfy a per-source predicate.
	 */
	private final ReachableCollector pageFinder;

	OrphanPagesReport(SpiderReportContext context)
	{
		super("Orphan Pages Report", context);
		pageFinder = new ReachableCollector(context.getReportData().getUrlStore());
	}

	/**
	 * Always valid: this report needs no configuration before it can run.
	 */
	@Override
	protected final ValidationResult createFinalTask()
	{
		return ValidationResult.VALID;
	}

	@Override
	protected final void writeSegment(SegmentInfo segment, uk.co.mivotor.utils.export.ReportWriter writer) throws InterruptedException
	{
		final List<String> row = new LinkedList<>();

		row.add(Messages.translate("report.orphan_pages.heading.url"));
		row.add(Messages.translate("report.orphan_pages.heading.source"));
		writer.writeRow(row);
		checkCancelled(writer);

		// TreeMap keeps URLs sorted, so rows are written in URL order. Each value is the set of
		// sources that named the URL, so a URL seen by several sources still gets only one row.
		Map<String, Set<ExternalDataSource>> sourcesByUrl = new TreeMap<>();

		EntryStore store = context.getReportData().getUrlStore().getAnalyticsList();

		if (store != null)
		{
			// GA keys are scheme-less URLs, which isKnownUrl tries with both schemes.
			EntryIterator i = store.entryIterator();
			while (i.hasNext())
			{
				final Map.Entry<?, ?> e = (Map.Entry<?, ?>) i.next();
				final String url = (String) e.getKey();

				if (!isKnownUrl(url))
					addSourceType(url, ExternalDataSource.GA, sourcesByUrl);

				// Checks for cancellation after each entry and closes the iterator before the
				// exception propagates, so the store iterator is not left open.
				runWithCleanup(writer, () -> i.close());
			}
		}

		store = context.getReportData().getUrlStore().getGa4Store();

		if (store != null)
		{
			EntryIterator i = store.entryIterator();
			while (i.hasNext())
			{
				final Map.Entry<?, ?> e = (Map.Entry<?, ?>) i.next();
				final String url = (String) e.getKey();

				if (!isKnownUrl(url))
					addSourceType(url, ExternalDataSource.GA4, sourcesByUrl);

				// Same cancellation check with iterator cleanup as the GA loop.
				runWithCleanup(writer, () -> i.close());
			}
		}

		store = context.getReportData().getUrlStore().getSearchConsoleList();

		if (store != null)
		{
			EntryIterator i = store.entryIterator();
			while (i.hasNext())
			{
				final Map.Entry<?, ?> e = (Map.Entry<?, ?>) i.next();
				final String url = (String) e.getKey();

				// Search Console keys are matched as stored, with their scheme, unlike the two
				// analytics loops.
				if (!context.getReportData().getUrlStore().getKnownUrls().containsKey(url))
					addSourceType(url, ExternalDataSource.GSC, sourcesByUrl);

				runWithCleanup(writer, () -> i.close());
			}
		}

		// Second pass over crawled pages. Only pages where the crawl limit was hit are examined;
		// for each source that knows such a page, the reachable pages passing that source's
		// predicate are credited to it.
		for (AbstractLink page : context.getReportData().getUrlStore().getKnownUrls().values())
		{
			if (CrawlLimits.isLimitReached((PageRecord) page))
			{
				// Analytics stores are keyed without a scheme, so the page URL is stripped before
				// lookup; the Search Console check below uses the full URL.
				if (isPresentIn(UrlUtils.stripScheme(page.getUrl()), context.getReportData().getUrlStore().getAnalyticsList()))
					addMatchingPages(page, ExternalDataSource.GA, AnalyticsTab::isAnalyticsRecord, sourcesByUrl);

				if (isPresentIn(UrlUtils.stripScheme(page.getUrl()), context.getReportData().getUrlStore().getGa4Store()))
					addMatchingPages(page, ExternalDataSource.GA4, AnalyticsTab::isAnalyticsRecord, sourcesByUrl);

				if (isPresentIn(page.getUrl(), context.getReportData().getUrlStore().getSearchConsoleList()))
					addMatchingPages(page, ExternalDataSource.GSC, SearchConsoleTab::isSearchConsoleKey, sourcesByUrl);

				if (!page.getSitemapReferences().isEmpty())
				{
					// Sitemap eligibility depends on the crawl config, which is read here for each
					// limit-hit page with sitemap references.
					SpiderCrawlConfig spiderConfig = context.getResults().getSpiderConfig().getPersistableState().getCrawlConfig();
					addMatchingPages(page, ExternalDataSource.SITEMAP, p -> SitemapFilter.isSitemapEligible(p, spiderConfig), sourcesByUrl);
				}
			}

			checkCancelled(writer);
		}

		// Runs only after all collection is done, so every source for a URL is already merged into
		// its row.
		for (Map.Entry<String, Set<ExternalDataSource>> e : sourcesByUrl.entrySet())
		{
			final String url = e.getKey();
			final Set<ExternalDataSource> sourceTypes = e.getValue();

			final List<String> sourceRow = new ArrayList<>();
			sourceRow.add(url);
			// Two sources give one cell such as "A, B", in the set's natural order.
			sourceRow.add(joinSources(", ", sourceTypes));
			writer.appendRow(sourceRow);

			checkCancelled(writer);
		}
	}

	/**
	 * A missing store holds no URLs.
	 */
	private static boolean isPresentIn(String url, EntryStore store)
	{
		return store != null && store.get(url) != null;
	}

	/**
	 * Credits the source to every page the finder returns for origin; the URL key is normalised by
	 * addSourceType.
	 */
	private void addMatchingPages(AbstractLink origin, ExternalDataSource source, Predicate<AbstractLink> predicate, Map<String, Set<ExternalDataSource>> sources)
	{
		for (AbstractLink page : pageFinder.collectReachable(origin, predicate))
			addSourceType(page.getUrl(), source, sources);
	}

	private static void addSourceType(String url, ExternalDataSource sourceType, Map<String, Set<ExternalDataSource>> sourcesByUrl)
	{
		// Remote sources keep the URL as given; other sources are keyed by the URL with its scheme
		// stripped.
		String trimmedUrl = sourceType.isRemote() ? url : UrlUtils.stripScheme(url);

		// Reuses an existing set so a URL named by several sources stays a single entry; TreeSet
		// ignores a repeated source.
		Set<ExternalDataSource> sourceTypes = sourcesByUrl.get(trimmedUrl);

		if (sourceTypes != null)
		{
			sourceTypes.add(sourceType);
			return;
		}

		sourceTypes = new TreeSet<>();

		sourceTypes.add(sourceType);

		sourcesByUrl.put(trimmedUrl, sourceTypes);
	}

	// The url has no scheme, so look it up with both http and https.
	private boolean isKnownUrl(String url)
	{
		final Map<String,AbstractLink> known = context.getReportData().getUrlStore().getKnownUrls();
		final String httpUrl = "http://" + url;
		final String httpsUrl = "https://" + url;

		if (known.containsKey(httpUrl) || known.containsKey(httpsUrl))
			return true;

		return false;
	}

	/**
	 * Puts glue only between items: A, B and C joined with ", " give "A, B, C", one item gives
	 * just that item, and an empty iterable gives "".
	 */
	private static String joinSources(String glue, Iterable<?> pieces)
	{
		StringBuilder buf = new StringBuilder();

		boolean appended = false;

		for (Object piece : pieces)
		{
			if (appended)
				buf.append(glue);

			buf.append(piece);

			appended = true;
		}

		return buf.toString();
	}

	/**
	 * Runs the cancellation check. On any exception the cleanup runs first and the same exception
	 * is rethrown, so the caller still sees the cancellation.
	 */
	private static void runWithCleanup(uk.co.mivotor.utils.export.ReportWriter writer, Action doCleanup) throws InterruptedException
	{
		try
		{
			checkCancelled(writer);
		}
		catch (Exception e)
		{
			doCleanup.call();
			throw e;
		}
	}
}
