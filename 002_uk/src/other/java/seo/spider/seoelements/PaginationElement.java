/*
 * Pagination checks on crawled pages. Each qualified page goes to the all key's set. It is then
 * tested for having pagination links, being a first or later page, links missing from its anchors,
 * non-indexability, and more than one link in a list. Each hit is reported through one consumer.
 * Two helper elements built in the constructor handle the non-200 and sequence-error keys, and the
 * add, second-pass, setup and reset methods forward to both. The crawl-analysis descriptor wraps
 * every key's filter.
 */
package seo.spider.seoelements;

import java.util.Arrays;
import java.util.Collections;
import java.util.List;
import java.util.Optional;
import java.util.function.Consumer;
import java.util.stream.Stream;

import seo.spider.results.id1088717679;
import seo.spider.results.id1575318163;
import seo.spider.spider.id1498844128;

import uk.co.mivotor.seospider.data.id117210739;
import uk.co.mivotor.seospider.data.id911857524;
import uk.co.mivotor.seospider.data.id995128248;
import uk.co.mivotor.seospider.storage.db.MultiMapId;

/**
 * Pagination SEO element.
 */
public final class PaginationElement extends id {

    private static String tabName = id1426977862.PAGINATION.id1986286646();
    public static final SeoElementFilterKey allKey = SeoElementFilterKey.PAGINATION_ALL;
    public static final SeoElementFilterKey containsPaginationKey = SeoElementFilterKey.PAGINATION_CONTAINS_PAGINATION;
    private static SeoElementFilterKey firstPageKey = SeoElementFilterKey.PAGINATION_FIRST_PAGE;
    private static SeoElementFilterKey paginated2PlusKey = SeoElementFilterKey.PAGINATION_PAGINATED_2_PLUS;
    private static SeoElementFilterKey notInAnchorKey = SeoElementFilterKey.PAGINATION_PAGINATION_NOT_IN_ANCHOR;
    private static SeoElementFilterKey non200Key = SeoElementFilterKey.PAGINATION_NON_200_PAGINATION_URLS;
    public static final SeoElementFilterKey unlinkedKey = SeoElementFilterKey.PAGINATION_UNLINKED_PAGINATION_URLS;
    private static SeoElementFilterKey nonIndexableKey = SeoElementFilterKey.PAGINATION_NON_INDEXABLE;
    private static SeoElementFilterKey multipleKey = SeoElementFilterKey.PAGINATION_MULTIPLE_PAGINATION_URLS;
    public static final SeoElementFilterKey loopKey = SeoElementFilterKey.PAGINATION_PAGINATION_LOOP;
    private static SeoElementFilterKey sequenceErrorKey = SeoElementFilterKey.PAGINATION_SEQUENCE_ERROR;
    /**
     * All filter keys used in this SEO element.
     */
    private static final List<SeoElementFilterKey> allKeys = Arrays.asList(allKey, containsPaginationKey, firstPageKey,
            paginated2PlusKey, notInAnchorKey, non200Key, unlinkedKey, nonIndexableKey, multipleKey, loopKey,
            sequenceErrorKey);

    /**
     * Both helpers get a name, a multimap id, their key's filtered set, checkPagination as their
     * check, and a predicate over a pair of pages.
     */
    private final id1986286646 pendingLinkElement;
    private final id1986286646 sequenceErrorElement;

