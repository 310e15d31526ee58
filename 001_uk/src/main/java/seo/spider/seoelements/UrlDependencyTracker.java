package seo.spider.seoelements;

import java.util.HashSet;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Set;

import javax.annotation.Nullable;

import uk.co.mivotor.seospider.data.AbstractLink;
import uk.co.mivotor.seospider.data.Link;
import uk.co.mivotor.seospider.data.PageRecord;

/**
 * Coordinates dependency re-evaluation across a set of {@link HrefLangDependentUrlProcessor}s
 * that share one {@link ResultsCache}.
 *
 * <ul>
 *   <li>{@link #registerSatisfied(List)} — starts caching and records the given URLs that are
 *   already crawled.
 *   <li>{@link #onUrlChanged(AbstractLink)} — processes the dependents of the changed URL,
 *   deferring those still tied to the satisfied set.
 *   <li>{@link #resolveDeferred()} — processes the deferred URLs and stops caching.
 * </ul>
 *
 * <p>
 * {@link #reset()} discards the tracker's accumulated state.
 */
public final class UrlDependencyTracker
{
    private final List<HrefLangDependentUrlProcessor> processors;
    private final ResultsCache store;
    /**
     * Addresses from the last registerSatisfied() call that were crawled and have not yet been
     * changed. Dependents tied to them are deferred, because those addresses may change again
     * before resolveDeferred().
     */
    private final Set<String> satisfiedUrls = new HashSet<>();
    /// Insertion-ordered.
    private final Set<String> deferredUrls = new LinkedHashSet<>();

    public UrlDependencyTracker(List<HrefLangDependentUrlProcessor> processors, ResultsCache store)
    {
        this.processors = processors;
        this.store = store;
    }

    /**
     * Addresses not yet crawled are skipped. Caching starts here, and only resolveDeferred() or
     * reset() stops it, so one of them has to follow.
     */
    public final void registerSatisfied(List<AbstractLink> terminals)
    {
        store.startCaching();
        // getFirst() throws on an empty list, so the tracker needs at least one processor. The
        // first one also supplies dependents and lookups for all of them.
        DependentUrlProcessor primaryProcessor = processors.getFirst();
        terminals.stream()
            .map(PageRecord::getUrl)
            .filter(address -> primaryProcessor.findByUrl(address) != null)
            .forEach(satisfiedUrls::add);
    }

    /**
     * Discards the tracker's accumulated state.
     */
    public final void reset()
    {
        satisfiedUrls.clear();
        deferredUrls.clear();
        store.stopCaching();
    }

    /**
     * Handles a change to {@code url}: removes it from {@code satisfiedUrls}, marks it on every
     * processor, then processes each of its dependents right away unless the dependent or one of
     * its links is still in {@code satisfiedUrls}, in which case it is deferred to
     * {@link #resolveDeferred()}.
     */
    public final void onUrlChanged(AbstractLink url)
    {
        // remove from satisfied set
        satisfiedUrls.remove(url.getUrl());

        // let every processor mark the changed url
        processors.forEach(p -> p.markSatisfied(url));

        DependentUrlProcessor primaryProcessor = processors.getFirst();

        runWithProcessors(() ->
        {
            // distinct() keeps a page that links more than once to url from being processed
            // several times in one pass.
            List<String> dependents = primaryProcessor.getDependents(url).stream().map(Link::getEncodedSource).distinct().toList();

            for (String dependentAddress : dependents)
            {
                AbstractLink dependentUrl = primaryProcessor.findByUrl(dependentAddress);

                // With no satisfied addresses left, nothing can be deferred. A dependent processed
                // now is also taken out of deferredUrls so it is not run twice.
                if (dependentUrl == null || satisfiedUrls.isEmpty() || !isSatisfiedDeep(dependentUrl))
                {
                    deferredUrls.remove(dependentAddress);
                    processUrl(dependentUrl);
                }
                else
                {
                    // satisfied deep - put in deferred list
                    deferredUrls.add(dependentAddress);
                }
            }
        });
    }

    private boolean isSatisfiedDeep(AbstractLink url)
    {
        return satisfiedUrls.contains(url.getUrl()) || store.getLinks(url).stream().anyMatch(d -> satisfiedUrls.contains(d.getEncodedDestination()));
    }

    public final void resolveDeferred()
    {
        // Clears the satisfied set first, so any onUrlChanged() that runs after this processes
        // dependents right away.
        satisfiedUrls.clear();

        DependentUrlProcessor primaryProcessor = processors.getFirst();
        try
        {
            // Addresses that are no longer crawled resolve to null, and processUrl() skips them.
            runWithProcessors(() -> deferredUrls.forEach(url -> processUrl(primaryProcessor.findByUrl(url))));
        }
        finally
        {
            deferredUrls.clear();
            // stop caching once the deferred URLs are processed
            store.stopCaching();
        }
    }

    /**
     * Puts every processor in deferral mode, runs the given logic and always flushes the
     * deferred entries afterwards.
     */
    private void runWithProcessors(Runnable logic)
    {
        processors.forEach(DependentUrlProcessor::beginDeferral);
        try
        {
            logic.run();
        }
        finally
        {
            processors.forEach(DependentUrlProcessor::flushDeferred);
        }
    }

    /**
     * Lets every processor try to activate the URL within the store's scope for it.
     */
    private void processUrl(@Nullable AbstractLink url)
    {
        if (url != null)
        {
            store.runInScope(url, () -> processors.forEach(p -> p.tryActivate(url)));
        }
    }
}
