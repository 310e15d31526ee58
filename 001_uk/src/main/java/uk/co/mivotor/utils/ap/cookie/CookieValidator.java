package uk.co.mivotor.utils.ap.cookie;

import com.google.common.net.InetAddresses;

import java.nio.charset.StandardCharsets;

final class CookieValidator
{
	static void validate(String value)
	{
		// Non-ASCII characters encode as one byte each, so the limit counts characters.
		int length = value.getBytes(StandardCharsets.US_ASCII).length;
		// Exactly 1024 bytes is still accepted; 1025 throws.
		if (length > 1024)
		{
			throw new IllegalArgumentException("Attribute too long");
		}
	}

	/**
	 * Example: "a.example.com" matches "example.com", but "badexample.com" does not because the
	 * character before the suffix is 'd'. IP addresses only match exactly.
	 */
	static boolean domainMatch(String domain, String candidate)
	{
		// Check on equality
		boolean match = domain.equals(candidate);

		// Or, for host names, domain ends with candidate
		match = match || !InetAddresses.isInetAddress(domain) && domain.endsWith(candidate);

		// Check next char equals '.'
		if (match)
		{
			// With domain "a.example.com" and candidate "example.com" this is 1, the index of the
			// '.' that must sit right before the suffix.
			int prefixLength = domain.length() - candidate.length() - 1;
			// Negative only when both strings are equal, which already matched.
			if (prefixLength >= 0)
			{
				match = domain.charAt(prefixLength) == '.';
			}
		}

		return match;
	}
}
