/*
 * Builds the Link Score graph one url per step. For each url it gathers the urls that link to it,
 * passing through redirect and canonical chains that end at it, and counts its outgoing links by
 * distinct final destination. Both results are stored in a LinkScoreGraphNode keyed by the url.
 * Final destinations are cached in resolvedUrls across steps, so each link target is resolved
 * once. After the last url, the state moves to IterationState with the finished graph and the
 * scores.
 */
package uk.co.mivotor.seospider.linkscore;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Objects;
import java.util.Optional;
import java.util.stream.Collectors;

import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;

import uk.co.mivotor.seospider.data.AbstractCacheableData;
import uk.co.mivotor.seospider.data.Link;
import uk.co.mivotor.seospider.data.LinkType;
import uk.co.mivotor.seospider.data.LinkTypeGroups;

public class LinkScoreGraphBuildingState extends LinkScoreState {

    private static final Logger logger = LogManager.getLogger(LinkScoreGraphBuildingState.class);

    /**
     * Returns value when requested is positive and 0 otherwise, so a stage counts toward progress
     * only when iterations are requested; for example, (10, 500) gives 500 and (0, 500) gives 0.
     */
    public static int valueIfPositive(final int requested, final int value) {
        if (requested > 0) {
            return value;
        } else {
            return 0;
        }
    }

    private final List<AbstractCacheableData> urls;
    private final LinkScoreValues scores;
    private final LinkScoreDatabase database;
    private final Map<String, String> resolvedUrls = new HashMap<>();
    private final LinkScoreGraph graph = new LinkScoreGraph();

    private int index = 0;

    public LinkScoreGraphBuildingState(
            LinkScoreContext context,
            List<AbstractCacheableData> urls,
            LinkScoreValues values,
            LinkScoreDatabase database) {
        super("LinkScoreGraphBuildingState", context);
        this.urls = urls;
        this.scores = values;
        this.database = database;
    }

    @Override
    public final boolean step() {
        logger.debug(() -> super.getName() + " at " + index + " of " + urls.size());
        assert index < urls.size() : "index: " + index + " <  mLinkScoreUrls.size(): " + urls.size();
        var url = urls.get(index);
        // The url must be in the database; if it is not, orElseThrow ends the step with
        // NoSuchElementException.
        var linkScoreUrl = database.getUrl(url.getUrl()).orElseThrow();
        // Collect the urls linking to this url, following redirects and canonicals
        var linksFrom = collectLinks(Objects.requireNonNull(linkScoreUrl), "", 0);
        // Count outgoing links whose final target (after redirects and canonicals) is distinct
        var links = linkScoreUrl.getLinks();
        // Holds the final destinations already counted for this url, so links that end at the same
        // page count once; for example, links to B and to C, where B redirects to C, give one
        // valid link.
        var firedHyperlinks = HashSet.newHashSet(links.size());
        var numberOfValidLinks = links.stream()
                .filter(link -> firedHyperlinks.add(
                        resolvedUrls.computeIfAbsent(link.getTargetUrl(), this::resolveFinalUrl)))
                .map(Link::getSourceUrl)
                .toList()
                .size();
        var linkScoreGraphNode = new LinkScoreGraphNode(linksFrom, numberOfValidLinks);
        graph.putNode(url.getUrl(), linkScoreGraphNode);

        index++;
        if (index == urls.size()) {
            logger.info(() -> "Completed Link Score Graph building in " + getStopWatch().getElapsedTime());
            logger.trace(() -> graph);
            // The transition happens only after the last url, so IterationState gets a node for
            // every url in the list.
            transitionTo(new IterationState(getContext(), urls, graph, scores));
        }
        return true;
    }

    @Override
    public final int getSize() {
        return urls.size();
    }

