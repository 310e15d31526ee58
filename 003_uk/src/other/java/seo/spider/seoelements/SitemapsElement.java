/*
 * Sitemap analysis element. Every internal record that is not an image, a sitemap or a redirect
 * goes into the all list. Records that RobotsBlockingUtils reports as blocked are also checked
 * against the sitemap URL-count and size limits. populateElement adds the record to the chosen
 * lists' segments and refreshForRecord removes it from them, both through addSitemapIssues. Each
 * of the eight filter keys gets a sitemap display strategy. findOwner builds a crawl-analysis task
 * over all eight keys, with restore and refresh task factories, marked as needing restore. The
 * element applies only when sitemaps are enabled in the crawl config.
 */
package seo.spider.seoelements;

import java.util.Arrays;
import java.util.Collections;
import java.util.List;
import java.util.Optional;
import java.util.function.Consumer;
import java.util.function.Supplier;

import seo.spider.config.SpiderCrawlConfig;
import seo.spider.displaystrategy.SitemapsDisplayStrategy;
import seo.spider.results.CrawlContext;
import seo.spider.results.ResultSource;
import seo.spider.sitemap.SiteMapConstants;
import seo.spider.spider.ResponseChecks;
import seo.spider.spider.RobotsBlockingUtils;

import uk.co.mivotor.seospider.api.ApiManager;
import uk.co.mivotor.seospider.data.AbstractLink;
import uk.co.mivotor.seospider.urllist.UrlListView;
import uk.co.mivotor.seospider.i18n.Messages;
import uk.co.mivotor.seospider.analysis.CrawlAnalysisTask;
import uk.co.mivotor.seospider.analysis.CrawlAnalysisTaskBuilder;

public final class SitemapsElement extends SeoElement {
	private static String sitemapsName;
	public static final SeoElementFilterKey allKey;
	private static SeoElementFilterKey over50kUrlsKey;
	private static SeoElementFilterKey over50MbKey;
	public static final SeoElementFilterKey nonIndexableUrlKey;
	public static final SeoElementFilterKey multipleSitemapsKey;
	public static final SeoElementFilterKey orphanUrlKey;
	public static final SeoElementFilterKey notInSitemapKey;
	public static final SeoElementFilterKey urlsInSitemapKey;
	/**
	 * The eight keys in display order. The constructor registers a display strategy for each one,
	 * and findOwner turns the same list into the task's key set.
	 */
	private static final List<SeoElementFilterKey> filterKeys5;

	static {
		sitemapsName = SeoElementTab.SITEMAPS.getLocalizedName();
		allKey = SeoElementFilterKey.SITEMAPS_ALL;
		over50kUrlsKey = SeoElementFilterKey.SITEMAPS_OVER_50K_URLS;
		over50MbKey = SeoElementFilterKey.SITEMAPS_OVER_50_MB;
		nonIndexableUrlKey = SeoElementFilterKey.SITEMAPS_NON_INDEXABLE_URL_IN_SITEMAP;
		multipleSitemapsKey = SeoElementFilterKey.SITEMAPS_IN_MULTIPLE_SITEMAPS;
		orphanUrlKey = SeoElementFilterKey.SITEMAPS_ORPHAN_URL;
		notInSitemapKey = SeoElementFilterKey.SITEMAPS_NOT_IN_SITEMAP;
		urlsInSitemapKey = SeoElementFilterKey.SITEMAPS_URLS_IN_SITEMAP;
		filterKeys5 = Arrays.asList(allKey, urlsInSitemapKey, notInSitemapKey, orphanUrlKey, nonIndexableUrlKey,
				multipleSitemapsKey, over50kUrlsKey, over50MbKey);
	}

	public SitemapsElement(CrawlContext results) {
		super(results, SeoElementTab.SITEMAPS, filterKeys5, Collections.emptySet());
		this.addSitemapFilter(allKey);
		this.addSitemapFilter(over50kUrlsKey);
		this.addSitemapFilter(over50MbKey);
		this.addSitemapFilter(nonIndexableUrlKey);
		this.addSitemapFilter(multipleSitemapsKey);
		this.addSitemapFilter(orphanUrlKey);
		this.addSitemapFilter(notInSitemapKey);
		this.addSitemapFilter(urlsInSitemapKey);
	}

	@Override
	public final ElementType2 getSourceKind() {
		return ElementType2.none();
	}

	@Override
	public final ElementType2 getTargetKind() {
		return ElementType2.any();
	}

