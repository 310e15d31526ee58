/*
 * Looks up the PTR record of an IP through dnsjava. The host name is accepted only if it equals
 * one of the allowed names or is a subdomain of one. Lookup failures that do not throw, and names
 * that do not match, both give an empty Optional.
 */
package uk.co.mivotor.analyser.verifier;

import java.io.IOException;
import java.net.InetAddress;
import java.util.Collection;
import java.util.HashMap;
import java.util.Map;
import java.util.Optional;

import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;
import org.xbill.DNS.Lookup;
import org.xbill.DNS.Name;
import org.xbill.DNS.PTRRecord;
import org.xbill.DNS.ReverseMap;

public final class ReverseDnsResolver {
    private ReverseDnsResolver() {
    }

    private static final Logger LOG = LogManager.getLogger(ReverseDnsResolver.class);
    private static final Map<Integer, String> RCODE_NAMES = buildRcodeNames();

    public static Optional<String> verifiedHostName(String pIpAddress, Collection<String> pAllowedDescendents) throws IOException {
        String hostName = null;
        Optional<String> verifiedDns = Optional.empty();
        var resultOnIp = reverseLookup(pIpAddress);
        LOG.debug(() -> "host on ip: " + pIpAddress + " returned: " + resultOnIp);
        if (resultOnIp.isPresent()) {
            hostName = resultOnIp.get();
            // PTR targets are absolute names with a trailing dot, such as "crawl.example.com.".
            // The dot is removed before the suffix check, or no match would succeed.
            if (hostName.endsWith(".")) {
                hostName = hostName.substring(0, hostName.length() - 1);
            }
            if (matchesAllowed(hostName, pAllowedDescendents)) {
                verifiedDns = Optional.of(hostName);
            }
            LOG.debug("allowed hostnames: {}, verifiedHostName: {}", pAllowedDescendents, verifiedDns);
        }
        return verifiedDns;
    }

    private static Optional<String> reverseLookup(String pIpAddress) throws IOException {
        // Getting the bytes and wrapping them again with getByAddress yields an address with no
        // host name attached, from which the reverse name is built.
        var inetAddress = InetAddress.getByName(pIpAddress);
        Name name = ReverseMap.fromAddress(InetAddress.getByAddress(inetAddress.getAddress()));
        var lookup = new Lookup(name, org.xbill.DNS.Type.PTR);
        // run() returns null when there are no records, so the result code and the null check
        // below both matter.
        org.xbill.DNS.Record[] results = lookup.run();
        int resultCode = lookup.getResult();
        LOG.debug(() -> "Look up for " + pIpAddress + " returned " + RCODE_NAMES.getOrDefault(resultCode, "Unknown"));
        String hostName = null;
        // When several PTR records exist, only the first one is used.
        if ((resultCode == Lookup.SUCCESSFUL) && (results != null))
            hostName = ((PTRRecord) results[0]).getTarget().toString();
        return Optional.ofNullable(hostName);
    }

    private static boolean matchesAllowed(String pHostName, Collection<String> pAllowedDescendents){
        boolean matched = false;
        for (var ad: pAllowedDescendents){
            // The leading "." limits matches to whole labels. With "example.com" allowed,
            // "a.example.com" and "example.com" match but "badexample.com" does not. The
            // comparison is case-sensitive.
            if (pHostName.equals(ad) || pHostName.endsWith("." + ad)) {
                matched = true;
                break;
            }
        }
        return matched;
    }

    /**
     * Used only for debug logging. Any other code is printed as "Unknown".
     */
    private static Map<Integer, String> buildRcodeNames() {
        Map<Integer, String> rcodes = new HashMap<>();
        rcodes.put(Lookup.HOST_NOT_FOUND, "HOST_NOT_FOUND");
        rcodes.put(Lookup.SUCCESSFUL, "SUCCESSFUL");
        rcodes.put(Lookup.TRY_AGAIN, "TRY_AGAIN");
        rcodes.put(Lookup.TYPE_NOT_FOUND, "TYPE_NOT_FOUND");
        rcodes.put(Lookup.UNRECOVERABLE, "UNRECOVERABLE");
        return rcodes;
    }
}
