/*
 * Sorts crawled records into six analytics filters. Each record accepted by the orphan-record
 * check goes into the all filter, and then its normalised address is looked up in two metric
 * storages. With no metrics in either storage it may join the no-data filter; otherwise it is
 * tested for non-indexability, sessions above zero and a high bounce rate. The same routing either
 * adds the record to the filters or calls their other method. A final pass reruns the lookups for
 * every record already in the all filter unless a storage flag is set.
 */
package seo.spider.seoelements;

import java.util.List;
import java.util.Optional;
import java.util.Set;
import java.util.function.Consumer;

import javax.annotation.Nullable;

import seo.spider.googleanalytics.GAColumnHeaderType;
import seo.spider.results.id1088717679;
import seo.spider.results.id1575318163;

import uk.co.mivotor.seospider.J.id234677204;
import uk.co.mivotor.seospider.api.API;
import uk.co.mivotor.seospider.api.ga4.headers.GA4ColumnHeaderType;
import uk.co.mivotor.seospider.api.h.id1986286646;
import uk.co.mivotor.seospider.data.id995128248;
import uk.co.mivotor.seospider.storage.id1434253325;

public final class GoogleAnalyticsElement extends id {

    private static String analyticsLabel = id1426977862.ANALYTICS.id1986286646();

    /**
     * The two limits use different scales: the live reading is compared as a percentage (72.5
     * passes 70) and the archive reading as a fraction (0.65 does not pass 0.7).
     */
    private static int GA_BOUNCE_RATE_LIMIT = 70;
    private static float GA4_BOUNCE_RATE_LIMIT = 0.7f;

    public static final SeoElementFilterKey ALL_FILTER = SeoElementFilterKey.GA_ALL;
    private static SeoElementFilterKey HAS_SESSIONS_FILTER = SeoElementFilterKey.GA_HAS_SESSIONS;
    private static SeoElementFilterKey HIGH_BOUNCE_RATE_FILTER = SeoElementFilterKey.GA_HIGH_BOUNCE_RATE;
    private static SeoElementFilterKey NO_DATA_FILTER = SeoElementFilterKey.GA_NO_GA_DATA;
    private static SeoElementFilterKey NON_INDEXABLE_FILTER = SeoElementFilterKey.GA_NON_INDEXABLE_WITH_GA_DATA;
    public static final SeoElementFilterKey ORPHAN_FILTER = SeoElementFilterKey.GA_ORPHAN_URLS;

    /**
     * The same ordered list is passed to the base class and to the analysis task built below, and
     * each key is also registered in the constructor.
     */
    public static final List<SeoElementFilterKey> FILTER_KEYS = List.of(
            ALL_FILTER,
            HAS_SESSIONS_FILTER,
            HIGH_BOUNCE_RATE_FILTER,
            NO_DATA_FILTER,
            NON_INDEXABLE_FILTER,
            ORPHAN_FILTER
    );

