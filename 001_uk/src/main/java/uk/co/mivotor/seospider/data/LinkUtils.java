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
     * Resets the given result while keeping its content type unchanged.
     */
    public static void processLink(final AmpResult result)
    {
        // The content type is saved first and put back after reset, so resetting never changes it.
        final String contentType = result.getContentType();
        result.reset();
        result.setContentType(contentType);
    }
}