    /**
     * Returns the encoded sources of the url's hyperlink inlinks. When an inlink is a redirect or
     * non-canonical url that points at the given url, that inlink's own inlinks are collected
     * instead, recursively, with redirects counting the hops. encodedExcludeUrl is empty on the
     * first call and afterwards holds the url the chain reaches, so that url's own links are
     * dropped. Sources are unique within one call, but different branches can repeat a source.
     */
    private List<String> collectLinks(LinkScoreUrl linkScoreUrl, String encodedExcludeUrl, int redirects) {
        logger.trace(() -> "linksFromInlinks " + "crawledSpiderUrl: "
                + linkScoreUrl.getEncodedUrl() + ", encodedExcludeUrl: "
                + encodedExcludeUrl + ", redirects: " + redirects);

        var inlinks = new ArrayList<String>();
        var ourParent = linkScoreUrl.getEncodedUrl();

        List<Link> links = database.getInboundLinks(linkScoreUrl.getEncodedUrl());
        var seenUrls = HashSet.<String>newHashSet(links.size());
        // For all hyperlink inlinks
        for (var inlinkUrl : links.stream()
                .filter(Link::isHyperlink)
                // Exclude the url that was excluded in the call
                .filter(inlink -> !encodedExcludeUrl.equals(inlink.getEncodedSource()))
                // Only count a URL once, even if it has multiple links to us
                .filter(inlink -> seenUrls.add(inlink.getEncodedSource()))
                .map(Link::getEncodedSource)
                .collect(Collectors.toCollection(() -> new ArrayList<String>(links.size())))) {
            // For each inlink that is a new distinct URL
            final int r = redirects;
            // Copies for the logging lambdas below, which capture only effectively final values.
            final String f = ourParent, t = encodedExcludeUrl;
            final String i = inlinkUrl;
            logger.trace(() -> "linksFrom " + "fromEncodedUrl: "
                    + i + ", toEncodedUrl: "
                    + f + ", encodedExcludeUrl: " + t);
            var inlinksFromInlink = new ArrayList<String>();
            // Some inlinks are not present in the database
            var getUrl = database.getUrl(inlinkUrl);
            // An inlink source without a database entry adds nothing and only logs a warning.
            if (getUrl.isEmpty()) {
                logger.warn(() -> i + " didn't pass Link Score as it's not in the encoded urls map");
            } else {
                var inlinkLinkScoreUrl = getUrl.get();
                final var inlinkLinkScoreUrl_final = inlinkLinkScoreUrl;
                logger.trace(() -> "getLinksFrom() fromLinkScoreUrl: " + inlinkLinkScoreUrl_final.getEncodedUrl()
                        + ", toEncodedUrl: " + f + ", encodedExcludeUrl: " + t + ", redirects: " + r);
                List<String> transientLinksFromInlink = new ArrayList<>();
                // Hops start at 0 and are compared with the limit by equality. With a limit of 2,
                // two chained redirects are followed and a third redirect or canonical inlink is
                // ignored; with a limit of 0, any redirect inlink is ignored at once.
                var hitsRedirectLimit = (inlinkLinkScoreUrl.isRedirect() || inlinkLinkScoreUrl.isNonCanonical())
                        && redirects
                                == getContext()
                                        .getGraph()
                                        .getPersistableState()
                                        .getSpiderConfig()
                                        .getRedirectLimit();
                if (hitsRedirectLimit) {
                    logger.debug(() -> "LinkScore redirect limit of " + r + " hit, ignore links from "
                            + inlinkLinkScoreUrl_final.getEncodedUrl());
                } else if (inlinkLinkScoreUrl.isRedirect()) {
                    transientLinksFromInlink = linksFromRedirect(inlinkLinkScoreUrl, f, t, redirects + 1);
                } else if (inlinkLinkScoreUrl.isNonCanonical()) {
                    transientLinksFromInlink = linksFromCanonical(inlinkLinkScoreUrl, f, t, redirects + 1);
                } else if (!encodedExcludeUrl.isEmpty()) {
                    // Inside a chain, a plain inlink that also links straight to the excluded url
                    // is left out, so the same source is not added for that destination both
                    // directly and through the chain.
                    if (!inlinkLinkScoreUrl.getLinks().stream()
                            .anyMatch(link -> encodedExcludeUrl.equals(link.getTargetUrl()))) {
                        transientLinksFromInlink.add(inlinkLinkScoreUrl.getEncodedUrl());
                    }
                } else {
                    transientLinksFromInlink.add(inlinkLinkScoreUrl.getEncodedUrl());
                }
                inlinksFromInlink.addAll(transientLinksFromInlink);
            }
            inlinks.addAll(inlinksFromInlink);
        }
        return inlinks;
    }

