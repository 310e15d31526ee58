package uk.co.mivotor.analyser.verifier;

import java.net.InetAddress;
import java.net.UnknownHostException;
import java.util.Optional;

import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;
import org.xbill.DNS.Address;

public final class DnsVerifier {
	private final static Logger logger = LogManager.getLogger(DnsVerifier.class);
	

	private DnsVerifier() {}


	/**
	 * Verified only when the first address resolved for the host equals the client IP as a string,
	 * so differently written forms of the same IPv6 address will not match.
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
			// An unresolvable host becomes an empty Optional and so counts as unverified rather
			// than an error.
			inetAddress = Address.getByName(pHost);
		} catch (UnknownHostException ignored) {
		}
		return Optional.ofNullable(inetAddress);
	}
}
