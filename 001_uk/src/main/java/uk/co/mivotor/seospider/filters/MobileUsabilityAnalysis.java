/*
 * Builds the mobile tab's seven filters and decides, per link, which of them a page belongs to.
 * Only internal pages that pass ResponseChecks.isXmlContent and have status class 2 are
 * considered; they always join the all filter and may join the alternate-link, unsupported-plugins
 * and four PageSpeed metric filters. onLinkResults adds and storeIfAccepted removes through the
 * same collectKeys selection, so the two stay in step. PageSpeed results arriving later are
 * matched to known URLs and added to the metric filters, while onPageSpeedLink takes a page out of
 * those four filters.
 */
package uk.co.mivotor.seospider.filters;

import java.util.List;
import java.util.Set;
import java.util.function.Consumer;

import seo.spider.columndata.PageSpeedMetricsItem;
import seo.spider.results.CrawlContext;
import seo.spider.results.ElementResults;
import seo.spider.seoelements.ChartConfig;
import seo.spider.seoelements.SeoElementFilterKey;
import seo.spider.seoelements.SeoElementTab;
import seo.spider.spider.ResponseChecks;

import uk.co.mivotor.seospider.api.API;
import uk.co.mivotor.seospider.api.ApiManager;
import uk.co.mivotor.seospider.api.metrics2.ApiMetrics;
import uk.co.mivotor.seospider.api.metrics2.ApiResults;
import uk.co.mivotor.seospider.data.AbstractLink;
import uk.co.mivotor.seospider.data.DataChecks;
import uk.co.mivotor.seospider.data.PageRecord;
import uk.co.mivotor.seospider.elements.AbstractSeoElement;
import uk.co.mivotor.seospider.tabs.MobileAllOverview;
import uk.co.mivotor.seospider.tabs.MobileAlternateTab;
import uk.co.mivotor.seospider.tabs.MobilePluginsOverview;
import uk.co.mivotor.seospider.tabs.PageSpeedTab;
import uk.co.mivotor.seospider.tabs.YesNo;
import uk.co.mivotor.seospider.urllist.UrlListView;

public final class MobileUsabilityAnalysis extends AbstractSeoElement {

    private static String mobileName = SeoElementTab.MOBILE.getLocalizedName();

    public static final SeoElementFilterKey mobileAll = SeoElementFilterKey.MOBILE_ALL;
    public static final SeoElementFilterKey viewportNotSet = SeoElementFilterKey.MOBILE_VIEWPORT_NOT_SET;
    public static final SeoElementFilterKey targetSize = SeoElementFilterKey.MOBILE_TARGET_SIZE;
    public static final SeoElementFilterKey contentNotSizedCorrectly = SeoElementFilterKey.MOBILE_CONTENT_NOT_SIZED_CORRECTLY;
    private static SeoElementFilterKey illegibleFontSize = SeoElementFilterKey.MOBILE_ILLEGIBLE_FONT_SIZE;
    private static SeoElementFilterKey unsupportedPlugins = SeoElementFilterKey.MOBILE_UNSUPPORTED_PLUGINS;
    private static SeoElementFilterKey mobileAlternateLink = SeoElementFilterKey.MOBILE_MOBILE_ALTERNATE_LINK;

    private static final List<SeoElementFilterKey> allKeys = List.of(mobileAll, viewportNotSet, targetSize, contentNotSizedCorrectly, illegibleFontSize, unsupportedPlugins, mobileAlternateLink);

    /**
     * Each key gets a view factory; the four PageSpeed keys each get a PageSpeedTab bound to the
     * single metric item that also decides membership in collectMetricKeys.
     */
    public MobileUsabilityAnalysis(CrawlContext context) {
        super(context, SeoElementTab.MOBILE, allKeys, Set.of(API.API_PAGE_SPEED));
        registerKey(mobileAll, MobileAllOverview::new);
        addPageSpeedTab(viewportNotSet, List.of(PageSpeedMetricsItem.OPTIMIZE_VIEWPORT_FOR_MOBILE));
        addPageSpeedTab(targetSize, List.of(PageSpeedMetricsItem.TARGET_SIZE));
        addPageSpeedTab(contentNotSizedCorrectly, List.of(PageSpeedMetricsItem.CONTENT_WIDTH));
        addPageSpeedTab(illegibleFontSize, List.of(PageSpeedMetricsItem.FONT_DISPLAY_SIZE));
        registerKey(unsupportedPlugins, MobilePluginsOverview::new);
        registerKey(mobileAlternateLink, MobileAlternateTab::new);
    }

    @Override
    public void onLinkResults(final AbstractLink link, final ElementResults results) {
        // Adds the link to every view collectKeys selects; a link that fails accepts changes
        // nothing.
        collectKeys(link, (view) -> view.addToSegments(link));
    }

    @Override
    public void storeIfAccepted(final AbstractLink link) {
        // Removes the link using exactly the same selection as onLinkResults, so only views the
        // link would have been added to are touched.
        collectKeys(link, (view) -> view.removeMatching(link));
    }

