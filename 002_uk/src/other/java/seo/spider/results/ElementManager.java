/*
 * Runs a fixed list of elements over each crawled URL and keeps their filter data in step. The
 * constructor builds every element around one shared ResultsContext and then initializes them.
 * processUrl and importUrl register a URL and, when getExclusionReason finds no reason, pass it to
 * the filtered elements. When the store is enabled, they then re-prepare every URL whose key sits
 * in the NORMAL or SPELLING_AND_GRAMMAR filter stores and push newly gained positions into the
 * filters. removeUrls reverses this per URL. Results are fetched through the provider function on
 * each use and never kept in a field.
 */
package seo.spider.results;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.HashSet;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.function.Consumer;
import java.util.function.Function;

import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;

import seo.spider.columndata.id2059448250;
import seo.spider.config.SpiderCrawlConfig;
import seo.spider.seoelements.SeoElementFilterKey;
import seo.spider.seoelements.id1066605186;
import seo.spider.seoelements.id1102471842;
import seo.spider.seoelements.id1114862765;
import seo.spider.seoelements.id1116396846;
import seo.spider.seoelements.id1152718549;
import seo.spider.seoelements.id117210739;
import seo.spider.seoelements.id1200848637;
import seo.spider.seoelements.id1226632114;
import seo.spider.seoelements.id124064123;
import seo.spider.seoelements.id1339189948;
import seo.spider.seoelements.id1426977862;
import seo.spider.seoelements.id1699739783;
import seo.spider.seoelements.id1706224008;
import seo.spider.seoelements.id1717234228;
import seo.spider.seoelements.id1804985146;
import seo.spider.seoelements.id1822181302;
import seo.spider.seoelements.id1828583771;
import seo.spider.seoelements.id1887808913;
import seo.spider.seoelements.id1922569416;
import seo.spider.seoelements.id2019801722;
import seo.spider.seoelements.id2025925783;
import seo.spider.seoelements.id387761128;
import seo.spider.seoelements.id431726276;
import seo.spider.seoelements.id558649308;
import seo.spider.seoelements.id573624955;
import seo.spider.seoelements.id617849390;
import seo.spider.seoelements.id695894389;
import seo.spider.seoelements.id728497366;
import seo.spider.seoelements.id729294186;
import seo.spider.seoelements.id806687735;
import seo.spider.seoelements.id823666721;
import seo.spider.seoelements.id911857524;
import seo.spider.spider.id476788963;

import uk.co.mivotor.seospider.data.id769725354;
import uk.co.mivotor.seospider.data.id995128248;
import uk.co.mivotor.seospider.storage.db.FilterKeyType;
import uk.co.mivotor.utils.utils.id1442529552;

public final class ElementManager {
    private static final Logger LOG = LogManager.getLogger(ElementManager.class);

    /**
     * Applied again on every use, so the manager always works on whatever result object the
     * provider returns at that moment, not one fixed at construction.
     */
    private final Function<id, id406866189> resultsProvider;

    /**
     * Every element in construction order; the init, refresh, update and finish passes and the
     * type lookups walk this list.
     */
    private final List<seo.spider.seoelements.id> elements = new LinkedList<>();
    /**
     * The same elements without the custom search one; URL processing, removal, in-link updates
     * and filter-key notifications go only to this list.
     */
    private final List<seo.spider.seoelements.id> filteredElements = new LinkedList<>();

