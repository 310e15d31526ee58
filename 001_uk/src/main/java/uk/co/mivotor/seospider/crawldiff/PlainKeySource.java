/*
 * Identity rewriter: both URL mappings return their input unchanged. getOriginalUrls returns only
 * the current URLs that are absent from the previous crawl.
 */
package uk.co.mivotor.seospider.crawldiff;

import java.util.HashSet;
import java.util.Set;

public final class PlainKeySource implements UrlRewriter {

    private final Set<String> keys;

    PlainKeySource(Set<String> prevKeys, Set<String> currKeys) {
        // The current set is copied, so removeAll leaves the caller's set untouched.
        keys = new HashSet<>(currKeys);
        keys.removeAll(prevKeys);
    }

    @Override
    public final String getOriginalUrl(String newUrl) {
        return newUrl;
    }

    @Override
    public final String rewriteUrl(String url) {
        return url;
    }

    @Override
    public final Set<String> getOriginalUrls() {
        return keys;
    }
}
