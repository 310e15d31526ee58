package seo.spider.seoelements;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.Objects;
import java.util.Set;
import java.util.function.Predicate;
import java.util.stream.Collectors;

import javax.annotation.Nullable;

import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;

import uk.co.mivotor.seospider.data.AbstractLink;
import uk.co.mivotor.seospider.data.Link;
import uk.co.mivotor.seospider.storage.db.MultiMapId;
import uk.co.mivotor.seospider.urllist.UrlListView;
import seo.spider.results.CrawlContext;
import seo.spider.results.ResultsManager;
import seo.spider.results.UnprocessableReason;
import seo.spider.util.MultiValueMap;

/**
 * Tracks URLs whose flag depends on other URLs: a URL is in the store when any crawled dependency
 * satisfies it, and links to not yet crawled targets are kept in unsatisfied, keyed by target
 * address, so the URL can be re-evaluated once that target arrives.
 */
public abstract class DependentUrlProcessor
{
    private static final Logger logger = LogManager.getLogger(DependentUrlProcessor.class);

    private final String processorName;
    private final MultiMapId storage;
    private final UrlListView urlStore;
    private final Predicate<AbstractLink> filter;
    /**
     * Keyed by dependency target address; values are the addresses of URLs waiting on that target.
     * Null until initialize() runs, so every method that reads it needs initialize() called first.
     */
    private MultiValueMap<String, String> unsatisfied;
    @Nullable
    private List<Map.Entry<String, String>> deferred;
    protected final CrawlContext context;

    protected DependentUrlProcessor(String name, MultiMapId storage, UrlListView urlStore, Predicate<AbstractLink> filter, CrawlContext context)
    {
        this.processorName = name;
        this.storage = storage;
        this.urlStore = urlStore;
        this.filter = filter;

        this.deferred = null;
        this.context = context;
    }

    public void initialize()
    {
        // Fetches the map from the session's storage on each call, so calling initialize()
        // again re-reads the map kept for this processor's MultiMapId.
        unsatisfied = context.getCrawlSession().getStorage().getMultiMap(storage);
    }

    /**
     * Any satisfied crawled dependency puts the URL in the store; otherwise only its not yet
     * crawled targets are registered, because crawled targets that did not match cannot change
     * later through this path.
     */
    public void process(AbstractLink url)
    {
        ElementFlagResult result = evaluateDependencies(url, getDependencies(url));

        if (result.isFlagged())
        {
            urlStore.addToSegments(url);
        }
        else
        {
            linkPendingDependents(url, result.getUrls());
        }
    }

    /**
     * Applies a change to url on this processor alone and then retries each page that references
     * it; tryActivate() skips any source not yet crawled, since findByUrl() then returns null.
     */
    public void updateDependents(AbstractLink url)
    {
        markSatisfied(url);

        for (Link dep : getDependents(url))
        {
            tryActivate(findByUrl(dep.getEncodedSource()));
        }
    }

    /**
     * Removes the URL from the store and records it against each of its dependencies.
     */
    final void markSatisfied(AbstractLink url)
    {
        urlStore.removeMatching(url);
        linkDependents(url);
    }

    /**
     * Reacts only when no crawled dependency satisfies the URL any more; a URL that still matches
     * is left as it is, so this never adds to the store.
     */
    final void tryActivate(@Nullable AbstractLink url)
    {
        if (url != null && isEligible(url))
        {
            ElementFlagResult result = evaluateDependencies(url, getDependencies(url));

            if (!result.isFlagged())
            {
                activateAndLink(url);
            }
        }
    }

    /**
     * While deferred, entries found by linkPendingDependents() are collected here instead of
     * being written to the unsatisfied map; flushDeferred() writes them.
     */
    void beginDeferral()
    {
        deferred = new ArrayList<>();
    }

    void flushDeferred()
    {
        // The field is cleared before the write, so even if putAll throws, later calls write
        // straight through and do not buffer into a list that is never flushed.
        List<Map.Entry<String, String>> pending = deferred;
        deferred = null;
        if (pending != null && !pending.isEmpty())
        {
            unsatisfied.putAll(pending);
        }
    }

    /**
     * Re-evaluates the pages that were waiting on this URL.
     */
    public final void resolveUnsatisfied(AbstractLink url)
    {
        // A null set means no page is waiting on this address, so there is nothing to re-evaluate.
        Set<String> unsatisfiedUrls = unsatisfied.get(url.getUrl());
        if (unsatisfiedUrls == null)
        {
            return;
        }
        for (String unsatisfiedUrl : unsatisfiedUrls)
        {
            AbstractLink spiderUrl = findByUrl(unsatisfiedUrl);

            if (spiderUrl == null)
            {
                // Logs the whole waiting set and the map before the requireNonNull below throws,
                // so the failure report shows what state held an address that was never crawled.
                logger.fatal("unsatisfiedUrls: {}", unsatisfiedUrls);
                logger.fatal("mUnsatisfiedDependencyMap: {}", unsatisfied);
            }

            Objects.requireNonNull(spiderUrl, String.format("spiderUrl (%s) unsatisfiedSpiderUrl (%s) == null in %s", url.getUrl(), unsatisfiedUrl, processorName));
            final AbstractLink finalSpiderUrl = spiderUrl;
            final String finalAddress = url.getUrl();
            // Only the dependencies that point at the address just crawled are evaluated. A match
            // adds the waiter to the store; a miss changes nothing, because its other dependencies
            // were judged earlier.
            ElementFlagResult result = evaluateDependencies(spiderUrl,
                    getDependencies(finalSpiderUrl).stream()
                        .filter(link -> link.getEncodedDestination().equals(finalAddress))
                        .toList());

            if (result.isFlagged())
            {
                markResolved(spiderUrl);
            }
        }
    }