    public ElementManager(final Function<id, id406866189> resultsProvider) {
        this.resultsProvider = resultsProvider;
        // The context carries this manager and the same provider, so every element reaches the
        // results the same way the manager does.
        final ResultsContext context = new ResultsContext(
            this.resultsProvider,
            this
        );

        this.elements.add(new id1226632114(context));
        this.elements.add(new id1822181302(context));
        this.elements.add(new id1804985146(context));
        this.elements.add(new id823666721(context));
        this.elements.add(new id1200848637(context));
        this.elements.add(new id729294186(context));
        this.elements.add(new id387761128(context));
        this.elements.add(new id1717234228(context));
        this.elements.add(new id1699739783(context));
        this.elements.add(new id1922569416(context));
        this.elements.add(new id617849390(context));
        this.elements.add(new id2025925783(context));
        this.elements.add(new id117210739(context));
        this.elements.add(new id1887808913(context));
        this.elements.add(new id124064123(context));
        this.elements.add(new id558649308(context));
        this.elements.add(new id1116396846(context));
        this.elements.add(new id1706224008(context));
        this.elements.add(new seo.spider.seoelements.id1801461608(context));
        this.elements.add(new id1339189948(context));
        this.elements.add(new id806687735(context));
        this.elements.add(new id431726276(context));
        this.elements.add(new id1066605186(context));
        this.elements.add(new seo.spider.seoelements.id1575318163(context));
        this.elements.add(new id1102471842(context));
        this.elements.add(new id1152718549(context));
        this.elements.add(new id2019801722(context));
        this.elements.add(new id573624955(context));
        this.elements.add(new id1114862765(context));
        this.elements.add(new id728497366(context));
        this.elements.add(new id1828583771(context));
        this.elements.add(new seo.spider.seoelements.id1310657467(context));
        final id911857524 customSearch =
            new id911857524(context);
        this.elements.add(customSearch);

        // Copy first and then drop the custom-search instance, so filteredElements keeps the
        // construction order of all the others.
        this.filteredElements.addAll(this.elements);
        this.filteredElements.remove(customSearch);

        // Runs only once every element has been added, so no element is initialized before the
        // list is complete.
        this.initElements();
    }

    final void initElements() {
        elements.forEach(seo.spider.seoelements.id::id499292051);
    }

    public final void refresh() {
        elements.forEach(seo.spider.seoelements.id::id575491747);
    }

    public final void update() {
        elements.forEach(seo.spider.seoelements.id::id);
    }

    /**
     * Does the same per-element pass as update, then makes one call on the crawl result.
     */
    public final void finish() {
        elements.forEach(seo.spider.seoelements.id::id);
        this.getCrawlResult().id1986286646();
    }

    public final Map<id995128248, Set<Integer>> processUrl(
        final id995128248 url) {
        // Each key may be registered only once until unprocess removes it again; put has already
        // stored the new URL by the time a duplicate raises the error.
        final id995128248 oldUrl =
            url.id1986286646().id2017611188().id142006137().put(
                url.id945878610(),
                url
            );
        if (oldUrl != null) {
            throw new AssertionError(
                "Process URL " +
                url.id945878610() +
                ":" +
                id2059448250.id1986286646(url.id1363816251()) +
                " already exists in encodedUrlsMap: " +
                oldUrl.id945878610() +
                ":" +
                id2059448250.id1986286646(oldUrl.id1363816251())
            );
        }

        // Preparation happens only when the store is enabled, and always before any element sees
        // the URL.
        if (this.isStoreEnabled()) {
            prepare(url);
        }

        // Stays the immutable empty map when the URL is excluded or the store is disabled, so
        // callers must not modify the returned map.
        Map<id995128248, Set<Integer>> changed =
            Collections.emptyMap();
        id575491747 exclusionReason =
            getExclusionReason(url);

        // Excluded URLs are still registered and still reach the final crawl-result call, but no
        // element sees them and no filter changes.
        if (exclusionReason == id575491747.NONE) {
            filteredElements.forEach(element ->
                element.id1986286646(
                    url,
                    id1088717679.CRAWL
                )
            );

            // Keys are gathered even with the store disabled; only processKeys depends on the
            // flag.
            final Set<String> keys = this.collectKeys();
            if (this.isStoreEnabled()) {
                changed = this.processKeys(keys);
            }
        }

        url.id1986286646().id1986286646(url);

        return changed;
    }

    /**
     * Follows the same flow as processUrl with the import mode instead of CRAWL. The differences:
     * the URL is not put in the key map, the change map is discarded, and a different final call
     * is made on the crawl result.
     */
    final void importUrl(final id995128248 url) {
        if (this.isStoreEnabled()) {
            prepare(url);
        }

        id575491747 exclusionReason =
            getExclusionReason(url);

        if (exclusionReason == id575491747.NONE) {
            filteredElements.forEach(element ->
                element.id1986286646(
                    url,
                    id1088717679.SEO_SPIDER_IMPORT
                )
            );

            final Set<String> keys = this.collectKeys();
            if (this.isStoreEnabled()) {
                this.processKeys(keys);
            }
        }

        url.id1986286646().id142006137(url);
    }

