package uk.co.mivotor.analyser.verifier;

import javax.annotation.Nonnull;
import javax.annotation.Nullable;

import org.apache.commons.lang3.StringUtils;

/**
 * Builds an IpRange from text: input containing '/' is treated as CIDR, anything else as a single
 * address.
 */
public final class RangeFactory {
	@Nullable
	public static IpRange create(@Nullable final String pIpV4Prefix, @Nullable final String pIpV6Prefix) {
		IpRange range = null;
		if (pIpV4Prefix != null) {
			// strip zero-width spaces
			final String address = pIpV4Prefix.replace("\u200B", "");
			if (StringUtils.contains(address, '/')) {
				range = new CidrRange(address);
			} else {
				range = new SingleIpRange(address);
			}
		} else if (pIpV6Prefix != null) {
			final String address = pIpV6Prefix.replace("\u200B", "");
			// The IPv6 prefix is passed to CidrRange as well, just as the IPv4 CIDR branch
			// does.
			range = new CidrRange(address);
		}
		return range;
	}

	/**
	 * Unlike the two-argument form, invalid input gives null here instead of throwing.
	 */
	@Nullable
	public static IpRange create(@Nonnull final String pInput) {
		final String input;
		IpRange range = null;
		try {
			input = pInput.replace("\u200B", "");
			if (StringUtils.contains(input, '/')) {
				range = new CidrRange(input);
			} else {
				range = new SingleIpRange(input);
			}
		} catch (IllegalArgumentException ignore) {
			// not a valid address or range, null is returned
		}
		return range;
	}
}