    public void clearUnsatisfied()
    {
        unsatisfied.clear();
    }

    /**
     * Returns the links that this URL's processor needs to be satisfied before it can be activated.
     */
    protected abstract List<Link> getDependencies(AbstractLink url);

    /**
     * Returns the URLs that depend on this URL -- i.e. pages that reference this URL via the
     * relationship this processor tracks.
     */
    protected abstract List<Link> getDependents(AbstractLink url);

    /**
     * Returns whether {@code dependency} is already satisfied for {@code url}. Called only for
     * {@code dependency}s whose target was already crawled.
     */
    protected abstract boolean isDependencySatisfied(AbstractLink url, Link dependency);

    /**
     * Looks up a crawled URL by its address; null if it has not been crawled.
     */
    protected final AbstractLink findByUrl(String address)
    {
        return context.getCrawlSession().getUrl(address);
    }

    /**
     * Keyed by each link's target with its source as the value, the same shape
     * linkPendingDependents() writes, but it ignores any active deferral and always writes
     * directly.
     */
    protected final void addUnsatisfied(List<Link> discovered)
    {
        discovered.forEach(dp -> {
            unsatisfied.put(dp.getEncodedDestination(), dp.getEncodedSource());
        });
    }

    /**
     * Skips {@code url} if it is already in the store or already flagged by its other
     * dependencies; otherwise evaluates {@code dependenciesToProcess} only and either stores
     * the URL (any match) or registers its not yet crawled links in unsatisfied.
     */
    final void processWithDependencies(AbstractLink url, List<Link> dependenciesToProcess)
    {
        if (isEligible(url) && !isInStore(url))
        {
            // Dependencies that were not just explored are checked first. If any of them already
            // matches, the URL's flag cannot change, so the explored ones are skipped.
            List<Link> remaining = ListSubtraction.subtract(getDependencies(url), dependenciesToProcess);

            ElementFlagResult remainingResult = evaluateDependencies(url, remaining);
            boolean remainingFlagged = remainingResult.isFlagged();

            if (!remainingFlagged)
            {
                ElementFlagResult exploredResult = evaluateDependencies(url, dependenciesToProcess);
                boolean exploredFlagged = exploredResult.isFlagged();

                if (exploredFlagged)
                {
                    markResolved(url);
                }
                else
                {
                    linkPendingDependents(url, dependenciesToProcess);
                }
            }
        }
    }

    /**
     * Brings store membership back in line with a full evaluation; the store is written only when
     * the flag and membership disagree, so a repeated call with no change is a no-op.
     */
    final void reevaluate(AbstractLink dependentUrl)
    {
        if (isEligible(dependentUrl))
        {
            ElementFlagResult result = evaluateDependencies(dependentUrl, getDependencies(dependentUrl));
            boolean isInStore = isInStore(dependentUrl);
            boolean flagged = result.isFlagged();
            if (flagged && !isInStore)
            {
                // flags went from false to true, add back into store
                markResolved(dependentUrl);
            }
            else if (!flagged && isInStore)
            {
                // flags went from true to false
                activateAndLink(dependentUrl);
            }
        }
    }

    private boolean isInStore(AbstractLink url)
    {
        return urlStore.containsAddressIndexed(url.getUrl());
    }

    private boolean isEligible(AbstractLink url)
    {
        // Both the caller-supplied filter and a NONE exclusion reason are required; excluded URLs
        // are never added to or removed from the store here.
        return filter.test(url) && ResultsManager.getExclusionReason(url) == UnprocessableReason.NONE;
    }

    /**
     * Adds the URL to the store and links its dependencies. Does not reevaluate dependents.
     */
    private void markResolved(AbstractLink url)
    {
        urlStore.addToSegments(url);
        linkDependents(url);
    }

    private void activateAndLink(AbstractLink url)
    {
        urlStore.removeMatching(url);
        linkPendingDependents(url, getDependencies(url));
    }

    private void linkDependents(AbstractLink url)
    {
        // Registers url as waiting on every dependency, crawled or not, unlike
        // linkPendingDependents(), which keeps only targets not yet crawled.
        getDependencies(url).forEach(dep -> unsatisfied.put(dep.getEncodedDestination(), url.getUrl()));
    }

    private void linkPendingDependents(AbstractLink url, List<Link> dependents)
    {
        dependents.stream()
            .filter(dep -> findByUrl(dep.getEncodedDestination()) == null)
            .map(Link::getEncodedDestination)
            .forEach(ctdp -> {
                String address = url.getUrl();
                if (deferred != null)
                {
                    deferred.add(Map.entry(ctdp, address));
                }
                else
                {
                    // Uses put here while other paths use add; how the two differ on an existing
                    // key depends on MultiValueMap.
                    unsatisfied.put(ctdp, address);
                }
            });
    }

    private ElementFlagResult evaluateDependencies(AbstractLink url, List<Link> dependencies)
    {
        // partitioningBy always produces both the true and false keys, so neither get() below
        // returns null even when the list is empty.
        Map<Boolean, List<Link>> partitioned = dependencies.stream()
            .collect(Collectors.partitioningBy(dependency -> findByUrl(dependency.getEncodedDestination()) != null));

        List<Link> unknownDependencies = partitioned.get(false);
        List<Link> knownDependencies = partitioned.get(true);

        // Only crawled targets can satisfy a URL. One match is enough to flag it, and an empty
        // list gives false.
        boolean isFlagged = knownDependencies.stream().anyMatch(dependency -> isDependencySatisfied(url, dependency));

        return new ElementFlagResult(isFlagged, unknownDependencies);
    }
}