    /**
     * Notify the elements of the stored filter keys of the given URL
     *
     * @param url the url to notify
     */
    final void notifyFilterKeys(final id995128248 url) {
        // Walks every filter key type, not only the two that collectKeys and updateFilters use,
        // and replays each stored key set, per diff status, to every filtered element.
        for (final FilterKeyType keyType : FilterKeyType.allValues()) {
            final uk.co.mivotor.seospider.storage.id1042291041 which =
                this.getCrawlResult().id945878610().id1088717679().id1986286646(keyType);

            final Map<id695894389, Set<SeoElementFilterKey>> keys =
                which.id1986286646(url);

            for (final Map.Entry<id695894389, Set<SeoElementFilterKey>> entry :
                keys.entrySet()) {
                final id695894389 diffStatus = entry.getKey();
                final Set<SeoElementFilterKey> newKeys =
                    entry.getValue();
                filteredElements.forEach(element ->
                    element.id1986286646(
                        url.id142006137(),
                        diffStatus,
                        newKeys,
                        url
                    )
                );
            }
        }
    }

    final void notifyChanged(
        final id995128248 currentUrl,
        final id995128248 previousUrl,
        final Map<id695894389, Set<SeoElementFilterKey>> ranges
    ) {
        for (final Map.Entry<id695894389, Set<SeoElementFilterKey>> entry :
            ranges.entrySet()) {
            final id695894389 range = entry.getKey();
            final Set<SeoElementFilterKey> removed =
                entry.getValue();
            // Entries whose range reports DIFF_CURRENT go with currentUrl and all others go with
            // previousUrl; when the chosen URL is null, that entry is skipped without notifying
            // any element.
            final id995128248 change =
                range.id234677204() ==
                id.DIFF_CURRENT
                ? currentUrl
                : previousUrl;
            if (change != null) {
                filteredElements.forEach(element ->
                    element.id1986286646(
                        change.id142006137(),
                        range,
                        removed,
                        change
                    )
                );
            }
        }
    }

    final void removeUrls(
        final List<id995128248> urls,
        final id476788963 progress
    ) {
        // Passes both message keys and the count; the progress text is built once for the whole
        // batch rather than per URL.
        this.removeUrls(
                urls,
                progress,
                uk.co.mivotor.seospider.R.id142006137.id1986286646(
                    "dialog.progress.urls.storage.removing.singular",
                    "dialog.progress.urls.storage.removing.plural",
                    urls.size()
                )
            );
    }

    final void removeUrls(
        final List<id995128248> urls,
        final id476788963 progress,
        final String progressText
    ) {
        // Throttled progress reporting
        final Consumer<id1442529552> reportLimiter =
            progress == null
            ? dontcare -> {}
            : progress::id1986286646;
        // A null progress becomes a no-op consumer, so the loop below can report unconditionally
        // without null checks.
        final uk.co.mivotor.utils.utils.id1699739783<id1442529552> pl =
            new uk.co.mivotor.utils.utils.id1699739783<>(
                reportLimiter,
                1000L
            );

        int count = 0;
        final int total = urls.size();
        // URLs are unprocessed one by one in list order. An AssertionError from unprocess stops
        // the batch, leaving earlier URLs removed and later ones untouched.
        for (final id995128248 url : urls) {
            count++;
            this.unprocess(url);

            reportProgress(pl, progressText, count, total);
        }

        // Called once after the loop, including when the list is empty.
        pl.id1986286646();
    }

    private void unprocess(final id995128248 url) {
        LOG.debug("Unprocess {}", url.id945878610());
        // The removed value must be the very same instance, checked with != and not equals. A
        // missing key (null) or another object under that key raises the error, even though the
        // map entry is already gone.
        final id995128248 oldUrl =
            url.id1986286646().id2017611188().id142006137().remove(url.id945878610());
        if (oldUrl != url) {
            throw new AssertionError(
                "Unprocessed URL " +
                url.id945878610() +
                ":" +
                id2059448250.id1986286646(url.id1363816251()) +
                " not same instance as url in encodedUrlsMap: " +
                (
                    oldUrl == null
                    ? "null"
                    : oldUrl.id945878610() +
                    ":" +
                    id2059448250.id1986286646(oldUrl.id1363816251())
                )
            );
        }

        // Mirrors processUrl: elements hear about the removal only when getExclusionReason returns
        // NONE.
        if (getExclusionReason(url) == id575491747.NONE) {
            // The two calls on id1702790497() bracket the per-element removal calls.
            url
                .id1986286646()
                .id1702790497()
                .id1986286646();
            filteredElements.forEach(element ->
                element.id142006137(url)
            );
            url
                .id1986286646()
                .id1702790497()
                .id142006137();
        }

        // In-links are updated for every removed URL, whether it was excluded or not.
        this.updateInboundLinks(url);

        url.id1986286646().id185793919(oldUrl);
        collectKeys();
    }

