/*
 * Sorts internal links into the sitemaps tab's filter lists. processSitemap does the shared work:
 * once a link passes accepts, it goes into the all-sitemaps list. For blocked resources only, it
 * also goes into an oversize list when its URL count or byte size passes the SiteMapConstants
 * limit. onLinkResults drives it to add the link to each chosen list and storeIfAccepted to remove
 * it, so both paths pick lists by the same rules. The other keys are never filled by
 * processSitemap, and getAnalysisTask always supplies a follow-up task with its own run and save
 * factories.
 */
package uk.co.mivotor.seospider.filters;

import java.util.Arrays;
import java.util.Collections;
import java.util.List;
import java.util.Optional;
import java.util.function.Consumer;

import seo.spider.config.SpiderCrawlConfig;
import seo.spider.results.CrawlContext;
import seo.spider.results.ElementResults;
import seo.spider.seoelements.ChartConfig;
import seo.spider.seoelements.SeoElementFilterKey;
import seo.spider.seoelements.SeoElementTab;
import seo.spider.sitemap.SiteMapConstants;
import seo.spider.spider.ResponseChecks;
import seo.spider.spider.RobotsBlockingUtils;

import uk.co.mivotor.seospider.analysis.CrawlAnalysisTask;
import uk.co.mivotor.seospider.analysis.CrawlAnalysisTaskBuilder;
import uk.co.mivotor.seospider.analysis.CrawlAnalysisType;
import uk.co.mivotor.seospider.api.ApiManager;
import uk.co.mivotor.seospider.data.AbstractLink;
import uk.co.mivotor.seospider.data.DataChecks;
import uk.co.mivotor.seospider.elements.AbstractSeoElement;
import uk.co.mivotor.seospider.i18n.Messages;
import uk.co.mivotor.seospider.urllist.UrlListView;
import uk.co.mivotor.seospider.tabs.SitemapsTab;

public final class SitemapFilter extends AbstractSeoElement {

    private static String sitemapsName = SeoElementTab.SITEMAPS.getLocalizedName();

    public static final SeoElementFilterKey sitemapsAll = SeoElementFilterKey.SITEMAPS_ALL;
    /**
     * Only processSitemap's size checks use these two keys, so they stay private while the others
     * are shared.
     */
    private static SeoElementFilterKey sitemapsOver50kUrls = SeoElementFilterKey.SITEMAPS_OVER_50K_URLS;
    private static SeoElementFilterKey sitemapsOver50Mb = SeoElementFilterKey.SITEMAPS_OVER_50_MB;
    public static final SeoElementFilterKey sitemapsNonIndexableUrlInSitemap = SeoElementFilterKey.SITEMAPS_NON_INDEXABLE_URL_IN_SITEMAP;
    public static final SeoElementFilterKey sitemapsInMultipleSitemaps = SeoElementFilterKey.SITEMAPS_IN_MULTIPLE_SITEMAPS;
    public static final SeoElementFilterKey sitemapsOrphanUrl = SeoElementFilterKey.SITEMAPS_ORPHAN_URL;
    public static final SeoElementFilterKey sitemapsNotInSitemap = SeoElementFilterKey.SITEMAPS_NOT_IN_SITEMAP;
    public static final SeoElementFilterKey sitemapsUrlsInSitemap = SeoElementFilterKey.SITEMAPS_URLS_IN_SITEMAP;

    /**
     * One list drives the base constructor, the per-key SitemapsTab registration and the analysis
     * task's key set, so a key added here reaches all three.
     */
    private static final List<SeoElementFilterKey> allKeys = Arrays.asList(
            sitemapsAll,
            sitemapsUrlsInSitemap,
            sitemapsNotInSitemap,
            sitemapsOrphanUrl,
            sitemapsNonIndexableUrlInSitemap,
            sitemapsInMultipleSitemaps,
            sitemapsOver50kUrls,
            sitemapsOver50Mb
    );

    public SitemapFilter(CrawlContext context) {
        super(context, SeoElementTab.SITEMAPS, allKeys, Collections.emptySet());
        allKeys.forEach(key -> registerKey(key, SitemapsTab::new));
    }

