/*
 * Builds the link score graph one url per call to step(). Each step looks up the url's crawled
 * record in the link database and collects the pages that link to it. Links arriving through a
 * redirect or canonical are traced back to the pages behind them, up to the crawl's redirect
 * limit. The step also counts the url's distinct outgoing targets after resolving their redirects
 * and canonicals, then stores both results as a node keyed by the url. The resolved-target cache
 * persists across steps. After the last url, the graph, url list and table are handed to a new
 * LinkScoreIterationState.
 */
package uk.co.mivotor.seospider.linkscore;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Objects;
import java.util.Optional;
import java.util.Set;
import java.util.stream.Collectors;

import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;

import uk.co.mivotor.seospider.data.AbstractLink;
import uk.co.mivotor.seospider.data.Link;
import uk.co.mivotor.seospider.data.LinkType;
import uk.co.mivotor.seospider.data.LinkTypeGroups;

/**
 * Class that builds the {@link LinkScoreGraph}.
 * Its dependencies are {@link LinkScoreUrl} and {@link Link}
 * information. It will be used in the next state.
 */
public class LinkScoreGraphBuildingState extends LinkScoreState {

    private static final Logger LOG = LogManager.getLogger(LinkScoreGraphBuildingState.class);

    /**
     * Processing order: step indexes this list, and its size is the number of steps before the
     * state changes.
     */
    private final List<AbstractLink> urls;
    /**
     * Not read here; only handed to the iteration state.
     */
    private final LinkScoreTable urlDatabase;
    private final LinkScoreDatabase linkDatabase;
    /**
     * Caches each outlink's element path mapped to its resolved final url, shared across steps, so
     * each redirect or canonical chain is walked once per analysis.
     */
    private final Map<String, String> encodedUrlMap = new HashMap<>();

    private final LinkScoreGraph graph = new LinkScoreGraph();
    /**
     * Index of the next url to process; it only grows, and reaching urls.size() triggers the state
     * change.
     */
    private int step = 0;

    /**
     * Construct a {@link LinkScoreState} for building a {@link LinkScoreGraph}.
     *
     * @param context      {@link LinkScoreContext} for the current state.
     * @param urls         {@link List} of {@link AbstractLink} that are within the scope of LinkScore
     *                     analysis.
     * @param urlDatabase  {@link LinkScoreTable} passed on to the scoring state.
     * @param linkDatabase {@link LinkScoreDatabase} of the {@link LinkScoreUrl}s and their {@link Link}s.
     */
    public LinkScoreGraphBuildingState(LinkScoreContext context,
                                       List<AbstractLink> urls, LinkScoreTable urlDatabase,
                                       LinkScoreDatabase linkDatabase) {
        super("LinkScoreGraphBuildingState", context);
        this.urls = urls;
        this.urlDatabase = urlDatabase;
        this.linkDatabase = linkDatabase;
    }

    // Returns value when check is positive, otherwise 0.
    public static int valueIfPositive(int check, int value) {
        // Zero counts as not positive: (3, 7) gives 7, while (0, 7) and (-1, 7) give 0.
        if (check > 0) {
            return value;
        }
        return 0;
    }

    @Override
    public final boolean step() {

        LOG.debug(() -> super.getName() + " at " + step + " of " + urls.size());
        // step() must not be called after the last url; without assertions enabled the list lookup
        // below throws instead.
        assert step < urls.size() : "index: " + step + " <  mLinkScoreUrls.size(): " + urls.size();

        AbstractLink url = urls.get(step);
        // Every url in the list must already be in the database, otherwise this throws
        // NoSuchElementException.
        LinkScoreUrl crawledScoreUrl =
                linkDatabase.findUrl(url.getUrl()).orElseThrow();
        Objects.requireNonNull(url);
        Objects.requireNonNull(crawledScoreUrl);
        // Top-level call: no excluded url and no redirects followed yet.
        List<String> inLinks = linksFromInlinks(crawledScoreUrl, "", 0);

        List<Link> outLinks = crawledScoreUrl.getLinks();

        Set<String> encodedOutLinks = HashSet.newHashSet(outLinks.size());
        // A link is kept only if its resolved target is new to this page, so links to /a, /a and
        // /b, where /b redirects to /a, count as one.
        int uniqueOutLinks = outLinks.stream()
                .filter((link) -> encodedOutLinks.add(
                        encodedUrlMap.computeIfAbsent(link.getElementPath(), this::resolveFinalUrl)))
                .map(Link::createKey).toList().size();

        LinkScoreGraphNode value = new LinkScoreGraphNode(inLinks, uniqueOutLinks);
        graph.putNode(url.getUrl(), value);
        step++;
        // Only the final step switches state; every step returns true.
        if (step == urls.size()) {
            LOG.info(() -> "Completed Link Score Graph building in " + getStopWatch().snapshot());
            LOG.trace(() -> this.graph);
            LinkScoreState newState = new LinkScoreIterationState(getContext(), urls, graph, urlDatabase);
            changeState(newState);
        }

        return true;
    }

