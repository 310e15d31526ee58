/*
 * Pulls canonical links out of a page's link list by link type and casts each match to its
 * concrete class, then combines them into counts and a first URL. HTML canonicals can be narrowed
 * by the page's origin filter, but HTTP canonicals are never filtered.
 */
package uk.co.mivotor.seospider.data;

import java.util.List;
import java.util.Optional;
import java.util.Set;
import java.util.stream.Collectors;

public final class CanonicalLinks {
    /**
     * Set.of builds a new immutable set on each call.
     */
    public static Set<String> getCanonicalKeys() {
        return Set.of("hreflang", "lang", "media", "type");
    }

    public static List<CanonicalHtmlLink> getCanonicalHtmlLinks(AbstractCacheableData page) {
        List<CanonicalHtmlLink> links = page.getLinks()
            .stream()
            .filter(link -> {
                return link.getType() == LinkType.CANONICAL_HTML;
            })
            .map(CanonicalHtmlLink.class::cast)
            .collect(Collectors.toList());
        return links;
    }

    public static List<CanonicalHtmlLink> getCanonicalHtmlLinksForOrigin(
        AbstractCacheableData page
    ) {
        List<CanonicalHtmlLink> links = getCanonicalHtmlLinks(page)
            .stream()
            .filter(new LinkOriginPredicate(page.getOriginFilter()))
            .collect(Collectors.toList());
        return links;
    }

    /**
     * Only the HTML side is origin-filtered: a page with two HTML canonicals, of which one passes
     * the filter, and one HTTP canonical counts 1 + 1 = 2.
     */
    public static int countCanonicals(AbstractCacheableData page) {
        int numberOfCanonicals = getCanonicalHtmlLinksForOrigin(page)
            .size();
        numberOfCanonicals += getCanonicalHttpLinks(page)
            .size();
        return numberOfCanonicals;
    }

    /**
     * Returns the destination of the first HTTP canonical in page link order, or an empty string
     * when the page has none.
     */
    public static String getFirstCanonicalHttpUrl(AbstractCacheableData page) {
        Optional<String> httpCanonical = getCanonicalHttpLinks(page)
            .stream()
            .findFirst()
            .map(AbstractGenericLink::getDestination);
        return httpCanonical.orElse("");
    }

    public static List<CanonicalLink> getCanonicalHttpLinks(AbstractCacheableData page) {
        List<CanonicalLink> canonicalHttp = page.getLinks()
            .stream()
            .filter(link -> {
                return link.getType() == LinkType.CANONICAL_HTTP;
            })
            .map(CanonicalLink.class::cast)
            .collect(Collectors.toList());
        return canonicalHttp;
    }
}
