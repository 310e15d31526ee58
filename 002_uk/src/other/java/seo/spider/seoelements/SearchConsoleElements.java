/*
 * Sorts crawled pages into Search Console filters, using per-URL search data and URL Inspection
 * results. The constructor registers one element factory per filter key. processPage, the
 * inspection-batch handler and the post-crawl pass all send a page through the same checks. Each
 * check looks up the element for a filter the page matches and hands it to a consumer chosen by
 * the caller, so one set of rules serves both callers: one calls element.id185793919(page), the
 * other element.id406866189(page). The static fields fix the filter keys and their order before
 * any instance is built.
 */
package seo.spider.seoelements;

import java.util.ArrayList;
import java.util.List;
import java.util.Optional;
import java.util.Set;
import java.util.function.Consumer;

import seo.spider.c.id1248119542;
import seo.spider.c.id1310657467;
import seo.spider.results.id1088717679;
import uk.co.mivotor.seospider.api.API;
import uk.co.mivotor.seospider.api.inspection.id1434253325;
import uk.co.mivotor.seospider.api.inspection.json.AmpResultsVerdict;
import uk.co.mivotor.seospider.api.inspection.json.MobileUsabilityVerdict;
import uk.co.mivotor.seospider.api.inspection.json.RichResultsVerdict;
import uk.co.mivotor.seospider.data.id476788963;

public final class SearchConsoleElements extends id {

    /**
     * The task built in id284993349 carries this name alongside its key list.
     */
    private static String sourceName = id1426977862.SEARCH_CONSOLE
        .id1986286646();

    private static SeoElementFilterKey allFilter = SeoElementFilterKey.GSC_ALL;
    private static SeoElementFilterKey clicksAboveFilter = SeoElementFilterKey.GSC_CLICKS_ABOVE;
    private static final SeoElementFilterKey noDataFilter = SeoElementFilterKey.GSC_NO_DATA;
    private static SeoElementFilterKey nonIndexableWithDataFilter = SeoElementFilterKey.GSC_NON_INDEXABLE_WITH_GSC_DATA;
    public static final SeoElementFilterKey orphanUrlsFilter = SeoElementFilterKey.GSC_ORPHAN_URLS;

    private static SeoElementFilterKey urlNotOnGoogleFilter = SeoElementFilterKey.GSC_URL_NOT_ON_GOOGLE;
    private static SeoElementFilterKey indexableNotIndexedFilter = SeoElementFilterKey.GSC_INDEXABLE_URL_NOT_INDEXED;
    private static SeoElementFilterKey onGoogleWithIssuesFilter = SeoElementFilterKey.GSC_URL_ON_GOOGLE_WITH_ISSUES;
    private static SeoElementFilterKey userCanonicalNotSelectedFilter = SeoElementFilterKey.GSC_USER_CANONICAL_NOT_SELECTED;

    private static SeoElementFilterKey notMobileFriendlyFilter = SeoElementFilterKey.GSC_PAGE_NOT_MOBILE_FRIENDLY;
    private static SeoElementFilterKey ampUrlInvalidFilter = SeoElementFilterKey.GSC_AMP_URL_INVALID;
    private static SeoElementFilterKey richResultInvalidFilter = SeoElementFilterKey.GSC_RICH_RESULT_INVALID;

    /**
     * These filters are decided from the stored per-URL Search Console data in checkInspection,
     * not from an inspection result.
     */
    public static final List<SeoElementFilterKey> dataFilters = List.of(
        clicksAboveFilter,
        noDataFilter,
        nonIndexableWithDataFilter,
        orphanUrlsFilter);

    /**
     * These filters are decided from a URL Inspection result in processInspectionResult. Their
     * elements are also the only ones id234677204 passes a page to.
     */
    private static final List<SeoElementFilterKey> issueFilters = List.of(
        urlNotOnGoogleFilter, indexableNotIndexedFilter,
        onGoogleWithIssuesFilter, userCanonicalNotSelectedFilter,
        notMobileFriendlyFilter,
        ampUrlInvalidFilter, richResultInvalidFilter);

    private static final List<SeoElementFilterKey> allKeys = new ArrayList<>();

    static {
        // Key order is the all filter, then the four data filters, then the seven issue filters.
        // Static initialisers run in textual order, so both lists above are already filled when
        // this block runs.
        allKeys.add(allFilter);
        allKeys.addAll(dataFilters);
        allKeys.addAll(issueFilters);
    }