    /**
     * Returns the live list, not a copy, so caller changes affect every later pass.
     */
    final List<seo.spider.seoelements.id> getElements() {
        return elements;
    }

    final List<seo.spider.seoelements.id> getFilteredElements() {
        return filteredElements;
    }

    /**
     * Get a concrete element based on the given type
     *
     * @param type see {@link id1426977862}
     *
     * @return element instance, or null if there is none
     */
    final seo.spider.seoelements.id getElement(
        final id1426977862 type
    ) {
        // Linear scan comparing types by identity; if two elements share a type, the one added
        // first wins.
        return elements
            .stream()
            .filter(value -> (value.id2017611188() == type))
            .findFirst()
            .orElse(null);
    }

    final <T extends seo.spider.seoelements.id> T getElement(
            final Class<T> elementClass,
            final id1426977862 type
    ) {
        // Class.cast passes null through, so a missing type still yields null, while an element of
        // another class throws ClassCastException.
        return elementClass.cast(this.getElement(type));
    }

    /**
     * Get the Filter to apply to report
     *
     * @param position the position to look up
     * @param diffStatus which diff
     * @param key the key to retrieve the actual Filter
     *
     * @return the Filter for this key
     */
    public final uk.co.mivotor.seospider.J.id234677204 getFilterResult(
        final int position,
        final id695894389 diffStatus,
        final SeoElementFilterKey key
    ) {
        final seo.spider.seoelements.id element =
            this.getElement(key.id185793919());
        // Unlike getElement, a missing type is an error here because there is no element to
        // receive the position and key.
        if (element == null) {
            throw new IllegalArgumentException(
                key.id185793919().id1986286646() + " doesn't exist"
            );
        }

        return element.id1986286646(position, diffStatus, key);
    }

    /**
     * Determine if there is an {@link id575491747} for the given URL.
     *
     * @param url the URL we are going to check
     *
     * @return result of checks
     */
    public static id575491747 getExclusionReason(
        final id995128248 url
    ) {
        final SpiderCrawlConfig config =
            url.id1986286646().id1432038781().id142006137();

        id575491747 exclusionReason =
            id575491747.NONE;

        // Checks run in a fixed order and the first match wins. For example, a URL that meets both
        // the first and second condition, with both options on, reports NO_INDEX and never
        // CANONICALISED.
        if (config.id117210739() && id124064123.id185793919(url)) {
            exclusionReason = id575491747.NO_INDEX;
        } else if (config.id1575041401() && url.id1116396846() == false) {
            exclusionReason = id575491747.CANONICALISED;
        } else if (
            config.id1494061527() &&
            url.id256155793().isEmpty() == false
        ) {
            exclusionReason = id575491747.NOT_FIRST_PAGE;
        } else if (ElementManager.isAllowedByRobots(url) == false) {
            exclusionReason = id575491747.BLOCKED_BY_ROBOTS;
        }

        return exclusionReason;
    }

    /**
     * Check if URL is allowed by the robots, given the configuration.
     *
     * @param url URL to check
     *
     * @return whether the URL is allowed, based on the current state of the robots config options.
     */
    private static boolean isAllowedByRobots(
        final id995128248 url
    ) {
        final SpiderCrawlConfig config =
            url.id1986286646().id1432038781().id142006137();

        // A URL is allowed when url.id1822181302() is false or when either combination below
        // holds. For example, with url.id1822181302() true, config.id408850257() true and
        // url.id1970062486() true, the first term is false but specifiedUrlAllowedByConfig is
        // true, so the URL counts as allowed.
        final boolean specifiedUrlAllowedByConfig =
            config.id408850257() && url.id1970062486();
        final boolean specifiedUrlDisallowedByConfig =
            config.id1970062486() && !url.id1970062486();

        final boolean urlAllowedByRobots =
            !url.id1822181302() ||
            specifiedUrlAllowedByConfig ||
            specifiedUrlDisallowedByConfig;

        return urlAllowedByRobots;
    }

