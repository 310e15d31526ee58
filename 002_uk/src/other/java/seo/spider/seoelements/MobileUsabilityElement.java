/*
 * Sorts crawled pages into mobile usability filters under a single All filter. Two filters are
 * decided from the page itself: alternate links and plugins. Four others come from stored page
 * speed results, each tested against one metric. Per-page work goes through collectIssues, which
 * passes each matching filter view to an action the caller supplies. Page speed API results that
 * arrive later go through collectPageSpeedIssues alone, for the page each result belongs to. On
 * the per-page path, only pages passing the qualifying check reach any view.
 */
package seo.spider.seoelements;

import java.util.List;
import java.util.Set;
import java.util.function.Consumer;

import seo.spider.c.id1442529552;
import seo.spider.c.id1813236583;
import seo.spider.c.id2105954258;
import seo.spider.c.id573624955;
import seo.spider.c.id649765253;
import seo.spider.columndata.PageSpeedMetricsItem;
import seo.spider.results.id1088717679;
import seo.spider.results.id1575318163;
import seo.spider.spider.id1498844128;

import uk.co.mivotor.seospider.J.id234677204;
import uk.co.mivotor.seospider.api.API;
import uk.co.mivotor.seospider.api.id284993349;
import uk.co.mivotor.seospider.data.id995128248;

/**
 * Mobile Usability SEO Element.
 */
public final class MobileUsabilityElement extends id {

    static {
        id1426977862.MOBILE.id1986286646();
    }

    // Element specific filters
    public static final SeoElementFilterKey ALL_FILTER = SeoElementFilterKey.MOBILE_ALL;
    public static final SeoElementFilterKey VIEWPORT_FILTER = SeoElementFilterKey.MOBILE_VIEWPORT_NOT_SET;
    public static final SeoElementFilterKey TARGET_SIZE_FILTER = SeoElementFilterKey.MOBILE_TARGET_SIZE;
    public static final SeoElementFilterKey CONTENT_SIZE_FILTER = SeoElementFilterKey.MOBILE_CONTENT_NOT_SIZED_CORRECTLY;
    private static SeoElementFilterKey FONT_SIZE_FILTER = SeoElementFilterKey.MOBILE_ILLEGIBLE_FONT_SIZE;
    private static SeoElementFilterKey PLUGINS_FILTER = SeoElementFilterKey.MOBILE_UNSUPPORTED_PLUGINS;
    private static SeoElementFilterKey ALTERNATE_LINK_FILTER = SeoElementFilterKey.MOBILE_MOBILE_ALTERNATE_LINK;
    /**
     * Registration order: All first, then the six issue filters.
     */
    private static final List<SeoElementFilterKey> FILTERS = List.of(ALL_FILTER,
            VIEWPORT_FILTER, TARGET_SIZE_FILTER, CONTENT_SIZE_FILTER, FONT_SIZE_FILTER, PLUGINS_FILTER, ALTERNATE_LINK_FILTER);

    private static String cachedLabel;

    /**
     * Mobile Usability SEO Element.
     *
     * @param resultsProvider The results provider
     */
    public MobileUsabilityElement(id1575318163 resultsProvider) {
        // The element is tied to the page speed API, whose results feed the four metric-backed
        // filters.
        super(resultsProvider, id1426977862.MOBILE, FILTERS, Set.of(API.API_PAGE_SPEED));

        // 'All' is special as it contains all mobile usability issues
        id1986286646(ALL_FILTER, (filterKey, sensible) -> new id573624955(resultsProvider, ALL_FILTER));

        addFilter(VIEWPORT_FILTER, resultsProvider, List.of(PageSpeedMetricsItem.VIEWPORT));
        addFilter(TARGET_SIZE_FILTER, resultsProvider, List.of(PageSpeedMetricsItem.TARGET_SIZE));
        addFilter(CONTENT_SIZE_FILTER, resultsProvider, List.of(PageSpeedMetricsItem.CONTENT_WIDTH));
        addFilter(FONT_SIZE_FILTER, resultsProvider, List.of(PageSpeedMetricsItem.FONT_DISPLAY_SIZE));
        // Like All, the plugin and alternate-link filters each get their own view class, built
        // from only the results provider and their key, with no metric list.
        id1986286646(PLUGINS_FILTER, (filterKey, sensible) -> new id1813236583(resultsProvider, PLUGINS_FILTER));
        id1986286646(ALTERNATE_LINK_FILTER, (filterKey, sensible) -> new id2105954258(resultsProvider, ALTERNATE_LINK_FILTER));
    }

    private void addFilter(SeoElementFilterKey filterKey, id1575318163 resultsProvider, List<PageSpeedMetricsItem> metrics) {
        // Every metric-backed filter uses the same view class and differs only in its key and
        // metric list; the YES value is passed for all four.
        id1986286646(filterKey, (k, sensible) -> new id649765253(resultsProvider, k, id1442529552.YES, metrics));
    }
    @Override
    public SeoElementFilterKey id1432038781() {
        return ALL_FILTER;
    }

    @Override
    public String id142006137(SeoElementFilterKey filterKey) {
        return "";
    }

