/*
 * Collects the IP ranges announced by a list of ASNs. It asks the shared WHOIS cache about each
 * ASN in order and concatenates the results. The first failure is logged and rethrown as an
 * IOException, and that failure ends the whole call.
 */
package uk.co.mivotor.analyser.verifier;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;

public final class AsnIpListSupplier implements IpListSupplier {
    private static final Logger LOG = LogManager.getLogger(AsnIpListSupplier.class);

    private final List<String> asns;

    AsnIpListSupplier(List<String> pAsns) {
        asns = pAsns;
    }

    @Override
    public final List<IpRange> get() {
        LOG.info("AsnIpListSupplier {} getting IP address ranges", this);
        // Stays null when the ASN list is empty, so in that case get() returns null rather than an
        // empty list.
        List<IpRange> ranges = null;
        for (var asn : asns) {
            try {
                var asnRanges = AsnWhoisCache.lookup(new Asn(asn));
                if (ranges == null) {
                    ranges = new ArrayList<>();
                }
                ranges.addAll(asnRanges);
            } catch (Exception e) {
                LOG.error(e);
                // get() declares no checked exception, so sneakyThrow is used to raise the
                // IOException anyway.
                throw sneakyThrow(new IOException("AsnIpListSupplier lookup failed", e));
            }
        }
        return ranges;
    }

    /**
     * At the call site T is inferred as RuntimeException, so the unchecked cast lets the
     * IOException pass through unchanged at run time.
     */
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable t) throws T { throw (T) t; }
}
