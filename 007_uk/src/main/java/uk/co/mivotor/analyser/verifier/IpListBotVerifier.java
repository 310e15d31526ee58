/*
 * Classifies a client IP as verified or spoofed by testing it against IP ranges that come from an
 * IpListSupplier. The first verify call loads the ranges. If that load fails, the error is logged
 * and an empty list is stored, so the supplier is not asked again, and every later result is
 * NETWORK_ERROR. Results are memoised per raw IP string in a plain HashMap, so a repeated address
 * is answered from the cache.
 */
package uk.co.mivotor.analyser.verifier;

import java.io.IOException;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;

import uk.co.mivotor.analyser.db.tables.BotVerificationStatus;
import uk.co.mivotor.analyser.g.b.IpAddresses;

public final class IpListBotVerifier implements UserAgentVerifier {
	private final static Logger logger = LogManager.getLogger(IpListBotVerifier.class);
	private final IpListSupplier supplier;
	private final Map<String, BotVerificationStatus> resultCache = new HashMap<>();
	private List<IpRange> ranges = null;
	private boolean lookupFailed = false;


	IpListBotVerifier(final IpListSupplier pSupplier) {
		supplier = pSupplier;
	}

	@Override
	public final BotVerificationStatus verify(final String pClientIp) {
		if (ranges == null) {
			try {
				ranges = supplier.get();
			} catch (IOException pEx) {
				logger.error(() -> "IpListBotVerifier fail " + pEx);
				ranges = Collections.emptyList();
				lookupFailed = true;
			}
		}
		return resultCache.computeIfAbsent(pClientIp, this::computeResult);
	}

	@Override
	public final boolean isEnabled() {
		return true;
	}

	/**
	 * Gives UNKNOWN when IpAddresses.isValidAddressList rejects the input, for example a malformed
	 * string. Otherwise it gives VERIFIED if any range matches and SPOOFED if none does.
	 */
	private BotVerificationStatus computeResult(final String pClientIp) {
		BotVerificationStatus result = BotVerificationStatus.UNKNOWN;
		if (lookupFailed) {
			result = BotVerificationStatus.NETWORK_ERROR;
		} else if (IpAddresses.isValidAddressList(pClientIp)) {
			final boolean hostInRanges = ranges.stream().anyMatch(range -> range.matches(pClientIp));
			result = hostInRanges ? BotVerificationStatus.VERIFIED : BotVerificationStatus.SPOOFED;
		}
		return result;
	}
}