    public PaginationElement(final id1575318163 results) {
        super(results, id1426977862.PAGINATION, allKeys, Collections.emptySet());
        registerFilter(allKey);
        registerFilter(containsPaginationKey);
        registerFilter(firstPageKey);
        registerFilter(paginated2PlusKey);
        registerFilter(notInAnchorKey);
        registerFilter(non200Key);
        registerFilter(unlinkedKey);
        registerFilter(nonIndexableKey);
        registerFilter(multipleKey);
        registerFilter(loopKey);
        registerFilter(sequenceErrorKey);
        pendingLinkElement = new id769725354("Pagination - Pending Link", MultiMapId.PAGINATION_PENDING_LINK,
                id185793919(non200Key), this::checkPagination, results,
                (dataA, dataB) -> !uk.co.mivotor.seospider.data.id981921641.id142006137((id911857524) dataB));
        sequenceErrorElement = new id769725354("Pagination - Sequence Error", MultiMapId.PAGINATION_SEQUENCE_ERROR,
                id185793919(sequenceErrorKey), this::checkPagination, results, (dataA, dataB) -> {
            // The result is the negation of this flag, so the predicate is false only for a
            // detected loop.
            boolean finalWillKey0 = false;
            // Two pages with the same URL never count as a loop.
            if (!dataA.id945878610().equals(dataB.id945878610())) {
                // A loop means A's first list names B's URL and B's second list names A's. If A
                // first-links to B but B second-links elsewhere, this direction fails and the
                // swapped test is tried.
                final boolean lessKey0Loop = firstUrls(dataA).anyMatch(k -> k.equals(dataB.id945878610()));
                final boolean notLessKey0Loop = secondUrls((id911857524) dataB).anyMatch(k -> k.equals(dataA.id945878610()));
                finalWillKey0 = lessKey0Loop && notLessKey0Loop;
                if (!finalWillKey0) {
                    // Switch dataB and dataA around
                    final boolean lessKey0Loop2 = firstUrls((id911857524) dataB).anyMatch(k -> k.equals(dataA.id945878610()));
                    final boolean notLessKey0Loop2 = secondUrls(dataA).anyMatch(k -> k.equals(dataB.id945878610()));
                    finalWillKey0 = lessKey0Loop2 && notLessKey0Loop2;
                }
            }

            return !finalWillKey0;
        });
    }