    @Override
    public final int getLinkCount() {
        return urls.size();
    }

    /**
     * Returns the source urls credited to crawledUrl. It takes the database's inbound links for
     * the url and keeps only valid links whose source is not the excluded url. Only the first link
     * from each source is kept, so a page linking twice counts once. Each remaining source is then
     * resolved through linksFrom.
     */
    private List<String> linksFromInlinks(LinkScoreUrl crawledUrl, String encodedExcludeUrl,
                                          int redirects) {
        LOG.trace(() -> "linksFromInlinks crawledSpiderUrl: " + crawledUrl.getUrl() +
                ", " + "encodedExcludeUrl: " + encodedExcludeUrl + ", redirects: " + redirects);
        List<String> inlinks = new ArrayList<>();
        final List<Link> links = linkDatabase.getInboundLinks(crawledUrl.getUrl());
        final Set<String> seenSources = HashSet.newHashSet(links.size());
        links.stream()
                .filter(Link::isValid).filter((link) -> !encodedExcludeUrl.equals(link.getEncodedSource()))
                .filter((link) -> seenSources.add(link.getEncodedSource()))
                .map((link) -> link.getEncodedSource()).collect(Collectors.toCollection(() -> new ArrayList<>(links.size()))).forEach((s) -> inlinks.addAll(linksFrom(s, crawledUrl.getUrl(), encodedExcludeUrl, redirects)));
        return inlinks;
    }

    /**
     * A source missing from the database contributes nothing. A plain page contributes itself. A
     * redirecting or non-canonical page is replaced by its own inbound sources, through
     * processRedirects or processCanonicals, one level deeper.
     */
    private List<String> linksFrom(final String fromEncodedUrl, final String toEncodedUrl,
                                   final String encodedExcludeUrl,
                                   final int redirects) {
        LOG.trace(() -> "linksFrom fromEncodedUrl: " + fromEncodedUrl + ", toEncodedUrl: " +
                toEncodedUrl + ", encodedExcludeUrl: " + encodedExcludeUrl);
        List<String> inlinks = new ArrayList<>();
        Optional<LinkScoreUrl> linkedUrl = linkDatabase.findUrl(fromEncodedUrl);

        if (linkedUrl.isPresent()) {
            LinkScoreUrl outlinks = linkedUrl.get();
            LOG.trace(() -> "getLinksFrom() fromLinkScoreUrl: " + outlinks.getUrl() +
                    ", " +
                    "toEncodedUrl: " + toEncodedUrl + ", encodedExcludeUrl: " + encodedExcludeUrl + ", redirects: " + redirects);
            List<String> availableLinks = new ArrayList<>();
            if (outlinks.isRedirect() || outlinks.isNonCanonical()) {
                // Depth starts at 0 and rises by one per hop, so with a limit of 5, hops at depths
                // 0 to 4 are followed and the hop at depth 5 is dropped; a limit of 0 drops every
                // redirect and canonical source.
                final boolean isRedirectHeaderConfig =
                        redirects == getContext().getCrawlResults().getConfig().getCrawlConfig().getMaxRedirects();
                if (isRedirectHeaderConfig) {
                    LOG.debug(() -> "LinkScore redirect limit of "
                            + redirects + " hit, ignore links from " + outlinks.getUrl());
                } else {
                    availableLinks = outlinks.isRedirect() ?
                            processRedirects(outlinks, toEncodedUrl, encodedExcludeUrl, redirects) :
                            processCanonicals(outlinks, toEncodedUrl, encodedExcludeUrl, redirects);
                }
            } else {
                if (encodedExcludeUrl.isEmpty()) {
                    availableLinks.add(outlinks.getUrl());
                } else {
                    // Inside a chain, a page that also links straight to the excluded url is not
                    // credited again through this indirect path.
                    if (outlinks.getLinks().stream().noneMatch(link -> encodedExcludeUrl.equals(link.getElementPath()))) {
                        availableLinks.add(outlinks.getUrl());
                    }
                }
            }

            inlinks.addAll(availableLinks);
        } else {
            LOG.warn(() -> fromEncodedUrl + " didn't pass Link Score as it's not in the encoded urls map");
        }
        return inlinks;

    }