    @Override
    public String getKeyTitle(final SeoElementFilterKey key) {
        return "";
    }

    @Override
    public ChartConfig getChartConfig() {
        return ChartConfig.bar();
    }

    @Override
    public ChartConfig getDiffChartConfig() {
        return ChartConfig.diffBar();
    }

    @Override
    public boolean acceptsApi(final ApiManager apiManager) {
        // A null manager counts as not connected. Enabled PageSpeed config with a null manager
        // gives true; disabled config with a disconnected API gives false.
        boolean runastAvailable = apiManager != null && apiManager.getPageSpeedApi().isConnected();
        return getCrawler().getConfigState().getPageSpeedConfig().isEnabled() || runastAvailable;
    }

    @Override
    public boolean accepts(AbstractLink link) {
        if (link.isInternal()) {
            // Both checks cast the link to PageRecord; only internal links with XML content and
            // status class 2 are accepted, anything else returns false.
            if (ResponseChecks.isXmlContent((PageRecord)link) && DataChecks.statusClass((PageRecord)link) == 2) {
                return true;
            }
        }
        return false;
    }

    @Override
    public SeoElementFilterKey getDefaultKey() {
        return mobileAll;
    }

    @Override
    public void onPageSpeedResults(final List<ApiResults> itemsToProcess) {
        // The base class handles the results first, then each result is matched to a stored page
        // by its metrics key.
        super.onPageSpeedResults(itemsToProcess);

        for (ApiResults res : itemsToProcess) {
            ApiMetrics metrics = res.getMetrics();
            AbstractLink link = crawler.getCrawlSession().getUrlStore().getKnownUrls().get(res.getMetricsKey());

            // Results whose key is not a known URL are skipped. Unlike collectKeys, this path does
            // not call accepts and never touches the all filter.
            if (link != null) {
                collectMetricKeys(metrics, (view) -> view.addToSegments(link));
            }
        }
    }

    @Override
    public void onPageSpeedLink(final AbstractLink link) {
        super.onPageSpeedLink(link);
        // Only the four PageSpeed filters drop this link; its all, alternate-link and
        // unsupported-plugins memberships stay.
        getCurrentList(viewportNotSet).removeMatching(link);
        getCurrentList(targetSize).removeMatching(link);
        getCurrentList(contentNotSizedCorrectly).removeMatching(link);
        getCurrentList(illegibleFontSize).removeMatching(link);
    }

    private void collectKeys(final AbstractLink link, final Consumer<UrlListView> handler) {
        if (accepts(link)) {
            handler.accept(getCurrentList(mobileAll));
            addAlternateLinkKey(link, handler);
            addUnsupportedPluginsKey(link, handler);

            // PageSpeed data is looked up by the page URL in the owner's store; without it only
            // the non-metric filters apply.
            ApiMetrics mobileMetrics = link.getOwner().getUrlStore().getPageSpeedList().get(link.getUrl());

            if (mobileMetrics != null) {
                collectMetricKeys(mobileMetrics, handler);
            }
        }
    }

    private void collectMetricKeys(final ApiMetrics mobileMetrics, final Consumer<UrlListView> handler) {
        // A result that is not ok adds to no metric filter. The four checks are independent, so
        // one page can land in several, for example both target size and illegible font size.
        if (mobileMetrics.isOk()) {
            if (PageSpeedMetricsItem.OPTIMIZE_VIEWPORT_FOR_MOBILE.appliesTo(mobileMetrics)) {
                handler.accept(getCurrentList(viewportNotSet));
            }

            if (PageSpeedMetricsItem.TARGET_SIZE.appliesTo(mobileMetrics)) {
                handler.accept(getCurrentList(targetSize));
            }

            if (PageSpeedMetricsItem.CONTENT_WIDTH.appliesTo(mobileMetrics)) {
                handler.accept(getCurrentList(contentNotSizedCorrectly));
            }

            if (PageSpeedMetricsItem.FONT_DISPLAY_SIZE.appliesTo(mobileMetrics)) {
                handler.accept(getCurrentList(illegibleFontSize));
            }
        }
    }

    private void addAlternateLinkKey(final AbstractLink link, final Consumer<UrlListView> handler) {
        // A single mobile alternate link is enough to put the page in the alternate-link filter.
        if (!link.getMobileAltLinks().isEmpty()) {
            handler.accept(getCurrentList(mobileAlternateLink));
        }
    }

    private void addUnsupportedPluginsKey(final AbstractLink link, final Consumer<UrlListView> handler) {
        // Pages with no HTML validation result never enter the unsupported plugins filter.
        link.getHtmlValidation().ifPresent((meta) -> {
            if (meta.getContainsUnsupportedPlugin()) {
                handler.accept(getCurrentList(unsupportedPlugins));
            }
        });
    }

    private void addPageSpeedTab(final SeoElementFilterKey key, final List<PageSpeedMetricsItem> items) {
        // The factory captures items, so every PageSpeedTab built for this key shows the same
        // metric list.
        registerKey(key, (crawl) -> new PageSpeedTab(crawl, items, YesNo.YES));
    }
}