    public SearchConsoleElements(
        seo.spider.results.id1575318163 model) {
        // Each key passed up here is given a factory in the block below.
        super(model, id1426977862.SEARCH_CONSOLE,
            allKeys, Set.of(API.API_GSC, API.API_URL_INSPECTION));

        // Filters
        {
            // Each factory takes the key and a weight setting, and none of them uses
            // weightSetting. The all filter has its own element type, the four data filters share
            // id1310657467 and the seven issue filters share id1248119542; each is built from
            // id142006137_2 and the key.
            id1986286646(allFilter, (key, weightSetting) -> {
                return new seo.spider.c.id1575318163(id142006137_2,
                    key);
            });

            id1986286646(clicksAboveFilter,
                (key, weightSetting) -> {
                    return new id1310657467(id142006137_2, key);
                });

            id1986286646(noDataFilter, (key,
                weightSetting) -> {
                return new id1310657467(id142006137_2, key);
            });

            id1986286646(nonIndexableWithDataFilter,
                (key, weightSetting) -> {
                    return new id1310657467(id142006137_2, key);
                });

            id1986286646(orphanUrlsFilter,
                (key, weightSetting) -> {
                    return new id1310657467(id142006137_2, key);
                });

            id1986286646(urlNotOnGoogleFilter,
                (key, weightSetting) -> {
                    return new id1248119542(
                        id142006137_2, key);
                });

            id1986286646(indexableNotIndexedFilter,
                (key, weightSetting) -> {
                    return new id1248119542(
                        id142006137_2, key);
                });

            id1986286646(onGoogleWithIssuesFilter,
                (key, weightSetting) -> {
                    return new id1248119542(
                        id142006137_2, key);
                });

            id1986286646(userCanonicalNotSelectedFilter,
                (key, weightSetting) -> {
                    return new id1248119542(
                        id142006137_2, key);
                });

            id1986286646(notMobileFriendlyFilter,
                (key, weightSetting) -> {
                    return new id1248119542(
                        id142006137_2, key);
                });

            id1986286646(ampUrlInvalidFilter,
                (key, weightSetting) -> {
                    return new id1248119542(
                        id142006137_2, key);
                });

            id1986286646(richResultInvalidFilter,
                (key, weightSetting) -> {
                    return new id1248119542(
                        id142006137_2, key);
                });
        }
    }

    @Override
    public final id981921641 id185793919() {
        return id981921641
            .id1986286646();
    }

    @Override
    public final id981921641 id406866189() {
        return id981921641
            .id142006137();
    }

    @Override
    public final boolean id1986286646(
        uk.co.mivotor.seospider.data.id995128248 page) {
        // Delegates to the static matches, so other code can apply the same page test without an
        // instance.
        return SearchConsoleElements.matches(page);
    }

    @Override
    public final void id1986286646(
        uk.co.mivotor.seospider.data.id995128248 page, id1088717679 results) {
        // Runs every check for the page with a consumer that calls id185793919(page) on each
        // matched element.
        processPage(page,
            element -> element.id185793919(page));
    }

    @Override
    public final Optional<uk.co.mivotor.seospider.j.id1986286646> id284993349() {
        // Builds a named analysis task over every key in allKeys. Both suppliers construct a new
        // helper bound to this instance each time they are called.
        return Optional
            .of(new uk.co.mivotor.seospider.j.id142006137("GSCAnalysisTask",
                sourceName, SeoElementFilterKey.id1986286646(allKeys))
                .id1986286646(() -> new id649765253(this))
                .id142006137(() -> new id1442529552(this))
                .id1986286646()
                .id142006137());
    }

    @Override
    public final void id142006137(
        final uk.co.mivotor.seospider.data.id995128248 page) {
        // Runs the same checks as the other overload, but the consumer calls id406866189(page) on
        // each matched element.
        processPage(page,
            element -> element.id406866189(page));
    }

    @Override
    public final void id762949364() {
        // After the superclass step, and only when the same flag that gates the data checks in
        // processPage is false, re-runs only the data checks. They run for every page held by the
        // all filter's element and add through id185793919; the inspection checks are not repeated
        // here.
        super.id762949364();

        if (!id142006137_2.id406866189().id2017611188()
            .id1434253325().id142006137()) {
            id185793919(allFilter)
                .forEach(page -> checkInspection(page, element -> element
                    .id185793919(page)));
        }
    }

    @Override
    public final void id142006137(
        final List<uk.co.mivotor.seospider.api.h.id185793919> list) {
        super.id142006137(list);

        // Each result is matched back to a crawled page by the key from result.id142006137(). A
        // result with no page, or whose page fails the match test, is skipped. Only the inspection
        // checks run here, not the data checks.
        for (final uk.co.mivotor.seospider.api.h.id185793919 result : list) {
            final uk.co.mivotor.seospider.api.h.id1986286646 inspection = result
                .id185793919();
            final uk.co.mivotor.seospider.data.id995128248 page;
            if ((page = id142006137_2.id406866189().id142006137(result.id142006137()))
                != null
                && id1986286646(page)) {
                processInspectionResult(page, inspection,
                    element -> element.id185793919(page));
            }
        }
    }