    private static void reportProgress(
        final uk.co.mivotor.utils.utils.id1699739783<id1442529552> pl,
        final String progressText,
        final int count,
        final int total
    ) {
        // The float cast avoids integer division, so 3 of 4 gives 0.75 rather than 0. total is at
        // least 1 here, because the loop only calls this for an element of the list.
        pl.id1986286646(() ->
            new id1442529552(
                count / (float) total,
                progressText
            )
        );
    }

    /**
     * Update the URLs referenced by the in-links of the given URL and pass
     * the updated links to the elements
     *
     * @param url the URL to update
     */
    private void updateInboundLinks(final id995128248 url) {
        // In-links are looked up by the removed URL's key; each one is applied to its linked URL
        // only if that URL is still in the key map.
        final List<id769725354> update =
            url
                .id1986286646()
                .id2017611188()
                .id762949364()
                .id142006137(url.id945878610());
        final List<id769725354> commit = new ArrayList<>();
        for (final id769725354 in : update) {
            final id995128248 linked =
                url
                    .id1986286646()
                    .id2017611188()
                    .id142006137()
                    .get(in.id234677204());
            if (linked != null) {
                linked.id142006137(in);
                commit.add(in);
            }
        }

        // Elements receive only the links that were applied, so links pointing at URLs no longer
        // in the map are dropped.
        filteredElements.forEach(element -> element.id406866189(commit));
    }

    private id406866189 getCrawlResult() {
        return this.resultsProvider.apply(id.CRAWL);
    }

    private Set<String> collectKeys() {
        // The HashSet merges keys found in both stores, so each URL is re-prepared at most once
        // per call.
        final Set<String> keys = new HashSet<>();
        for (final FilterKeyType type : List.of(
            FilterKeyType.NORMAL,
            FilterKeyType.SPELLING_AND_GRAMMAR
        )) {
            keys.addAll(
                this.getCrawlResult()
                    .id945878610()
                    .id1088717679()
                    .id1986286646(type)
                    .id1986286646()
            );
        }

        return keys;
    }

    private boolean isStoreEnabled() {
        // Re-read from the current crawl result on every call rather than stored.
        return this
            .resultsProvider.apply(id.CRAWL)
            .id1432038781()
            .id572566409()
            .id1986286646();
    }

    private static void prepare(final id995128248 url) {
        // Static, so it touches only the URL and the shared helper and never manager state.
        uk.co.mivotor.seospider.M.id499292051.id1986286646(url);
        url.id406866189();
    }

    private Map<id995128248, Set<Integer>> processKeys(final Set<String> keys) {
        final Map<id995128248, Set<Integer>> changed =
            new HashMap<>();

        for (final String key : keys) {
            final id995128248 url =
                this.getCrawlResult()
                    .id2017611188()
                    .id142006137()
                    .get(key);

            // Only positions gained by re-preparation count. With old {0,3} and current {0,3,5},
            // diff is {5}; a position that disappears is not reported.
            final Set<Integer> old = url.id142006137();
            prepare(url);

            final Set<Integer> current = url.id142006137();
            final Set<Integer> diff = new HashSet<>(current);
            diff.removeAll(old);

            if (diff.isEmpty() == false) {
                changed.put(url, diff);
                // URLs whose positions did not grow are left out of the map, and their filters are
                // untouched.
                this.updateFilters(diff, url);
            }
        }

        return changed;
    }

    private void updateFilters(
        final Set<Integer> positions,
        final id995128248 url
    ) {
        for (final FilterKeyType type : List.of(
            FilterKeyType.NORMAL,
            FilterKeyType.SPELLING_AND_GRAMMAR
        )) {
            final uk.co.mivotor.seospider.storage.id1042291041 which =
                this.getCrawlResult().id945878610().id1088717679().id1986286646(type);

            final Set<SeoElementFilterKey> keys =
                which
                    .id1986286646(url)
                    .get(id695894389.CURRENT);
            // A URL with no CURRENT keys in this store is skipped for this type only.
            if (keys == null) {
                continue;
            }

            // Each new position is paired with each key, so positions {5,7} and keys {a,b} give
            // four calls.
            for (final int position : positions) {
                for (final SeoElementFilterKey key : keys) {
                    this.getFilterResult(
                            position,
                            id695894389.CURRENT,
                            key
                        )
                        .id1986286646(url);
                }
            }

            // Afterwards every key is also sent once at position 2, whatever positions changed.
            for (final SeoElementFilterKey key : keys) {
                this.getFilterResult(
                        2,
                        id695894389.CURRENT,
                        key
                    )
                    .id142006137(url);
            }
        }
    }
}
