/*
 * Maps URLs between their rewritten and original forms for crawl comparison.
 */
package uk.co.mivotor.seospider.crawldiff;

import java.util.Set;

interface UrlRewriter {
    String getOriginalUrl(String url);
    String rewriteUrl(String url);

    Set<String> getOriginalUrls();
}