    /**
     * Returns the first link whose type is in linkTypes, or empty when none matches; only this
     * first link is used as the redirect or canonical target.
     */
    private static Optional<Link> findLinkOfType(List<LinkType> linkTypes, LinkScoreUrl linkScoreUrl) {
        return linkScoreUrl.getLinks().stream()
                .filter(link -> linkTypes.contains(link.getType()))
                .findFirst();
    }

    private static boolean linkTargetIs(List<LinkType> linkTypes, LinkScoreUrl linkScoreUrl, String target) {
        var result = false;
        var link = findLinkOfType(linkTypes, linkScoreUrl);
        if (link.isPresent()) {
            result = link.get().getTargetUrl().equals(target);
        }
        return result;
    }

    private List<String> linksFromRedirect(LinkScoreUrl linkScoreUrl, String toEncodedUrl, String encodedExcludeUrl,
            int redirects) {
        List<String> linksFromLS = new ArrayList<>();
        // Follows the redirect only when its first redirect-type link points at the url being
        // collected. The exclude url is taken from toEncodedUrl on the first hop and kept
        // unchanged on deeper hops.
        if (linkTargetIs(LinkTypeGroups.redirectTypes, linkScoreUrl, toEncodedUrl)) {
            linksFromLS = collectLinks(
                    linkScoreUrl, (encodedExcludeUrl.isEmpty()) ? toEncodedUrl : encodedExcludeUrl, redirects);
        } else {
            logger.trace(() -> linkScoreUrl.getEncodedUrl() + " didn't pass Link Score as it redirects to another url");
        }
        return linksFromLS;
    }

    private List<String> linksFromCanonical(LinkScoreUrl linkScoreUrl, String toEncodedUrl, String encodedExcludeUrl,
            int redirects) {
        List<String> linksFromLS = new ArrayList<>();
        // Same rule as linksFromRedirect, applied to the first canonical-type link.
        if (linkTargetIs(LinkTypeGroups.canonicalTypes, linkScoreUrl, toEncodedUrl)) {
            linksFromLS = collectLinks(
                    linkScoreUrl, (encodedExcludeUrl.isEmpty()) ? toEncodedUrl : encodedExcludeUrl, redirects);
        } else {
            logger.trace(() -> linkScoreUrl.getEncodedUrl()
                    + " didn't pass Link Score as it is canonicalised to another url");
        }
        return linksFromLS;
    }

    /**
     * Follows redirects and canonicals from the given url until reaching a url that is neither, an unknown url or a
     * url that was already visited.
     */
    private String resolveFinalUrl(final String initialUrl) {
        var url = initialUrl;
        var seen = new HashSet<String>();
        Optional<LinkScoreUrl> getUrl;
        // seen ends the walk at a loop: for A redirecting to B and B back to A, A and then B are
        // added, adding A again fails, and A is returned. A redirect or non-canonical url without
        // a matching link leaves url unchanged, so the next pass stops on seen.
        while ((getUrl = database.getUrl(url)).isPresent() && seen.add(url)) {
            var linkScoreUrl = getUrl.get();
            if (linkScoreUrl.isRedirect()) {
                var link = findLinkOfType(LinkTypeGroups.redirectTypes, linkScoreUrl);
                if (link.isPresent()) {
                    url = link.get().getTargetUrl();
                }
            } else if (linkScoreUrl.isNonCanonical()) {
                var link = findLinkOfType(LinkTypeGroups.canonicalTypes, linkScoreUrl);
                if (link.isPresent()) {
                    url = link.get().getTargetUrl();
                }
            } else {
                return url;
            }
        }
        return url;
    }
}
