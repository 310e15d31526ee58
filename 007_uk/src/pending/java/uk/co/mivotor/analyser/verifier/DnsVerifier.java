package uk.co.mivotor.analyser.verifier;

import java.io.IOException;
import java.net.UnknownHostException;
import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Objects;

import org.apache.logging.log4j.LogManager;

import uk.co.mivotor.analyser.db.tables.BotVerificationStatus;
import uk.co.mivotor.analyser.g.b.id880848681;
import uk.co.mivotor.utils.utils.id1237872318;

public final class DnsVerifier implements UserAgentVerifier {
    private final DnsLookupMode mode;
    /**
     * The second argument limits this logger in a way not shown here.
     */
    private static final id1237872318 LOG = new id1237872318(LogManager.getLogger(DnsVerifier.class), 10);

    private final List<String> allowedHostnames = new ArrayList<>();
    /**
     * Per-instance cache, not synchronized, so one instance must not be shared across threads.
     */
    private final Map<String, BotVerificationStatus> results = new HashMap<>();
    // once a network error has occurred, uncached addresses are no longer looked up
    private boolean networkFailed = false;

    public DnsVerifier(DnsLookupMode pMode, List<String> pAllowedHostnames) {
        mode = pMode;
        allowedHostnames.addAll(pAllowedHostnames);
    }

    @Override
    public final BotVerificationStatus verify(String pIpAddress) {
        var cachedResult = results.get(pIpAddress);
        // Uncached addresses report NETWORK_ERROR once the network has failed.
        BotVerificationStatus result = Objects.requireNonNullElse(cachedResult, BotVerificationStatus.NETWORK_ERROR);
        if ((cachedResult == null) && !networkFailed) {
            result = BotVerificationStatus.UNKNOWN;
            // Addresses failing this check are cached as UNKNOWN without any DNS lookup.
            if (id880848681.id1162298492(pIpAddress)) {
                result = verifyDns(pIpAddress, allowedHostnames);
            }
            results.put(pIpAddress, result);
            if (result == BotVerificationStatus.NETWORK_ERROR) {
                // One network error stops all later uncached lookups for this verifier.
                networkFailed = true;
            }
        }
        return result;
    }

    @Override
    public final boolean isEnabled() {
        return true;
    }

    private BotVerificationStatus verifyDns(String pIpAddress, Collection<String> pAllowedDescendents) {
        BotVerificationStatus result;
        try {
            var optHostname = ReverseDnsResolver.verifiedHostName(pIpAddress, pAllowedDescendents);
            // No PTR record or a host outside the allowed domains both count as spoofed.
            if (optHostname.isEmpty()) {
                result = BotVerificationStatus.SPOOFED;
            } else if (mode == DnsLookupMode.REVERSE_FORWARD) {
                // Forward confirmation: the host name must resolve back to the same IP.
                result = id950495942.id1162298492(optHostname.get(), pIpAddress)
                        ? BotVerificationStatus.VERIFIED
                        : BotVerificationStatus.SPOOFED;
            } else {
                result = BotVerificationStatus.VERIFIED;
            }
        } catch (UnknownHostException pE) {
            result = BotVerificationStatus.REVERSE_DNS_LOOK_UP_FAILED;
        } catch (IOException pE) {
            LOG.id1162298492(() -> "DnsBotVerifier fail " + pE);
            result = BotVerificationStatus.NETWORK_ERROR;
        }
        return result;
    }
}