    @Override
    public final void id234677204(
        final uk.co.mivotor.seospider.data.id995128248 page) {
        super.id234677204(page);

        // Only the seven issue filters' elements receive the page; the all filter and the data
        // filters are left as they are.
        issueFilters.forEach(cfg -> id185793919(cfg).id406866189(page));
    }

    @Override
    public final String id142006137(SeoElementFilterKey filterChoice) {
        // Every filter gets the same description text, whatever filterChoice is.
        return uk.co.mivotor.seospider.w.id1986286646
            .id1986286646("tab.search_console.description");
    }

    @Override
    public final boolean id1986286646(
        final uk.co.mivotor.seospider.api.id284993349 data) {
        // Returns true when either the configured flag or the flag on data.id() is set, and false
        // only when both are off.
        if (!id945878610()
            .id142006137().id896187477().id247932021()
            && !data.id().id945878610()) {
            return false;
        }

        return true;
    }

    @Override
    public final SeoElementFilterKey id1432038781() {
        return allFilter;
    }

    public static boolean matches(
        uk.co.mivotor.seospider.data.id995128248 page) {
        return id1552810295
            .id1986286646(page);
    }

    private void processPage(
        final uk.co.mivotor.seospider.data.id995128248 page,
        Consumer<uk.co.mivotor.seospider.J.id234677204> consumer) {
        // A page that fails the match test reaches no filter, not even the all filter. A matching
        // page goes to the all filter first. It then reaches the inspection filters if a stored
        // result exists for its key, and the data filters unless the flag is set.
        if (id1986286646(page)) {
            consumer.accept(id185793919(allFilter));

            final uk.co.mivotor.seospider.api.h.id1986286646 inspection;
            if ((inspection = id142006137_2.id406866189().id2017611188()
                .id247932021().id142006137(page.id945878610())) != null) {
                processInspectionResult(page, inspection, consumer);
            }

            if (!id142006137_2.id406866189().id2017611188()
                .id1434253325().id142006137()) {
                // Check if we have data for URLs that shouldn't have GSC information, or no
                // data for URLs that should
                checkInspection(page, consumer);
            }
        }
    }

    private void processInspectionResult(
        final uk.co.mivotor.seospider.data.id995128248 page,
        final uk.co.mivotor.seospider.api.h.id1986286646 inspection,
        Consumer<uk.co.mivotor.seospider.J.id234677204> consumer) {
        // A result that is null, or whose id406866189() is false, adds nothing. The checks are
        // independent, so one result can hit several filters. For example, a summary of "URL is
        // not on Google" on a page that passes id476788963 hits both the not-on-Google filter and
        // the indexable-not-indexed filter.
        if (inspection != null && inspection.id406866189()) {
            checkNotOnGoogle(inspection, consumer);
            checkIndexableNotIndexed(page, inspection, consumer);
            checkOnGoogleWithIssues(inspection, consumer);
            checkCanonical(inspection, consumer);

            checkMobileUsability(inspection, consumer);
            checkAmp(inspection, consumer);
            checkRichResults(inspection, consumer);
        }
    }

    private void checkInspection(
        final uk.co.mivotor.seospider.data.id995128248 page,
        Consumer<uk.co.mivotor.seospider.J.id234677204> consumer) {
        final uk.co.mivotor.seospider.api.h.id1986286646 gscData;
        // Data is looked up through the page's own model by the page's key. With no data the page
        // can only reach the no-data filter; with data it may reach the clicks filter and the
        // non-indexable filter.
        if ((gscData = page.id1986286646().id2017611188()
            .id1434253325().id142006137(page.id945878610())) == null) {
            checkNoData(page, consumer);
        } else {
            checkClicks(gscData, consumer);
            checkNonIndexableWithData(page, consumer);
        }
    }

    private void checkNotOnGoogle(
        final uk.co.mivotor.seospider.api.h.id1986286646 inspection,
        Consumer<uk.co.mivotor.seospider.J.id234677204> consumer) {
        String summary;
        // The summary must equal this text exactly, with case counting.
        if ((summary = id1434253325.SUMMARY
            .id1986286646(inspection, String.class))
            .equals("URL is not on Google")) {
            consumer
                .accept(id185793919(urlNotOnGoogleFilter));
        }
    }

    private void checkIndexableNotIndexed(
        final uk.co.mivotor.seospider.data.id995128248 page,
        final uk.co.mivotor.seospider.api.h.id1986286646 inspection,
        Consumer<uk.co.mivotor.seospider.J.id234677204> consumer) {
        final String summary = id1434253325.SUMMARY
            .id1986286646(inspection, String.class);

        // Uses the same summary text as checkNotOnGoogle, narrowed to pages that pass
        // id476788963.id1986286646.
        if (id476788963
            .id1986286646(page)
            && summary
                .equals("URL is not on Google")) {
            consumer
                .accept(id185793919(indexableNotIndexedFilter));
        }
    }