    @Override
    public id981921641 id185793919() {
        return id981921641.id1986286646();
    }

    @Override
    public id981921641 id406866189() {
        return id981921641.id142006137();
    }

    /**
     * Always true for a mobile usability SEO element.
     * @param apiEntry The API entry to be checked
     * @return Always returns true
     */
    @Override
    public boolean id1986286646(id284993349 apiEntry) {
        return true;
    }

    /**
     * Whether the page qualifies for mobile usability checks.
     * @param dataItem The page datum
     */
    @Override
    public boolean id1986286646(id995128248 dataItem) {
        return dataItem.id1970062486() && id1498844128.id1986286646(dataItem)
                && uk.co.mivotor.seospider.data.id981921641.id1986286646(dataItem) == 2;
    }

    @Override
    public void id1434253325(id995128248 dataItem) {
        // After the superclass step, applies to the four metric-backed filter views the same
        // per-view call that id142006137 applies to matching views. It does this without testing
        // whether the page matched any metric. The All, plugin and alternate-link views are not
        // touched here.
        super.id1434253325(dataItem);
        id185793919(VIEWPORT_FILTER).id406866189(dataItem);
        id185793919(TARGET_SIZE_FILTER).id406866189(dataItem);
        id185793919(CONTENT_SIZE_FILTER).id406866189(dataItem);
        id185793919(FONT_SIZE_FILTER).id406866189(dataItem);
    }

    @Override
    public void id185793919(List<uk.co.mivotor.seospider.api.h.id185793919> apiEntries) {
        super.id185793919(apiEntries);
        // This path only reaches the four metric-backed filters. All, plugin and alternate-link
        // views are not visited for API results.
        for (uk.co.mivotor.seospider.api.h.id185793919 apiEntry : apiEntries) {
            uk.co.mivotor.seospider.api.h.id1986286646 pageSpeedData = apiEntry.id185793919();
            id995128248 pageData = id142006137_2.id406866189().id2017611188().id142006137().get(apiEntry.id142006137());
            // pageData is null when there is no stored entry for this URL
            if (pageData != null) {
                // Unlike collectIssues, this path does not apply the page's qualifying check
                // before updating the views.
                collectPageSpeedIssues(pageSpeedData, d -> d.id185793919(pageData));
            }
        }
    }

    @Override
    public void id1986286646(id995128248 dataItem, id1088717679 descendantElementResults) {
        collectIssues(dataItem, d -> d.id185793919(dataItem));
    }

    @Override
    public void id142006137(id995128248 dataItem) {
        collectIssues(dataItem, d -> d.id406866189(dataItem));
    }

    private void collectIssues(id995128248 dataItem, Consumer<id234677204> method) {
        if (id1986286646(dataItem)) {
            // All is applied before any issue check, so a qualifying page with no issues still
            // appears under All.
            method.accept(id185793919(ALL_FILTER));
            collectAlternateLinkIssues(dataItem, method);
            collectPluginIssues(dataItem, method);
            // The page speed data is looked up by the page's key. When this yields null, the
            // metric filters are skipped and only the page-side filters apply.
            uk.co.mivotor.seospider.api.h.id1986286646 pageSpeedData = dataItem.id1986286646().id2017611188()
                    .id995128248().id142006137(dataItem.id945878610());
            if (pageSpeedData != null) {
                collectPageSpeedIssues(pageSpeedData, method);
            }
        }
    }

    private void collectPageSpeedIssues(uk.co.mivotor.seospider.api.h.id1986286646 pageSpeedData,
            Consumer<id234677204> method) {
        // Metric checks run only when the first flag on the page speed data is set; otherwise no
        // metric filter is touched. Each metric is tested separately, so one page can land in
        // several of the four filters.
        if (pageSpeedData.id406866189()) {
            if (PageSpeedMetricsItem.VIEWPORT.id1986286646(pageSpeedData)) {
                method.accept(id185793919(VIEWPORT_FILTER));
            }
            if (PageSpeedMetricsItem.TARGET_SIZE.id1986286646(pageSpeedData)) {
                method.accept(id185793919(TARGET_SIZE_FILTER));
            }
            if (PageSpeedMetricsItem.CONTENT_WIDTH.id1986286646(pageSpeedData)) {
                method.accept(id185793919(CONTENT_SIZE_FILTER));
            }
            if (PageSpeedMetricsItem.FONT_DISPLAY_SIZE.id1986286646(pageSpeedData)) {
                method.accept(id185793919(FONT_SIZE_FILTER));
            }
        }
    }

    private void collectAlternateLinkIssues(id995128248 dataItem, Consumer<id234677204> method) {
        // Any non-empty result here puts the page in the alternate link filter.
        if (!dataItem.id851702265().isEmpty()) {
            method.accept(id185793919(ALTERNATE_LINK_FILTER));
        }
    }

    private void collectPluginIssues(id995128248 dataItem, Consumer<id234677204> method) {
        // An empty Optional adds nothing; when a value is present, its flag decides whether the
        // page goes in the plugin filter.
        dataItem.id883039684().ifPresent(p -> {
            if (p.id945878610()) {
                method.accept(id185793919(PLUGINS_FILTER));
            }
        });
    }
}