	@Override
	public final boolean acceptsRecord(AbstractLink cacr) {
		return isSitemapEligible(cacr);
	}

	@Override
	public final void populateElement(AbstractLink cacr, ResultSource source) {
		this.addSitemapIssues(cacr, (urls) -> {
			urls.addToSegments(cacr);
		});
	}

	@Override
	public final void refreshForRecord(AbstractLink cacr) {
		this.addSitemapIssues(cacr, (urls) -> {
			urls.removeMatching(cacr);
		});
	}

	@Override
	public final Optional<CrawlAnalysisTask> findOwner() {
		CrawlAnalysisTaskBuilder name = new CrawlAnalysisTaskBuilder("SitemapsCrawlAnalysis", sitemapsName,
				SeoElementFilterKey.asSet(filterKeys5));
		Supplier linkTaskSupplier = () -> {
			return new SitemapsRestoreTask(this);
		};
		Supplier linkTaskRefresher = () -> {
			return new SitemapsRefreshTask(this);
		};
		CrawlAnalysisTaskBuilder secondarySupplier;
		CrawlAnalysisTaskBuilder primarySupplier;
		secondarySupplier = name;
		// The builder calls are chained: the restore supplier becomes the task factory, the
		// refresh supplier becomes the save task factory, and the result is marked as needing
		// restore before build. Each supplier call creates a new task bound to this element.
		primarySupplier = secondarySupplier.setTaskFactory(linkTaskSupplier);
		secondarySupplier = primarySupplier;
		CrawlAnalysisTaskBuilder markNeedsRestoring;
		markNeedsRestoring = secondarySupplier.setSaveTaskFactory(linkTaskRefresher);
		secondarySupplier = markNeedsRestoring;
		return Optional.of(secondarySupplier.markNeedsRestoring().build());
	}

	@Override
	public final String describeKey(SeoElementFilterKey key) {
		return Messages.translate("tab.sitemaps.description");
	}

	@Override
	public final boolean isApplicable(ApiManager api) {
		return this.getResults().getCrawlJob().getConfig().isSitemapEnabled();
	}

	@Override
	public final SeoElementFilterKey getDefaultKey() {
		return allKey;
	}

	public static boolean isSitemapIncluded(AbstractLink cacr, SpiderCrawlConfig config) {
		// Adds the config-dependent shouldProcess check on top of the same eligibility rule that
		// acceptsRecord uses.
		return isSitemapEligible(cacr) && shouldProcess(cacr, config);
	}

	private static boolean isSitemapEligible(AbstractLink cacr) {
		// All four conditions must hold. An internal HTML page passes, while an internal image, an
		// internal sitemap, an internal redirect or any external URL fails.
		return cacr.isInternal() && !ResponseChecks.isImage(cacr) && !ResponseChecks.isSitemap(cacr)
				&& !ResponseChecks.isRedirect(cacr);
	}

	private void addSitemapFilter(SeoElementFilterKey key) {
		this.registerFilter(key, (k, fk) -> {
			return new SitemapsDisplayStrategy(this.results, k);
		});
	}

	private void addOver50kUrlsIssue(AbstractLink cacr, Consumer<UrlListView> consumer) {
		// The comparison is strict: a sitemap listing exactly the maximum number of URLs is not
		// flagged, but one with one more URL is.
		if (cacr.getSitemapUrls().size() > SiteMapConstants.maxUrls()) {
			UrlListView list = this.getElement(over50kUrlsKey);
			consumer.accept(list);
		}

	}

	private void addOver50MbIssue(AbstractLink cacr, Consumer<UrlListView> consumer) {
		// Also strict, so a size equal to the limit is not flagged.
		if (cacr.getSizeMb() > SiteMapConstants.maxSizeMb()) {
			UrlListView list = this.getElement(over50MbKey);
			consumer.accept(list);
		}

	}

	private void addSitemapIssues(AbstractLink cacr, Consumer<UrlListView> consumer) {
		if (this.acceptsRecord(cacr)) {
			// Every accepted record goes into the all list before any issue list.
			UrlListView list = this.getElement(allKey);
			consumer.accept(list);
			// The two size checks run only for records that RobotsBlockingUtils reports as
			// blocked; other accepted records reach the all list alone.
			if (RobotsBlockingUtils.isBlockedResource(cacr)) {
				this.addOver50kUrlsIssue(cacr, consumer);
				this.addOver50MbIssue(cacr, consumer);
			}
		}

	}
}
