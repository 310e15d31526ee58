package seo.spider.spider;

import uk.co.mivotor.seospider.data.LinkScope;

/**
 * Checks URLs for the spider.
 */
public interface UrlChecker
{
    /**
     * @return true if the link is allowed to be spidered per current config
     */
    boolean isAllowed(String link);

    /**
     * The opposite of isAllowed, to be checked against the implementation.
     */
    boolean isBlocked(String link);

    /**
     * @return The {@link LinkScope} of the input {@link String}.
     */
    LinkScope scopeOf(String link);

    boolean isSecure(String link);
}
