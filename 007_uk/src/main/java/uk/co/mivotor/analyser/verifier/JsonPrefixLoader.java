/*
 * Process-wide cache of IP ranges loaded from a JSON list, keyed by URI. A successful load is
 * kept. A failure is recorded, so later calls for the same URI throw an IOException immediately
 * instead of downloading again.
 */
package uk.co.mivotor.analyser.verifier;

import java.io.IOException;
import java.net.URI;
import java.net.URL;
import java.util.List;
import java.util.concurrent.ConcurrentHashMap;

import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;

final class JsonPrefixLoader {
    private static final Logger LOG = LogManager.getLogger(JsonPrefixLoader.class);

    private static final ConcurrentHashMap<URI, List<IpRange>> CACHE = new ConcurrentHashMap<>();
    private static final ConcurrentHashMap<URI, JsonDownloadFailedException> FAILURES = new ConcurrentHashMap<>();

    private JsonPrefixLoader() {
    }

    static List<IpRange> load(URI pUri) throws IOException {
        JsonDownloadFailedException failure;
        if ((failure = FAILURES.get(pUri)) != null) throw new IOException("Known JSON download failure for URI '%s'".formatted(pUri), failure);
        // An exception from the mapping function leaves no CACHE entry. Only FAILURES remembers
        // it.
        return CACHE.computeIfAbsent(pUri, uri -> {
            try {
                // toURL throws IllegalArgumentException for a non-absolute URI and
                // MalformedURLException (an IOException) for an unknown scheme, and both are
                // caught below.
                URL url = uri.toURL();
                List<IpRange> ranges = IpListLoader.load(url);
                LOG.info("JSON download success for URI {}", uri);
                return ranges;
            } catch (IOException | JsonException | IllegalArgumentException e) {
                var wrapper = new JsonDownloadFailedException(uri, e);
                LOG.error(wrapper.getMessage());
                FAILURES.put(uri, wrapper);
                throw wrapper;
            }
        });
    }
}
