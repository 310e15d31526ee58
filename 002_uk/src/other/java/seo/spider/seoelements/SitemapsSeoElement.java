/*
 * Decides which crawled items count as sitemaps and reports each one against the sitemap filter
 * keys. An item qualifies when data.id1970062486() is true and none of three id1498844128 checks
 * match. Both reporting overrides pass through reportSitemapUrls and differ only in the filter
 * callback they use. That method always emits the all-sitemaps key first, then adds the URL-count
 * and byte-size checks when an id1066605186 check passes.
 */
package seo.spider.seoelements;

import java.util.Arrays;
import java.util.Collections;
import java.util.List;
import java.util.Optional;
import java.util.function.Consumer;

import seo.spider.c.id476788963;
import seo.spider.config.SpiderCrawlConfig;
import seo.spider.results.id1088717679;
import seo.spider.results.id1575318163;
import seo.spider.sitemap.SiteMapConstants;
import seo.spider.spider.id1066605186;
import seo.spider.spider.id1498844128;
import uk.co.mivotor.seospider.J.id234677204;
import uk.co.mivotor.seospider.api.id284993349;
import uk.co.mivotor.seospider.data.id995128248;

public final class SitemapsSeoElement extends id {

    private static String tabName = id1426977862.SITEMAPS.id1986286646();
    public static final SeoElementFilterKey allSitemapsKey = SeoElementFilterKey.SITEMAPS_ALL;
    private static SeoElementFilterKey over50kUrlsKey = SeoElementFilterKey.SITEMAPS_OVER_50K_URLS;
    private static SeoElementFilterKey over50MbKey = SeoElementFilterKey.SITEMAPS_OVER_50_MB;
    public static final SeoElementFilterKey nonIndexableUrlInSitemapKey = SeoElementFilterKey.SITEMAPS_NON_INDEXABLE_URL_IN_SITEMAP;
    public static final SeoElementFilterKey inMultipleSitemapsKey = SeoElementFilterKey.SITEMAPS_IN_MULTIPLE_SITEMAPS;
    public static final SeoElementFilterKey orphanUrlKey = SeoElementFilterKey.SITEMAPS_ORPHAN_URL;
    public static final SeoElementFilterKey notInSitemapKey = SeoElementFilterKey.SITEMAPS_NOT_IN_SITEMAP;
    public static final SeoElementFilterKey urlsInSitemapKey = SeoElementFilterKey.SITEMAPS_URLS_IN_SITEMAP;

    /**
     * Sets the key order handed to the superclass and to the analysis builder, which differs from
     * the order in which the constructor registers filters; Arrays.asList gives a fixed-size list.
     */
    private static final List<SeoElementFilterKey> filterKeys = Arrays.asList(allSitemapsKey, urlsInSitemapKey,
            notInSitemapKey, orphanUrlKey, nonIndexableUrlInSitemapKey, inMultipleSitemapsKey, over50kUrlsKey, over50MbKey);

    /**
     * Registers a filter factory for each of the eight keys, so every key in filterKeys has
     * exactly one registration.
     */
    public SitemapsSeoElement(id1575318163 results) {
        super(results, id1426977862.SITEMAPS, filterKeys, Collections.emptySet());
        addFilter(allSitemapsKey);
        addFilter(over50kUrlsKey);
        addFilter(over50MbKey);
        addFilter(nonIndexableUrlInSitemapKey);
        addFilter(inMultipleSitemapsKey);
        addFilter(orphanUrlKey);
        addFilter(notInSitemapKey);
        addFilter(urlsInSitemapKey);
    }

    @Override
    public final id981921641 id185793919() {
        return id981921641.id1986286646();
    }

    @Override
    public final id981921641 id406866189() {
        return id981921641.id142006137();
    }

    @Override
    public final boolean id1986286646(id995128248 data) {
        return isSitemapCandidate(data);
    }

    @Override
    public final void id1986286646(id995128248 data, id1088717679 results) {
        // Same path as id142006137 below, except each reported key goes to the filter's
        // id185793919 instead of id406866189.
        reportSitemapUrls(data, filter -> filter.id185793919(data));
    }

    @Override
    public final void id142006137(id995128248 data) {
        reportSitemapUrls(data, filter -> filter.id406866189(data));
    }

    @Override
    public final Optional<uk.co.mivotor.seospider.j.id1986286646> id284993349() {
        // Wraps the keys and tab name in an analysis named "SitemapsCrawlAnalysis", whose two
        // suppliers build fresh objects bound to this element each time they are called.
        return Optional.of(new uk.co.mivotor.seospider.j.id142006137("SitemapsCrawlAnalysis", tabName, SeoElementFilterKey.id1986286646(filterKeys))
                .id1986286646(() -> new id1053286618(this))
                .id142006137(() -> new id765659699(this))
                .id1986286646()
                .id142006137());
    }

    @Override
    public final String id142006137(SeoElementFilterKey key) {
        // Ignores the key, so every filter shares the same description text.
        return uk.co.mivotor.seospider.w.id1986286646.id1986286646("tab.sitemaps.description");
    }

    @Override
    public final boolean id1986286646(id284993349 api) {
        return id945878610().id142006137()
                .id142006137()
                .id577305676();
    }

    @Override
    public final SeoElementFilterKey id1432038781() {
        return allSitemapsKey;
    }

    /**
     * Static, so callers can test a crawled item without an instance; it is true only when the
     * candidate check and the config-dependent check both pass.
     */
    public static boolean shouldReport(id995128248 data, SpiderCrawlConfig config) {
        if (isSitemapCandidate(data) && id1986286646(data, config)) {
            return true;
        }
        return false;
    }

    /**
     * Uses short-circuit evaluation, so the id1498844128 checks run only for items where
     * id1970062486() is true.
     */
    private static boolean isSitemapCandidate(id995128248 data) {
        if (data.id1970062486()
                && !id1498844128.id1986286646(data)
                && !id1498844128.id406866189(data)
                && !id1498844128.id(data)) {
            return true;
        }
        return false;
    }

    private void addFilter(SeoElementFilterKey key) {
        // The factory ignores its second argument and binds the shared id142006137_2 value to the
        // given key.
        id1986286646(key, (filterKey, ignored) -> new id476788963(id142006137_2, filterKey));
    }

    private void reportOver50kUrls(id995128248 data, Consumer<id234677204> consumer) {
        // Uses strict greater-than, so a sitemap holding exactly the limit is not flagged, while
        // one more URL is.
        if (data.id1498844128().size() > SiteMapConstants.id1986286646()) {
            consumer.accept(id185793919(over50kUrlsKey));
        }
    }

    private void reportOver50Mb(id995128248 data, Consumer<id234677204> consumer) {
        if (data.id1088717679() > SiteMapConstants.id142006137()) {
            consumer.accept(id185793919(over50MbKey));
        }
    }

    /**
     * If id1986286646(data) fails, nothing is reported, not even the all-sitemaps key.
     */
    private void reportSitemapUrls(id995128248 data, Consumer<id234677204> consumer) {
        if (id1986286646(data)) {
            consumer.accept(id185793919(allSitemapsKey));
            if (id1066605186.id1986286646(data)) {
                reportOver50kUrls(data, consumer);
                reportOver50Mb(data, consumer);
            }
        }
    }
}
