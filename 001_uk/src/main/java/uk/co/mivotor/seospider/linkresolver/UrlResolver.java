/*
 * Pairs resolved link path info with its crawlability. ofUrl wraps a raw string through
 * LinkPathInfo.of and marks it UNDEF.
 */
package uk.co.mivotor.seospider.linkresolver;

import uk.co.mivotor.seospider.data.LinkPathInfo;
import uk.co.mivotor.seospider.data.link.LinkCrawlability;

/**
 * A resolved link together with its crawlability.
 */
public record UrlResolver(
        LinkPathInfo link,
        LinkCrawlability crawlability
) {
    static UrlResolver ofUrl(final String url) {
        return new UrlResolver(LinkPathInfo.of(url), LinkCrawlability.UNDEF);
    }
}