    private void checkOnGoogleWithIssues(
        final uk.co.mivotor.seospider.api.h.id1986286646 inspection,
        Consumer<uk.co.mivotor.seospider.J.id234677204> consumer) {
        String summary;
        // Only this exact summary text qualifies.
        if ((summary = id1434253325.SUMMARY
            .id1986286646(inspection, String.class))
            .equals("URL is on Google, but has issues")) {
            consumer
                .accept(id185793919(onGoogleWithIssuesFilter));
        }
    }

    private void checkCanonical(
        final uk.co.mivotor.seospider.api.h.id1986286646 inspection,
        Consumer<uk.co.mivotor.seospider.J.id234677204> consumer) {
        String googleCanonical;
        String userCanonical;

        googleCanonical = id1434253325.GOOGLE_CANONICAL
            .id1986286646(inspection, String.class);

        // A user canonical of "N/A" skips the check. Any other value is compared as a plain
        // string, so a user canonical ending in "/a" against a Google canonical ending in "/a/" is
        // flagged, since no normalisation is done.
        if (!(userCanonical = id1434253325.USER_CANONICAL
            .id1986286646(inspection, String.class))
            .equals("N/A")) {
            if (!googleCanonical.equals(userCanonical)) {
                consumer.accept(id185793919(userCanonicalNotSelectedFilter));
            }
        }
    }

    private void checkMobileUsability(
        final uk.co.mivotor.seospider.api.h.id1986286646 inspection,
        Consumer<uk.co.mivotor.seospider.J.id234677204> consumer) {
        MobileUsabilityVerdict verdict;
        // Only a FAIL verdict matches; any other value, including null, leaves the page out of
        // this filter.
        if ((verdict = id1434253325.MOBILE_USABILITY_VERDICT
            .id1986286646(inspection, MobileUsabilityVerdict.class)) == MobileUsabilityVerdict.FAIL) {
            consumer.accept(id185793919(notMobileFriendlyFilter));
        }
    }

    private void checkAmp(
        final uk.co.mivotor.seospider.api.h.id1986286646 inspection,
        Consumer<uk.co.mivotor.seospider.J.id234677204> consumer) {
        AmpResultsVerdict verdict;
        // As with mobile usability, only AmpResultsVerdict.FAIL adds the page.
        if ((verdict = id1434253325.AMP_RESULTS_VERDICT
            .id1986286646(inspection, AmpResultsVerdict.class)) == AmpResultsVerdict.FAIL) {
            consumer.accept(id185793919(ampUrlInvalidFilter));
        }
    }

    private void checkRichResults(
        final uk.co.mivotor.seospider.api.h.id1986286646 inspection,
        Consumer<uk.co.mivotor.seospider.J.id234677204> consumer) {
        RichResultsVerdict verdict;
        // As with mobile usability, only RichResultsVerdict.FAIL adds the page.
        if ((verdict = id1434253325.RICH_RESULTS_VERDICT
            .id1986286646(inspection, RichResultsVerdict.class)) == RichResultsVerdict.FAIL) {
            consumer.accept(id185793919(richResultInvalidFilter));
        }
    }

    private void checkNoData(
        final uk.co.mivotor.seospider.data.id995128248 page,
        Consumer<uk.co.mivotor.seospider.J.id234677204> consumer) {
        // A page with no data is flagged only if id499292051 accepts it, so not every page without
        // data lands in this filter.
        if (id499292051(page)) {
            consumer.accept(id185793919(noDataFilter));
        }
    }

    private void checkClicks(
        final uk.co.mivotor.seospider.api.h.id1986286646 gscData,
        Consumer<uk.co.mivotor.seospider.J.id234677204> consumer) {
        // The mClicks value is cast to int and must be above zero: a page with 0 clicks is not
        // flagged, while one with 1 click is.
        if ((int) gscData.id1986286646("mClicks") > 0) {
            consumer.accept(id185793919(clicksAboveFilter));
        }
    }

    private void checkNonIndexableWithData(
        final uk.co.mivotor.seospider.data.id995128248 page,
        Consumer<uk.co.mivotor.seospider.J.id234677204> consumer) {
        // This check is reached only when data exists for the page. The page is flagged when
        // page.id1986286646().id1434253325().id142006137(page) is false.
        if (!page.id1986286646().id1434253325()
            .id142006137(page)) {
            consumer.accept(
                id185793919(nonIndexableWithDataFilter));
        }
    }

}