    /**
     * Parent setup runs before either helper is initialized.
     */
    @Override
    public final void id499292051() {
        super.id499292051();
        pendingLinkElement.id1986286646();
        sequenceErrorElement.id1986286646();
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
    public final boolean id1986286646(final id995128248 dataIn) {
        // Same three tests as the heading elements, but the status check is evaluated last; &&
        // stops at the first false.
        return dataIn.id1970062486()
                && id1498844128.id1986286646((id911857524) dataIn)
                && uk.co.mivotor.seospider.data.id981921641.id1986286646((id911857524) dataIn) == 2;
    }

    @Override
    public final void id1986286646(final id995128248 dataIn, final id1088717679 pageResults) {
        // Checks and helper queueing run only for qualified pages.
        checkAll(dataIn, filteredSet -> filteredSet.id185793919(dataIn), () -> {
            pendingLinkElement.id1986286646(dataIn);
            sequenceErrorElement.id1986286646(dataIn);
        });
        // Both helpers receive every page through id185793919, whether or not it qualified.
        pendingLinkElement.id185793919(dataIn);
        sequenceErrorElement.id185793919(dataIn);
    }

    @Override
    public final void id142006137(final id995128248 dataIn) {
        // Runs the checks with a no-op queue step, then forwards the page to both helpers
        // unconditionally.
        checkAll(dataIn, filteredSet -> filteredSet.id406866189(dataIn), () -> {});
        pendingLinkElement.id142006137(dataIn);
        sequenceErrorElement.id142006137(dataIn);
    }

    @Override
    public final void id() {
        super.id();
        pendingLinkElement.id142006137();
        sequenceErrorElement.id142006137();
    }

    @Override
    public final Optional<uk.co.mivotor.seospider.j.id1986286646> id284993349() {
        // Names the analysis and pairs it with the filters of every key in allKeys. Each of the
        // two factories builds a new object from this element on each call.
        return Optional.of(new uk.co.mivotor.seospider.j.id142006137("PaginationCrawlAnalysis", tabName,
                SeoElementFilterKey.id1986286646(allKeys))
                .id1986286646(() -> new id1718869347(this))
                .id142006137(() -> new id867129116(this))
                .id1986286646()
                .id142006137());
    }

    @Override
    public final String id142006137(final SeoElementFilterKey filterKey) {
        return uk.co.mivotor.seospider.w.id1986286646.id1986286646("tab.pagination.description");
    }

    @Override
    public final boolean id1986286646(final uk.co.mivotor.seospider.api.id284993349 crawlerConfig) {
        return id945878610().id142006137().id142006137().id475717657();
    }

    @Override
    public final SeoElementFilterKey id1432038781() {
        return allKey;
    }

    /**
     * Pages with no links in either list get none of the three keys. Otherwise they get the
     * contains key plus exactly one of first-page or 2+, chosen by the page's flag.
     */
    private void checkPagination(final id995128248 dataIn, final Consumer<uk.co.mivotor.seospider.J.id234677204> action) {
        if (hasPaginationUrls(dataIn)) {
            action.accept(id185793919(containsPaginationKey));

            //first page / 2+
            if (dataIn.id1524435892()) {
                action.accept(id185793919(firstPageKey));
            } else {
                action.accept(id185793919(paginated2PlusKey));
            }
        }
    }

    private static boolean hasPaginationUrls(final id995128248 dataIn) {
        // True when either list is non-empty.
        return !dataIn.id615660173().isEmpty() || !dataIn.id256155793().isEmpty();
    }

    private void checkNotInAnchor(final id995128248 dataIn, final Consumer<uk.co.mivotor.seospider.J.id234677204> action) {
        // A match on either list fires the key once. URL comparison is exact, so a URL differing
        // only by case is treated as missing.
        final boolean notInAnchorFirst = dataIn.id615660173()
                .stream()
                .anyMatch(link -> !containsUrl(link.id1434253325(), dataIn));

        final boolean notInAnchorSecond = dataIn.id256155793()
                .stream()
                .anyMatch(link -> !containsUrl(link.id1434253325(), dataIn));

        if ((!dataIn.id615660173().isEmpty() && notInAnchorFirst)
                || (!dataIn.id256155793().isEmpty() && notInAnchorSecond)) {
            action.accept(id185793919(notInAnchorKey));
        }
    }

    private static boolean containsUrl(final String url, final id995128248 dataIn) {
        // A linear scan per URL, so n pagination links against m page links cost up to n×m
        // comparisons.
        return dataIn.id475717657().stream().anyMatch(link -> link.id1434253325().equals(url));
    }

    private void checkNonIndexable(final id995128248 dataIn, final Consumer<uk.co.mivotor.seospider.J.id234677204> action) {
        // Only pages with pagination links can get the non-indexable key, and only when the nested
        // test on the page is false.
        if (hasPaginationUrls(dataIn)) {
            if (!dataIn.id1986286646().id1434253325().id142006137(dataIn)) {
                action.accept(id185793919(nonIndexableKey));
            }
        }
    }

    private void checkMultiple(final id995128248 dataIn, final Consumer<uk.co.mivotor.seospider.J.id234677204> action) {
        // More than one link in either list fires the key; exactly one link in each list does not.
        if (dataIn.id615660173().size() > 1 || dataIn.id256155793().size() > 1) {
            action.accept(id185793919(multipleKey));
        }
    }

    private static Stream<String> firstUrls(final id911857524 data) {
        return data.id615660173().stream().map(id117210739::id1434253325);
    }

    private static Stream<String> secondUrls(final id911857524 data) {
        return data.id256155793().stream().map(id117210739::id1434253325);
    }

    /**
     * Sets the all, contains, first-page, 2+, not-in-anchor, non-indexable and multiple keys
     * directly; the non-200 and sequence-error sets are filled through the two helpers.
     */
    @SuppressWarnings("MagicConstant")
    private void checkAll(final id995128248 dataIn, final Consumer<uk.co.mivotor.seospider.J.id234677204> action,
                          final uk.co.mivotor.utils.q.id142006137 queueFunc) {
        if (id1986286646(dataIn)) {
            action.accept(id185793919(allKey));

            checkPagination(dataIn, action);
            checkNotInAnchor(dataIn, action);
            checkNonIndexable(dataIn, action);
            checkMultiple(dataIn, action);

            // Runs last, after every check, and only for qualified pages.
            queueFunc.call();
        }
    }

    private void registerFilter(final SeoElementFilterKey filterKey) {
        // Maps the key to a factory that builds a view from the shared field, the key and the tab
        // name.
        id1986286646(filterKey, (k, stateSetter) ->
                new seo.spider.c.id1699739783(id142006137_2, k, tabName));
    }
}
