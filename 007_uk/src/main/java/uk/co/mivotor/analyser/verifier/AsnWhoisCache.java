/*
 * Process-wide memo of WHOIS route lookups, keyed by ASN. A successful lookup is stored in CACHE.
 * A failed lookup is stored in FAILURES, so later calls for that ASN throw an IOException at once
 * instead of retrying. Neither map is cleared anywhere here.
 */
package uk.co.mivotor.analyser.verifier;

import java.io.IOException;
import java.util.List;
import java.util.concurrent.ConcurrentHashMap;

import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;

final class AsnWhoisCache {
    private static final Logger LOG = LogManager.getLogger(AsnWhoisCache.class);
    private static final ConcurrentHashMap<Asn, List<IpRange>> CACHE = new ConcurrentHashMap<>();
    private static final ConcurrentHashMap<Asn, AsnLookupException> FAILURES = new ConcurrentHashMap<>();

    private AsnWhoisCache() {
    }

    static List<IpRange> lookup(Asn asn) throws IOException {
        AsnLookupException failure;
        if ((failure = FAILURES.get(asn)) != null) throw new IOException("Known WHOIS lookup failure for ASN '%s'".formatted(asn), failure);
        // If the mapping function throws, no CACHE entry is created. The stored failure is what
        // stops later retries.
        return CACHE.computeIfAbsent(asn, a -> {
            try {
                var ranges = WhoisRouteLookup.lookup(a);
                LOG.info("WHOIS lookup success for ASN {}", a);
                return ranges;
            } catch (IOException e) {
                var wrapper = new AsnLookupException(a, e);
                LOG.error(wrapper.getMessage());
                // Recorded before rethrowing, so the FAILURES check at the top of lookup rejects
                // this ASN on every later call.
                FAILURES.put(a, wrapper);
                throw wrapper;
            }
        });
    }
}