    @Override
    public final ChartConfig getChartConfig() {
        return ChartConfig.bar();
    }

    @Override
    public final ChartConfig getDiffChartConfig() {
        return ChartConfig.diffBar();
    }

    @Override
    public final boolean accepts(AbstractLink page) {
        return isSitemapPage(page);
    }

    @Override
    public final void onLinkResults(AbstractLink page, ElementResults results) {
        processSitemap(page, list -> list.addToSegments(page));
    }

    @Override
    public final void storeIfAccepted(AbstractLink link) {
        processSitemap(link, list -> list.removeMatching(link));
    }

    @Override
    public final Optional<CrawlAnalysisTask> getAnalysisTask() {
        // Unlike acceptsApi, this ignores the crawl config: the task is offered even when sitemap
        // crawling is off.
        return Optional.of(new CrawlAnalysisTaskBuilder(CrawlAnalysisType.SITEMAPS.getKey(), sitemapsName, SeoElementFilterKey.fromList(allKeys))
                .setTaskFactory(() -> new SitemapsFilter(this))
                .setSaveTaskFactory(() -> new SitemapsClearTask(this))
                .markNeedsRestoring().build());
    }

    @Override
    public final String getKeyTitle(SeoElementFilterKey key) {
        return Messages.translate("tab.sitemaps.description");
    }

    @Override
    public final boolean acceptsApi(final ApiManager apiManager) {
        // API availability follows the crawl config's sitemap setting and changes with it.
        return getCrawler().getConfigState().getCrawlConfig().getCrawlSitemaps();
    }

    @Override
    public final SeoElementFilterKey getDefaultKey() {
        return sitemapsAll;
    }

    /**
     * Public check that adds AbstractSeoElement.isAllowed against the given config on top of the
     * same rule accepts uses.
     */
    public static boolean isSitemapEligible(AbstractLink page, SpiderCrawlConfig config) {
        return isSitemapPage(page) && AbstractSeoElement.isAllowed(page, config);
    }

    private static boolean isSitemapPage(AbstractLink page) {
        // Once the page is internal, any one of the five tests is enough; through
        // isNotSitemapDocument, an internal page with an empty sitemap reference list is accepted
        // whatever its content type.
        return page.isInternal() &&
                (ResponseChecks.isXmlContent(page) ||
                        ResponseChecks.isXml(page) ||
                        ResponseChecks.isSitemapUrl(page) ||
                        RobotsBlockingUtils.isBlockedResource(page) ||
                        isNotSitemapDocument(page));
    }

    // True when the page has no sitemap references or is not a sitemap document
    private static boolean isNotSitemapDocument(AbstractLink page) {
        return page.getSitemapReferences().isEmpty() || !DataChecks.isSitemapDocument(page);
    }

    private void checkOver50kUrls(AbstractLink data, Consumer<UrlListView> listConsumer) {
        int urls = data.getSitemapLinks().size();

        // The test is strictly greater than, so a sitemap whose link count equals the limit is not
        // flagged; the byte check below works the same way.
        if (urls > SiteMapConstants.getMaxUrlsPerSitemap()) {
            listConsumer.accept(getCurrentList(sitemapsOver50kUrls));
        }
    }

    private void checkOver50Mb(AbstractLink data, Consumer<UrlListView> listConsumer) {
        long size = data.getSizeBytes();

        if (size > SiteMapConstants.getMaxFileSizeBytes()) {
            listConsumer.accept(getCurrentList(sitemapsOver50Mb));
        }
    }

    private void processSitemap(AbstractLink link, Consumer<UrlListView> listConsumer) {
        if (!accepts(link)) {
            return;
        }

        // Every accepted link lands in the all list before any size check runs.
        listConsumer.accept(getCurrentList(sitemapsAll));

        // The size checks run only for links that RobotsBlockingUtils reports as blocked
        // resources; other accepted links stay in the all list alone.
        if (RobotsBlockingUtils.isBlockedResource(link)) {
            checkOver50kUrls(link, listConsumer);
            checkOver50Mb(link, listConsumer);
        }
    }
}
