package uk.co.mivotor.seospider.api.ahrefs;

import java.util.Set;

/**
 * Represents a combination of URL mode and metric keys used for querying Ahrefs data.
 * 
 * @param mode  the Ahrefs URL mode defining how URLs are interpreted (Exact, Prefix, Domain, etc.)
 * @param keys  the set of metric keys to request for URLs matching this scope
 */
public record AhrefsUrlScope(AhrefsUrlMode mode, Set<String> keys) {
    /**
     * Normalizes a URL according to the configured URL mode.
     * 
     * @param url  the URL to normalize
     * @return     the normalized URL
     */
    public String normalize(String url) {
        // The result is the key under which this scope's metrics are stored and looked up.
        return mode.normalize(url);
    }
}
