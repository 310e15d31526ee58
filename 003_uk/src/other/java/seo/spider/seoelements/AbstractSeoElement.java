package seo.spider.seoelements;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.Objects;
import java.util.Set;
import java.util.function.Predicate;
import java.util.stream.Collectors;

import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;

import seo.spider.results.CrawlStateProvider;
import seo.spider.results.ResultsManager2;
import seo.spider.results.UnprocessableReason;
import seo.spider.util.SetMultimap;
import uk.co.mivotor.seospider.data.AbstractCacheableData;
import uk.co.mivotor.seospider.data.Link;
import uk.co.mivotor.seospider.items.ScopedUrlList;
import uk.co.mivotor.seospider.storage.db.MultiMapId;

/**
 * Abstract base class for seo elements that track link dependencies.
 *
 */
public abstract class AbstractSeoElement {
    private static final Logger logger = LogManager.getLogger(AbstractSeoElement.class);

    /**
     * Name of the SeoElement.
     */
    private final String trackerName;

    /**
     * Unique name of the multi-map.
     */
    private final MultiMapId multiMap;

    /**
     * Url list to manage.
     */
    private final ScopedUrlList urlSet;

    /**
     * Filter for determining whether a url should be added to this element.
     */
    private final Predicate<AbstractCacheableData> filter;

    /**
     * Map from link destinations not yet found to the urls waiting on them.
     */
    private SetMultimap<String, String> dependencies;

    /**
     * Back reference to the provider.
     */
    protected final CrawlStateProvider context;

    /**
     * Creates a SeoElement.
     *
     * @param trackerName  name of the element.
     * @param multiMap     unique name of the multimap.
     * @param urlSet       the list it manages.
     * @param filter       the filter applied to assets.
     * @param context      the back reference.
     */
    protected AbstractSeoElement(
            final String trackerName,
            final MultiMapId multiMap,
            final ScopedUrlList urlSet,
            final Predicate<AbstractCacheableData> filter,
            final CrawlStateProvider context
    ) {
        this.trackerName = trackerName;
        this.multiMap = multiMap;
        this.urlSet = urlSet;
        this.filter = filter;
        this.context = context;
    }

    /**
     * Loads the link dependencies.
     */
    public void loadDependencies() {
        // This must run before any other method, because they all use dependencies and the map is
        // null until it is loaded.
        dependencies = context.getCrawlState().getDatabase().loadMap(multiMap);
    }

    /**
     * Attempts to process a given data item.
     *
     * @param cacheableData the data.
     */
    public void process(final AbstractCacheableData cacheableData) {
        // A url joins the set when any of its links to a known url satisfies the element.
        // Otherwise its links to unknown urls are recorded as pending.
        final LinkSearchResult result = checkDependencies(
                cacheableData,
                getDependencies(cacheableData)
        );
        if (result.getMatched()) {
            urlSet.addToTypes(cacheableData);
        } else {
            registerMissing(cacheableData, result.getLinks());
        }
    }

    /**
     * Processes dependent assets.
     *
     * @param cacheableData the data.
     */
    public void processDependents(final AbstractCacheableData cacheableData) {
        // A url that is not in the set no longer waits on its link destinations, so its pending
        // entries are dropped.
        if (urlSet.getByUrl(cacheableData) == null) {
            getDependencies(cacheableData).forEach(link ->
                    dependencies.remove(link.getEncodedDestination(), cacheableData.getUrl())
            );
        }

        for (final Link link2 : getDependents(cacheableData)) {
            final AbstractCacheableData data = findUrl(link2.getEncodedSource());
            // Only sources that pass the filter and have no unprocessable reason are rechecked.
            if (data != null
                    && filter.test(data)
                    && ResultsManager2.getIndexState(data) == UnprocessableReason.NONE
            ) {
                final String destination = cacheableData.getUrl();
                // The link to the current data item is left out, so the source must be satisfied
                // by its other links.
                final LinkSearchResult result = checkDependencies(
                        data,
                        getDependencies(data).stream()
                                // filter out the current link
                                .filter(it -> !it.getEncodedDestination().equals(destination))
                                .collect(Collectors.toList())
                );

                if (!result.getMatched()) {
                    urlSet.getByUrl(data);
                    registerMissing(data, getDependencies(data));
                }
            }
        }
    }

