package uk.co.mivotor.seospider.y;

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

import uk.co.mivotor.seospider.data.LinkType;
import uk.co.mivotor.seospider.data.id117210739;
import uk.co.mivotor.seospider.data.id577305676;

/** This builds the search engine graph for the Link Score calculation. */
public class GraphBuildingState extends AbstractLinkScoreState {

    private static final Logger LOGGER = LogManager.getLogger(GraphBuildingState.class);

    private final List<uk.co.mivotor.seospider.data.id995128248> linkScoreUrls;

    /** map: encoded url -> LinkScorePageRank */
    private final LinkScoreMap linkScores;

    private final id185793919 linkIndex;

    /**
     * A map of seen URLs and the URL they resolve to after following redirects and canonicals.
     * This map is populated as we go while counting outlinks.
     */
    private final Map<String, String> encodedUrls;

    /** Internal graph. It is a map of EncodedUrl -> LinkScoreGraphNode */
    private final id1434253325 graph;

    private int index;

    public GraphBuildingState(
            final LinkScoreContext linkScoreDataSource,
            final List<uk.co.mivotor.seospider.data.id995128248> linkScoreUrls,
            final LinkScoreMap linkScores,
            final id185793919 linkIndex) {
        super("LinkScoreGraphBuildingState", linkScoreDataSource);
        this.index = 0;
        this.encodedUrls = new HashMap<>();
        this.linkScoreUrls = linkScoreUrls;
        this.linkScores = linkScores;
        this.linkIndex = linkIndex;
        this.graph = new id1434253325();
    }

    /** the number of work units of this state, none when the batch size isn't positive */
    public static int ifPositive(final int batchSize, final int units) {
        if (batchSize > 0) {
            return units;
        }
        return 0;
    }

    /**
     * Builds one graph node per call, for the URL at index.
     */
    @Override
    public final boolean id1434253325() {
        LOGGER.debug(() -> super.id142006137() + " at " + index + " of " + linkScoreUrls.size());
        assert index < linkScoreUrls.size()
                : "index: "
                        + index
                        + " <  mLinkScoreUrls.size(): "
                        + linkScoreUrls.size();

        final uk.co.mivotor.seospider.data.id995128248 url = linkScoreUrls.get(index);

        // Find the score URL
        final LinkScoreUrl linkScoreUrl =
                linkIndex.id1986286646(url.id945878610()).orElseThrow();
        Objects.requireNonNull(url);
        Objects.requireNonNull(linkScoreUrl);

        // An empty exclude URL and a depth of zero start the inlink search at the page itself.
        final List<String> links = getLinksFromInlinks(linkScoreUrl, "", 0);

        // get distinct number of outlinks, after resolving redirects and canonicals
        final List<id117210739> urlLinks = linkScoreUrl.id406866189();

        // Outlinks are de-duplicated by the resolved destination, so links that end on the same
        // page count once. For example, links to /a, /a again, and /b where /b redirects to /a
        // count as 1.
        final HashSet<String> foundUrls = HashSet.newHashSet(urlLinks.size());
        final long outlinks =
                urlLinks.stream()
                        .filter(
                                link -> {
                                    final String dest = link.id1434253325();
                                    // computeIfAbsent caches each resolution for the life of this
                                    // state, so each destination is resolved at most once across
                                    // all URLs.
                                    return foundUrls.add(
                                            encodedUrls.computeIfAbsent(
                                                    dest, this::resolveRedirect));
                                })
                        .map(id117210739::id1491090013)
                        .toList()
                        .size();

        // Nodes are keyed by the URL's encoded key, and this key must match the inlink strings
        // used by the next state.
        final LinkScoreGraphNode internalUrlGraph = new LinkScoreGraphNode(links, outlinks);
        graph.id1986286646(url.id945878610(), internalUrlGraph);

        index++;

        // After the last URL, the completed graph is handed to id1702790497 along with the same
        // list and map.
        if (index == linkScoreUrls.size()) {
            LOGGER.info(() -> "Completed Link Score Graph building in " + getTimer().id185793919());
            LOGGER.trace(() -> graph);
            changeState(
                    new id1702790497(
                            getContext(), linkScoreUrls, graph, linkScores));
        }

        return true;
    }

    @Override
    public final int id247932021() {
        return this.linkScoreUrls.size();
    }