    /**
     * Only the first matching link, in the page's link order, is ever considered.
     */
    private static Optional<Link> findFirstLink(List<LinkType> types, LinkScoreUrl sourceUrl) {
        return sourceUrl.getLinks().stream()
                .filter((link) -> types.contains(link.getType())).findFirst();
    }

    /**
     * True only when the first matching link points at the target; a later matching link to the
     * target does not count.
     */
    private static boolean hasLinkTo(List<LinkType> types, LinkScoreUrl sourceUrl, String encodedTargetUrl) {
        return findFirstLink(types, sourceUrl).map((link) -> link.getElementPath().equals(encodedTargetUrl))
                .orElse(false);
    }

    private List<String> processRedirects(LinkScoreUrl outlinks,
                                          String toEncodedUrl, String encodedExcludeUrl, int redirects) {
        if (hasLinkTo(LinkTypeGroups.redirectTypes, outlinks, toEncodedUrl)) {
            // The first hop sets the exclusion to the original target and deeper hops keep it. For
            // A to R to T, where R redirects to T, T's sources become R's sources at depth 1. T
            // itself is excluded as a source, and A is credited unless A also links to T.
            return linksFromInlinks(outlinks, encodedExcludeUrl.isEmpty() ? toEncodedUrl :
                    encodedExcludeUrl, redirects + 1);
        }
        // No link from present URL to target, the redirect
        // does not pass LinkScore
        LOG.trace(() -> outlinks.getUrl() + " didn't pass Link Score as it redirects to another url");
        // Returns a fresh list because the caller adds its elements to another list.
        return new ArrayList<>();
    }

    private List<String> processCanonicals(LinkScoreUrl outlinks,
                                           String toEncodedUrl,
                                           String encodedExcludeUrl, int redirects) {
        if (hasLinkTo(LinkTypeGroups.canonicalTypes, outlinks, toEncodedUrl)) {
            // Same recursion as for redirects, following the page's first canonical link instead.
            return linksFromInlinks(outlinks, encodedExcludeUrl.isEmpty() ? toEncodedUrl :
                    encodedExcludeUrl, redirects + 1);
        }
        // No link from present URL to target, the canonical
        // does not pass LinkScore
        LOG.trace(() -> outlinks.getUrl() + " didn't pass Link Score as it is canonicalised to another url");
        return new ArrayList<>();
    }

    /**
     * Resolve the final Url given any canonicalised or redirected urls.
     *
     * @param crawledUrl encoded string.
     * @return crawledUrl if there are no canonicalised or redirected urls. Else
     *          if canonicalised, the Url pointed to by the canonical url or if redirected the location header.
     */
    private String resolveFinalUrl(String crawledUrl) {
        // Follows redirect and canonical links until the current url is missing from the database,
        // is a plain page, or repeats. A redirect without a redirect link leaves currentUrl
        // unchanged, so the next pass fails the uniqueness check and the loop ends. A cycle A to B
        // to A returns A.
        String currentUrl = crawledUrl;
        final Set<String> uniqueUrls = new HashSet<>();
        var iterator = linkDatabase.findUrl(crawledUrl);
        while (iterator.isPresent() && uniqueUrls.add(currentUrl)) {
            var urlOptional = iterator.get();
            if (urlOptional.isRedirect()) {
                var linkOptional = findFirstLink(LinkTypeGroups.redirectTypes, urlOptional);
                if (linkOptional.isPresent()) {
                    currentUrl = linkOptional.get().getElementPath();
                }
            } else if (urlOptional.isNonCanonical()) {
                var linkOptional = findFirstLink(LinkTypeGroups.canonicalTypes, urlOptional);
                if (linkOptional.isPresent()) {
                    currentUrl = linkOptional.get().getElementPath();
                }
            } else {
                break;
            }
            // get the next url pointed to by the redirect response or canonical, or finish.
            iterator = linkDatabase.findUrl(currentUrl);
        }
        return currentUrl;
    }

}
