/*
 * Verifies a client IP by reverse DNS: the PTR name must equal, or sit under, an allowed hostname.
 * In REVERSE_FORWARD mode that name is also resolved forward and must give back the same address
 * text. Results are memoized per IP in an unsynchronized map. After the first network error, every
 * uncached address reports NETWORK_ERROR without any lookup.
 */
package uk.co.mivotor.analyser.verifier;

import java.io.IOException;
import java.net.InetAddress;
import java.net.UnknownHostException;
import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Objects;
import java.util.Optional;

import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;
import org.xbill.DNS.Address;

import uk.co.mivotor.analyser.db.tables.BotVerificationStatus;
import uk.co.mivotor.analyser.g.b.IpAddresses;
import uk.co.mivotor.utils.utils.ThrottledLogger;

public final class DnsVerifier implements UserAgentVerifier {
	private final static Logger logger = LogManager.getLogger(DnsVerifier.class);
    private final DnsLookupMode mode;
    private static final ThrottledLogger LOG = new ThrottledLogger(LogManager.getLogger(DnsVerifier.class), 10);

    private final List<String> allowedHostnames = new ArrayList<>();
    /**
     * Memo of results per IP string. Entries are never removed here, and it includes the UNKNOWN
     * and NETWORK_ERROR results.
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
        // NETWORK_ERROR is the default, so an uncached address seen after a network failure gets
        // that status without a lookup.
        BotVerificationStatus result = Objects.requireNonNullElse(cachedResult, BotVerificationStatus.NETWORK_ERROR);
        if ((cachedResult == null) && !networkFailed) {
            // Input that IpAddresses.isValidAddressList rejects is reported as UNKNOWN and is
            // cached like any other result.
            result = BotVerificationStatus.UNKNOWN;
            if (IpAddresses.isValidAddressList(pIpAddress)) {
                result = verifyDns(pIpAddress, allowedHostnames);
            }
            results.put(pIpAddress, result);
            // The NETWORK_ERROR result has already been cached for this IP. Setting the flag stops
            // lookups for all later uncached addresses.
            if (result == BotVerificationStatus.NETWORK_ERROR) {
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
            // An empty result means there was no PTR record, or the name is not under any allowed
            // hostname.
            var optHostname = ReverseDnsResolver.verifiedHostName(pIpAddress, pAllowedDescendents);
            if (optHostname.isEmpty()) {
                result = BotVerificationStatus.SPOOFED;
            } else if (mode == DnsLookupMode.REVERSE_FORWARD) {
                // Calls the static two-argument verify, which resolves the hostname forward and
                // compares it with the client IP.
                result = verify(optHostname.get(), pIpAddress)
                        ? BotVerificationStatus.VERIFIED
                        : BotVerificationStatus.SPOOFED;
            } else {
                result = BotVerificationStatus.VERIFIED;
            }
        } catch (UnknownHostException pE) {
            result = BotVerificationStatus.REVERSE_DNS_LOOK_UP_FAILED;
        } catch (IOException pE) {
            LOG.error(() -> "DnsBotVerifier fail " + pE);
            result = BotVerificationStatus.NETWORK_ERROR;
        }
        return result;
    }

	/**
	 * The comparison is textual: the client IP must be written exactly as getHostAddress prints
	 * the first resolved address, or the result is false.
	 */
	public static boolean verify(final String pHost, final String pClientIp) {
		boolean result = false;
		final Optional<InetAddress> maybeInetAddress = lookup(pHost);
		if (maybeInetAddress.isPresent()) {
			final String hostAddress = maybeInetAddress.get().getHostAddress();
			result = hostAddress.equals(pClientIp);
			logger.debug("Got ip {} for host {}, verified {}", hostAddress, pHost, result);
		} else {
			logger.debug(() -> "Failed to get ip for host " + pHost + ", flagging as unverified");
		}
		return result;
	}

	private static Optional<InetAddress> lookup(final String pHost) {
		InetAddress inetAddress = null;
		try {
			// dnsjava's Address.getByName returns one address. A failed resolution is turned into
			// an empty Optional.
			inetAddress = Address.getByName(pHost);
		} catch (UnknownHostException ignored) {
		}
		return Optional.ofNullable(inetAddress);
	}
}