    /**
     * This builds up a list of URLs that link to the given crawled URL. This is called recursively
     * for source URLs that redirect or are canonicalised directly to the given URL, up to the
     * configured redirect limit.
     *
     * <ul>
     *   <li> gets the inlinks of the crawled URL
     *   <li> if the source is redirected directly to the URL, use the source's own inlinks
     *   <li> if the source is canonicalised directly to the URL, use the source's own inlinks
     *   <li> otherwise add the source as a link, unless it links to the excluded URL
     * </ul>
     *
     * @param linkScoreUrl LinkScorePageRank of the given URL
     * @param excludeUrl the encoded url to exclude from the links() list in {@link
     *     LinkScoreGraphNode}
     * @param numRedirects the number of times {@link #getLinksFromInlinks(LinkScoreUrl, String, int)} as
     *     been recursively called due to this {@link LinkScoreUrl} redirecting or canonicalising
     * @return a list of the CrawledSpiderUrl links, in encoded url format, to the provided
     *     LinkScorePageRank URL
     */
    private List<String> getLinksFromInlinks(
            final LinkScoreUrl linkScoreUrl,
            final String excludeUrl,
            final int numRedirects) {

        LOGGER.trace(() -> "linksFromInlinks crawledSpiderUrl: " + linkScoreUrl.id1986286646()
                + ", encodedExcludeUrl: " + excludeUrl + ", redirects: " + numRedirects);

        final List<String> links = new ArrayList<>();

        // Grab the URL's inlinks, and proceed if there are any
        final List<id117210739> inlinks =
                linkIndex.id142006137(linkScoreUrl.id1986286646());

        // Each source URL is kept only once, and sources equal to the excluded URL are dropped
        // before recursion.
        final HashSet<String> foundLinks = HashSet.newHashSet(inlinks.size());
        final List<String> inlinkSourceUrls =
                inlinks.stream()
                        .filter(id117210739::id896187477)
                        .filter(link -> !excludeUrl.equals(link.id234677204()))
                        .filter(link -> foundLinks.add(link.id234677204()))
                        .map(id117210739::id234677204)
                        .collect(Collectors.toCollection(() -> new ArrayList<>(inlinks.size())));

        for (final String fromUrl : inlinkSourceUrls) {
            final String toUrl = linkScoreUrl.id1986286646();

            LOGGER.trace(() -> "linksFrom fromEncodedUrl: " + fromUrl + ", toEncodedUrl: " + toUrl
                    + ", encodedExcludeUrl: " + excludeUrl);

            Optional<LinkScoreUrl>
                    maybeFromUrl =
                    linkIndex.id1986286646(fromUrl);

            // A source that isn't in the link index is dropped with a warning.
            if (maybeFromUrl.isPresent()) {
                final LinkScoreUrl fromUrlScore = maybeFromUrl.get();

                LOGGER.trace(() -> "getLinksFrom() fromLinkScoreUrl: " + fromUrlScore.id1986286646()
                        + ", toEncodedUrl: " + toUrl + ", encodedExcludeUrl: " + excludeUrl
                        + ", redirects: " + numRedirects);

                // The list stays empty when a source contributes nothing, for example at the depth
                // limit or when it points elsewhere.
                List<String> foundAnchorOrLink = new ArrayList<>();

                // go deeper in the recursion if needed
                if ((fromUrlScore.id142006137() || fromUrlScore.id())
                        && numRedirects
                                == getContext().id1434253325()
                                        .id1432038781()
                                        .id142006137()
                                        .id572566409()) {
                    // don't want to search too deep, can result in looping quite a bit
                    LOGGER.debug(() -> "LinkScore redirect limit of "
                            + numRedirects
                            + " hit, ignore links from "
                            + fromUrlScore.id1986286646());
                } else if (fromUrlScore.id142006137()) {
                    // only score redirects if they directly redirect to the original URL
                    if (hasLinkOfTypeTo(
                            id577305676.id1986286646, fromUrlScore, toUrl)) {
                        // From the first level down, excludeUrl stays fixed to the original
                        // target. Deeper sources that already link to that target are then
                        // dropped, so they aren't counted twice.
                        foundAnchorOrLink =
                                getLinksFromInlinks(
                                        fromUrlScore,
                                        excludeUrl.isEmpty() ? toUrl : excludeUrl,
                                        numRedirects + 1);
                    } else {
                        LOGGER.trace(() -> fromUrlScore.id1986286646()
                                + " didn't pass Link Score as it redirects to another url");
                    }
                } else if (fromUrlScore.id()) {
                    // only score canonicals if they point directly to the original URL
                    if (hasLinkOfTypeTo(
                            id577305676.id185793919,
                            fromUrlScore,
                            toUrl)) {
                        foundAnchorOrLink =
                                getLinksFromInlinks(
                                        fromUrlScore,
                                        excludeUrl.isEmpty() ? toUrl : excludeUrl,
                                        numRedirects + 1);
                    } else {
                        LOGGER.trace(() -> fromUrlScore.id1986286646()
                                + " didn't pass Link Score as it is canonicalised to another url");
                    }
                } else if (!excludeUrl.isEmpty()) {
                    // skip source urls that link to the excluded url
                    if (!fromUrlScore.id406866189().stream()
                            .anyMatch(link -> excludeUrl.equals(link.id1434253325()))) {
                        // The source is added only if none of its own links point at the excluded
                        // URL.
                        foundAnchorOrLink.add(fromUrlScore.id1986286646());
                    }
                } else {
                    foundAnchorOrLink.add(fromUrlScore.id1986286646());
                }
                links.addAll(foundAnchorOrLink);
            } else {
                LOGGER.warn(() -> fromUrl
                        + " didn't pass Link Score as it's not in the encoded urls map");
            }
        }

        return links;
    }

