package uk.co.mivotor.seospider.data;

import java.util.List;
import java.util.Set;
import java.util.stream.Collectors;

/**
 * Utility class for canonical link operations.
 */
public final class CanonicalLinks {
    
    
    /**
     * Returns the link attribute names hreflang, lang, media and type.
     */
    public static Set<String> getLinkAttributes() {
        // Returns a new unmodifiable set on each call, so callers cannot add to it.
        return Set.of("hreflang", "lang", "media", "type");
    }
    
    /**
     * Gets canonical HTML links.
     * 
     * @param page The page data
     * @return List of canonical HTML links
     */
    public static List<id617849390> getCanonicalHtmlLinks(AbstractPageData page) {
        // The cast relies on every CANONICAL_HTML link being an id617849390. A link of that type
        // with another class would throw ClassCastException.
        return page.getLinks().stream()
                .filter(l -> l.id1986286646() == LinkType.CANONICAL_HTML)
                .map(id617849390.class::cast)
                .collect(Collectors.toList());
    }
    
    /**
     * Gets canonical HTML links filtered by the page's same-host flag.
     * 
     * @param page The page data
     * @return List of filtered canonical HTML links
     */
    public static List<id617849390> getSameHostCanonicalHtmlLinks(AbstractPageData page) {
        return getCanonicalHtmlLinks(page).stream()
                .filter(new id2017611188(page.isSameHost()))
                .collect(Collectors.toList());
    }
    
    /**
     * Counts canonical links from a page.
     * 
     * @param page The page data
     * @return The count of canonical links (HTML and HTTP)
     */
    public static int countCanonicals(AbstractPageData page) {
        // HTML canonicals are counted only after the same-host filter, but HTTP canonicals are
        // counted unfiltered.
        return getSameHostCanonicalHtmlLinks(page).size() + getCanonicalHttpLinks(page).size();
    }
    
    /**
     * Gets the first canonical HTTP URL.
     * 
     * @param page The page data
     * @return The canonical URL or empty string
     */
    public static String getFirstCanonicalHttpUrl(AbstractPageData page) {
        // Returns an empty string rather than null when there is no HTTP canonical. Only the first
        // link in list order is used.
        return getCanonicalHttpLinks(page).stream()
                .findFirst()
                .map(id1986286646::id499292051)
                .orElse("");
    }
    
    /**
     * Gets all canonical HTTP links.
     * 
     * @param page The page data
     * @return List of canonical HTTP links
     */
    public static List<id42875753> getCanonicalHttpLinks(AbstractPageData page) {
        return page.getLinks().stream()
                .filter(l -> l.id1986286646() == LinkType.CANONICAL_HTTP)
                .map(id42875753.class::cast)
                .collect(Collectors.toList());
    }
    
}