    /**
     * Resolves the urls that were waiting on the given data item as a link destination.
     *
     * @param cacheableData the data.
     */
    public final void resolveUnsatisfied(final AbstractCacheableData cacheableData) {
        // The entry is null when no url is waiting on this destination.
        Set<String> unsatisfiedUrls = dependencies.get(cacheableData.getUrl());
        if (unsatisfiedUrls != null) {
            for (final String spiderUrl : unsatisfiedUrls) {
                final AbstractCacheableData unsatisfiedSpiderUrl = findUrl(spiderUrl);
                if (unsatisfiedSpiderUrl == null) {
                    logger.fatal("unsatisfiedUrls: {}", unsatisfiedUrls);
                    logger.fatal("mUnsatisfiedDependencyMap: {}", dependencies);
                }
                // Every waiting url must be a known url. If one is missing, the map is logged and
                // a NullPointerException is thrown.
                Objects.requireNonNull(unsatisfiedSpiderUrl,
                        String.format("spiderUrl (%s) unsatisfiedSpiderUrl (%s) == null in %s", cacheableData.getUrl(), spiderUrl, trackerName));
                final String destination = cacheableData.getUrl();
                // Only the links pointing at the newly found destination are checked. Other links
                // were already checked before.
                final LinkSearchResult result = checkDependencies(
                        unsatisfiedSpiderUrl,
                        getDependencies(unsatisfiedSpiderUrl).stream()
                                .filter(it -> it.getEncodedDestination().equals(destination)) // only consider links to destination
                                .collect(Collectors.toList())
                );

                // If the links to the destination satisfy the conditions, add the waiting url to the urlSet and
                // remove all of its dependencies.
                if (result.getMatched()) {
                    urlSet.addToTypes(unsatisfiedSpiderUrl);

                    // Once a url is matched it is removed from every pending destination, so it is
                    // not added again.
                    getDependencies(unsatisfiedSpiderUrl).forEach(link ->
                            dependencies.remove(link.getEncodedDestination(), unsatisfiedSpiderUrl.getUrl())
                    );
                }
            }
        }
    }

    /**
     * Clears the dependency map.
     */
    public void clearDependencies() {
        dependencies.clear();
    }

    /**
     * Fetches the dependencies of the given url.
     *
     * @param cacheableData the data.
     * @return the dependencies.
     */
    protected abstract List<Link> getDependencies(AbstractCacheableData cacheableData);

    /**
     * Fetches the links that depend on the given url.
     *
     * @param cacheableData the data.
     * @return the dependents.
     */
    protected abstract List<Link> getDependents(AbstractCacheableData cacheableData);

    /**
     * Determines whether the given link is satisfied by the data.
     * @param cacheableData the data source.
     * @param link the link.
     * @return {@code true} if the link is satisfied.
     */
    protected abstract boolean isSatisfiedBy(AbstractCacheableData cacheableData, Link link);

    protected final AbstractCacheableData findUrl(final String url) {
        return context.getCrawlState().getDataByName(url);
    }

    protected final void addDependencyEntries(final List<Link> links) {
        // Each source is added to the waiting set of its destination.
        links.forEach(it ->
                dependencies.put(it.getEncodedDestination(), it.getEncodedSource())
        );
    }

    protected final void updateDependencies(
            final AbstractCacheableData cacheableData,
            final List<Link> strippedLinks
    ) {
        final List<Link> currentDependencies = getDependencies(cacheableData);
        final List<Link> withoutRemoved = new ArrayList<>(currentDependencies);
        // Whether the url stays matched is first tested without the stripped links. Only if that
        // fails are the stripped links tried on their own.
        withoutRemoved.removeAll(strippedLinks);
        LinkSearchResult result = checkDependencies(cacheableData, withoutRemoved);
        if (!result.getMatched()) {
            result = checkDependencies(cacheableData, strippedLinks);
            if (result.getMatched()) {
                urlSet.addToTypes(cacheableData);
            } else {
                registerMissing(cacheableData, strippedLinks);
            }
        }

        refreshBySource(strippedLinks);
    }

    protected final void refreshFound(final List<Link> links) {
        for (final Link link : links) {
            final AbstractCacheableData spiderUrl = findUrl(link.getEncodedSource());
            if (spiderUrl != null) {
                updateState(spiderUrl);
            }
        }
    }

    protected final void refreshBySource(final List<Link> dependencies) {
        for (final Link link : dependencies) {
            final AbstractCacheableData spiderUrl = findUrl(link.getEncodedDestination());
            if (spiderUrl != null) {
                updateState(spiderUrl);
            }
        }
    }

    private void updateState(final AbstractCacheableData cacheableData) {
        final LinkSearchResult allResult = checkDependencies(cacheableData, getDependencies(cacheableData));
        // The set changes only when the match state and the membership disagree, so repeated calls
        // do nothing.
        final boolean wasPresent = urlSet.containsUrl(cacheableData.getEncodedUrl());
        if (allResult.getMatched() && !wasPresent) {
            urlSet.addToTypes(cacheableData);
        } else if (!allResult.getMatched() && wasPresent) {
            urlSet.getByUrl(cacheableData);
        }
    }

    private void registerMissing(final AbstractCacheableData cacheableData, final List<Link> links) {
        links.stream()
                .filter(it -> findUrl(it.getEncodedDestination()) == null)
                .map(Link::getEncodedDestination)
                .forEach(it -> dependencies.put(it, cacheableData.getUrl()));
    }

    private LinkSearchResult checkDependencies(final AbstractCacheableData cacheableData, final List<Link> links) {
        // Links are split by whether their destination is a known url. Only links to known urls
        // can match, and the others are returned as unsatisfied.
        final Map<Boolean, List<Link>> foundAllDepsMap = links.stream()
                .collect(Collectors.partitioningBy(it -> findUrl(it.getEncodedDestination()) != null));
        final List<Link> unsatisfied = foundAllDepsMap.get(false);
        final List<Link> values = foundAllDepsMap.get(true);
        return new LinkSearchResult(
            values.stream()
                .anyMatch(it -> isSatisfiedBy(cacheableData, it)),
            unsatisfied
        );
    }
}