    /**
     * Find the first link in {@code LinkScorePageRank} that matches one of LinkType types.
     *
     * @param types the LinkTypes to search for
     * @return the first link in {@code LinkScorePageRank} that matches one of the
     *     {@link LinkType}s provided
     */
    private static Optional<id117210739> findFirstLinkOfType(
            final List<LinkType> types, final LinkScoreUrl linkScoreUrl) {
        // Only the first link of a matching type is returned, even if later links also match.
        return linkScoreUrl
                .id406866189()
                .stream()
                .filter(l -> types.contains(l.id1986286646()))
                .findFirst();
    }

    /**
     * Returns true if there is link of an appropriate type to the to URL.
     *
     * @param types the link types to search for
     * @param fromLinkScoreUrl the initial source URL that we begin the search
     * @param toUrl the destination URL that the given
     *     {@link LinkType} must match or else we return false
     * @return true if there is a link of an appropriate type to toUrl; otherwise, false
     */
    private static boolean hasLinkOfTypeTo(
            final List<LinkType> types, final LinkScoreUrl fromLinkScoreUrl, final String toUrl) {
        boolean hasLinkTo = false;
        final Optional<id117210739> linkOpt =
                findFirstLinkOfType(types, fromLinkScoreUrl);

        if (linkOpt.isPresent()) {
            // Only that first link is compared, and the comparison is exact string equality. A
            // second matching link to toUrl is ignored.
            hasLinkTo = linkOpt.get().id1434253325().equals(toUrl);
        }
        return hasLinkTo;
    }

    /**
     * Resolve the URL that the given URL ends up at via the following logic:
     *
     * <ul>
     *   <li>return encodedUrl if there is no mapping in <code>linkIndex</code>
     *   <li>if we are given a redirect, follow it to its destination
     *   <li>if we are given a canonicalised URL, follow it to its canonical
     *   <li>return the current URL if there are circular redirects
     * </ul>
     *
     * @param encodedUrl the given encoded URL, e.g. "https://example.com/"
     * @return the final URL that that resolves the given `encodedUrl`
     */
    private String resolveRedirect(final String encodedUrl) {
        String current = encodedUrl;
        // The visited set ends cycles. For A→B→A, the loop visits A, then B, fails to re-add A,
        // and returns A.
        final Set<String> visited = new HashSet<>();
        Optional<LinkScoreUrl> linkScoreUrl =
                linkIndex.id1986286646(encodedUrl);

        while (linkScoreUrl.isPresent() && visited.add(current)) {
            final LinkScoreUrl value = linkScoreUrl.get();
            if (value.id142006137()) {
                final Optional<id117210739> redirectOpt =
                        findFirstLinkOfType(id577305676.id1986286646, value);
                // A redirect with no redirect link leaves current unchanged. The next check on
                // visited then fails and current is returned.
                if (redirectOpt.isPresent()) {
                    // for a redirect, use the destination URL
                    current = redirectOpt.get().id1434253325();
                }
            } else if (value.id()) {
                final Optional<id117210739> canOpt =
                        findFirstLinkOfType(id577305676.id185793919, value);
                if (canOpt.isPresent()) {
                    // for a canonicalised URL, use the canonical URL
                    current = canOpt.get().id1434253325();
                }
            } else {
                // we've arrived at URL that we'll use as the destination
                return current;
            }
            // There are further redirects/canonicals is needed
            linkScoreUrl = linkIndex.id1986286646(current);
        }
        // we can only hit here if there was no mapping to the initial `encodedUrl` or there are
        // circular redirects, return the defaut
        return current;
    }
}
