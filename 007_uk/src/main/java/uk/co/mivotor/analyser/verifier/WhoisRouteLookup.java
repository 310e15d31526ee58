/*
 * Asks the RADb WHOIS server for route objects whose origin is the given ASN. Each "route:" or
 * "route6:" line of the reply becomes an IpRange. The client is always disconnected, even when the
 * query fails.
 */
package uk.co.mivotor.analyser.verifier;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import org.apache.commons.lang3.StringUtils;
import org.apache.commons.lang3.Strings;
import org.apache.commons.net.whois.WhoisClient;
import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;

public final class WhoisRouteLookup {
    private static final Logger LOG = LogManager.getLogger(WhoisRouteLookup.class);

    private WhoisRouteLookup() {
    }

    static List<IpRange> lookup(Asn pAsn) throws IOException {
        List<IpRange> ranges = new ArrayList<>();

        final WhoisClient whoisClient = new WhoisClient();
        LOG.debug("Connecting to Whois client {}", whoisClient);
        try {
            // 60,000 milliseconds, so 60 seconds. It is set before connect so that the connection
            // uses it.
            whoisClient.setDefaultTimeout(60_000);
            whoisClient.connect("whois.radb.net");
            LOG.debug("Querying Whois with ASN {}", pAsn.number());
            // An inverse query on the origin attribute, listing the route objects announced by
            // that AS number.
            var rawResults = whoisClient.query("-i origin " + pAsn.number());
            ranges.addAll(parseRoutes(rawResults));
        } finally {
            whoisClient.disconnect();
        }

        return ranges;
    }

    private static List<IpRange> parseRoutes(String pResult) {
        var ranges = new ArrayList<IpRange>();
        // Lines are split on '\n'. A trailing '\r' on a value is removed by trim.
        var lines = pResult.split("\n");
        for (var line : lines) {
            // The prefix check is case-sensitive. "route6:" does not start with "route:", because
            // the character after "route" is '6'.
            if (Strings.CS.startsWith(line, "route:")) {
                var ip = Strings.CS.removeStart(line, "route:").trim();
                if (StringUtils.contains(ip, '/')) {
                    // A malformed value makes the constructor throw IllegalArgumentException,
                    // which ends the whole parse.
                    ranges.add(new CidrRange(ip));
                } else {
                    ranges.add(new SingleIpRange(ip));
                }
            } else if (Strings.CS.startsWith(line, "route6:")) {
                var ip = Strings.CS.removeStart(line, "route6:").trim();
                if (StringUtils.contains(ip, '/')) {
                    ranges.add(new CidrRange(ip));
                } else {
                    // A route6 value with no prefix length is skipped, with only a debug log
                    // entry.
                    LOG.debug("Invalid route6 '{}'", ip);
                }
            }
        }
        return ranges;
    }
}