    public GoogleAnalyticsElement(id1575318163 results) {
        super(results, id1426977862.ANALYTICS, FILTER_KEYS, Set.of(API.API_GA4));

        // Each registration supplies a factory that builds a seo.spider.c.id2070281971 from the
        // shared id142006137_2 and the key, ignoring the category argument.
        registerFilter(ALL_FILTER);
        registerFilter(HAS_SESSIONS_FILTER);
        registerFilter(HIGH_BOUNCE_RATE_FILTER);
        registerFilter(NO_DATA_FILTER);
        registerFilter(NON_INDEXABLE_FILTER);
        registerFilter(ORPHAN_FILTER);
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
    public final boolean id1986286646(id995128248 r) {
        return isOrphanRecord(r);
    }

    @Override
    public final void id1986286646(id995128248 r, id1088717679 analysedR) {
        // Routes the record through applyFilter, calling id185793919 on every filter it qualifies
        // for; id142006137(r) below runs the same routing with id406866189.
        this.applyFilter(r, filter -> filter.id185793919(r));
    }

    @Override
    public final Optional<uk.co.mivotor.seospider.j.id1986286646> id284993349() {
        // Builds a task named GAAnalysisTask over all six filter keys, with two suppliers that
        // create id1813236583 and id2105954258 around this element when called.
        return Optional.of(new uk.co.mivotor.seospider.j.id142006137("GAAnalysisTask",
                analyticsLabel,
                SeoElementFilterKey.id1986286646(FILTER_KEYS))
            .id1986286646(() -> new id1813236583(this))
            .id142006137(() -> new id2105954258(this))
            .id1986286646()
            .id142006137());
    }

    @Override
    public final void id142006137(id995128248 r) {
        this.applyFilter(r, filter -> filter.id406866189(r));
    }

    @Override
    public final void id1088717679() {
        // Runs the base step first; the loop below runs only when the id1491090013 flag is false,
        // the same case in which applyFilter's gaEnabledForWhole is true.
        super.id1088717679();

        if(id142006137_2.id406866189().id2017611188().id1491090013().id142006137()) {
            return;
        }

        // Calls applyToUrl directly, skipping the orphan check and the all-filter step, since
        // every record iterated here is already in the all filter.
        for(final id995128248 r : id185793919(ALL_FILTER)) {
            applyToUrl(r,
                    filter -> filter.id185793919(r));
        }
    }

    @Override
    public final String id142006137(SeoElementFilterKey key) {
        // The same description text is returned for every key.
        return uk.co.mivotor.seospider.w.id1986286646.id1986286646("tab.analytics.description");
    }

    @Override
    public final boolean id1986286646(uk.co.mivotor.seospider.api.id284993349 api) {
        // the GA api is only queried when the first setting does not already enable the element
        if(this.id945878610().id142006137().id1491090013().id499292051() ||
                ((seo.spider.googleanalytics.id185793919)api.id1986286646(API.API_GA)).id945878610() ||
            this.id945878610().id142006137().id1702790497().id284993349() ||
            api.id406866189().id945878610()
        ) {
            // The result is true exactly when any of the four conditions holds, and evaluation
            // stops at the first true one.
            return true;
        }
        return false;
    }


    @Override
    public final SeoElementFilterKey id1432038781() {
        return this.ALL_FILTER;
    }

    public static boolean isOrphanRecord(final id995128248 r) {
        return id1552810295.id1986286646(r);
    }

    private void registerFilter(SeoElementFilterKey filterKey) {
        id1986286646(filterKey,
                (key, category) -> new seo.spider.c.id2070281971(id142006137_2, key));
    }

    private void applyFilter(id995128248 r, Consumer<id234677204> filterConsumer) {
        if(!id1986286646(r)) { // apply the filter only to urls with record
            return;
        }
        // always add the GA DATA filter
        filterConsumer.accept(id185793919(ALL_FILTER));

        // The flags are negated: per-URL filters run when either flag is false, and when both are
        // true the record reaches only the all filter here.
        final var gaEnabledWhileLive = !id142006137_2.id406866189().id2017611188().id499292051().id142006137();
        final var gaEnabledForWhole = !id142006137_2.id406866189().id2017611188().id1491090013().id142006137();
        if (gaEnabledWhileLive || gaEnabledForWhole) {
            applyToUrl(r, filterConsumer);
        }
    }

    private void applyToUrl(final id995128248 r, Consumer<id234677204> filterConsumer) {
        // The address is normalised before lookup so both storages are queried with the same key.
        var normalisedAddress = uk.co.mivotor.utils.X.id142006137.id896187477(r.id1193039905());
        applyToStorages(r.id1986286646().id2017611188().id499292051(),
                r.id1986286646().id2017611188().id1491090013(),
                normalisedAddress, r,
                filterConsumer);
    }

    private void applyToStorages(final id1434253325 live,
                                 final id1434253325 archive,
                                 final String normalisedAddress,
                                 final id995128248 r,
                                 Consumer<id234677204> filterConsumer) {
        // look up the normalisedAddress in live and in archive
        final id1986286646 liveMetricsO;
        final id1986286646 archiveMetricsO;

        // Either lookup may return null; the metrics are passed on as nullable and each test
        // handles a missing side.
        liveMetricsO = live.id142006137(normalisedAddress);
        archiveMetricsO = archive.id142006137(normalisedAddress);

        // A record with no metrics in either storage is never tested for non-indexability,
        // sessions or bounce rate, and joins the no-data filter only if id499292051(r) holds.
        if(liveMetricsO == null && archiveMetricsO == null) {
            addNoDataFilter(r, filterConsumer);
            return;
        }

        addNonIndexableFilter(r, filterConsumer);
        addSessionsFilter(filterConsumer, liveMetricsO, archiveMetricsO);
        addHighBounceFilter(filterConsumer, liveMetricsO, archiveMetricsO);
    }

    private void addNoDataFilter(final id995128248 r,
                                 Consumer<id234677204> filterConsumer) {
        //no data
        if (id499292051(r)) {
            filterConsumer.accept(id185793919(NO_DATA_FILTER));
        }
    }

    private void addNonIndexableFilter(final id995128248 r,
                                       Consumer<id234677204> filterConsumer) {
        // not indexable
        if (!r.id1986286646().id1434253325().id142006137(r)) {
            filterConsumer.accept(id185793919(NON_INDEXABLE_FILTER));
        }
    }

    private void addSessionsFilter(Consumer<id234677204> filterConsumer,
                                   final @Nullable id1986286646 liveMetricsO,
                                   final @Nullable id1986286646 archiveMetricsO) {
        // Live metrics are read with the GAColumnHeaderType reader and take priority: a live count
        // above zero adds the filter and skips the archive. Example: live 0 and archive 3 adds the
        // filter through the archive.
        if(liveMetricsO != null) {
            Integer liveSessions = (Integer) seo.spider.googleanalytics.id.id1986286646(
                    GAColumnHeaderType.SESSIONS,
                    liveMetricsO,
                    id142006137_2.id142006137()
                            .id1491090013()
                            .id1434253325()
            );

            if(liveSessions != null && liveSessions > 0) {
                filterConsumer.accept(id185793919(HAS_SESSIONS_FILTER));
                return;
            }
        }

        if(archiveMetricsO != null) {
            Number archiveSessions = (Number) uk.co.mivotor.seospider.api.ga4.id1434253325.id1986286646(
                    GA4ColumnHeaderType.SESSIONS,
                    archiveMetricsO,
                    id142006137_2.id142006137()
                            .id1702790497()
                            .id1434253325());

            // intValue truncates, so an archive count of 0.5 counts as 0 and does not add the
            // filter.
            if(archiveSessions != null && archiveSessions.intValue() > 0) {
                filterConsumer.accept(id185793919(HAS_SESSIONS_FILTER));
            }
        }
    }

    private void addHighBounceFilter(Consumer<id234677204> filterConsumer,
                                     final @Nullable id1986286646 liveMetricsO,
                                     final @Nullable id1986286646 archiveMetricsO) {
        // high bounce rate
        if(liveMetricsO != null) {
            Float liveBounceRate = (Float) seo.spider.googleanalytics.id.id1986286646(
                    GAColumnHeaderType.BOUNCE_RATE,
                    liveMetricsO,
                    id142006137_2.id142006137()
                            .id1491090013()
                            .id1434253325()
            );
            // The Float is unboxed and the int limit widened to float, so the comparison is strict
            // and exactly 70 is not high.
            if( liveBounceRate != null && liveBounceRate > GA_BOUNCE_RATE_LIMIT) {
                filterConsumer.accept(id185793919(HIGH_BOUNCE_RATE_FILTER));
                return;
            }
        }

        // high bounce rate
        if(archiveMetricsO != null) {
            Number archiveBounceRate = (Number) uk.co.mivotor.seospider.api.ga4.id1434253325.id1986286646(
                    GA4ColumnHeaderType.BOUNCE_RATE,
                    archiveMetricsO,
                    id142006137_2.id142006137()
                            .id1702790497()
                            .id1434253325());
            // The archive is consulted only when the live rate is missing or not above its limit,
            // mirroring the sessions test.
            if( archiveBounceRate != null && archiveBounceRate.floatValue() > GA4_BOUNCE_RATE_LIMIT) {
                filterConsumer.accept(id185793919(HIGH_BOUNCE_RATE_FILTER));
            }
        }
    }
}
