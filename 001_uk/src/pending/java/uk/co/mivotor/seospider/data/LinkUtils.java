package uk.co.mivotor.seospider.data;

import java.util.List;
import java.util.Map;
import java.util.Objects;

public final class LinkUtils
{
    public static List<AbstractLink> resolveLinks(final AbstractLink link, final Map<String, AbstractLink> linksById)
    {
        // URLs with no entry in the map are dropped, so the list may be shorter than the page's
        // loaded resources (getHreflangs) and may be empty.
        return link.getHreflangs()
            .stream()
            .map(linksById::get)
            .filter(Objects::nonNull)
            .toList();
    }

    /**
     * Normalises the given result while keeping its URL unchanged.
     */
    public static void processLink(final AmpResult result)
    {
        // The URL is saved first and put back after normalise, so normalising never changes it.
        final String url = result.getUrl();
        result.normalise();
        result.setUrl(url);
    }
}
