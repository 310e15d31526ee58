/*
 * Static helpers that pick canonical links out of a page's link list by LinkType and cast them to
 * their concrete classes. Self canonicals are the CANONICAL_HTML links that pass a
 * LinkOriginFilter built from the page's nofollow flag. The canonical count adds those to the
 * CANONICAL_HTTP links.
 */
package uk.co.mivotor.seospider.data;

import java.util.List;
import java.util.Set;

public final class CanonicalLinks {
	/**
	 * Set.of returns an immutable set, built anew on each call.
	 */
	public static Set<String> getCanonicalAttributeNames() {
		return Set.of("hreflang", "lang", "media", "type");
	}
	
	public static List<CanonicalHtmlLink> getCanonicalHtmlLinks(AbstractLink abstractLink) {

        final List<Link> links = abstractLink.getLinks();

        // The cast relies on every CANONICAL_HTML link being a CanonicalHtmlLink, since any other
        // class reporting that type throws ClassCastException; Stream.toList returns an
        // unmodifiable list.
        return links.stream()
                    .filter(element -> {
                        if (element.getType() == LinkType.CANONICAL_HTML)
                            return true;
                        return false;
                    })
                    .map(CanonicalHtmlLink.class::cast)
                    .toList();
    }

	public static List<CanonicalHtmlLink> getSelfCanonicalLinks(AbstractLink abstractLink) {
        return getCanonicalHtmlLinks(abstractLink)
                .stream()
                .filter(new LinkOriginFilter(abstractLink.isNofollow()))
                .toList();
    }
	
	public static int countCanonicals(AbstractLink abstractLink) {
        return getSelfCanonicalLinks(abstractLink).size() + getCanonicalHttpLinks(abstractLink).size();
    }
	
	/**
	 * Takes the first CANONICAL_HTTP link in list order and returns its decoded destination, or an
	 * empty string when there is none.
	 */
	public static String getFirstCanonicalHttpUrl(AbstractLink abstractLink) {
        return getCanonicalHttpLinks(abstractLink)
                .stream()
                .findFirst()
                .map(AbstractGenericLink::getDecodedDestination)
                .orElse("");
    }
	
	public static List<CanonicalLink> getCanonicalHttpLinks(AbstractLink abstractLink) {

        final List<Link> links = abstractLink.getLinks();

        // Same type-then-cast pattern as getCanonicalHtmlLinks, so each CANONICAL_HTTP link must
        // be a CanonicalLink.
        return links.stream()
                    .filter(element -> {
                        if (element.getType() == LinkType.CANONICAL_HTTP)
                            return true;
                        return false;
                    })
                    .map(CanonicalLink.class::cast)
                    .toList();
    }
	
}
