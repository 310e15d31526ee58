/*
 * Rewrites URLs whose fragment starts with "!" into a query carrying an "_escaped_fragment_"
 * parameter, percent-escaping selected fragment characters, and can also blank that parameter. The
 * String overloads first double every '%', pass the text through id1434253325.id1986286646 and
 * parse it, then hand the built URI's text to id1434253325.id142006137. Coding failures are
 * rethrown as URISyntaxException. hasHashBang decides whether any rewriting happens.
 */
package uk.co.mivotor.seospider.Q;

import java.net.URI;
import java.net.URISyntaxException;
import java.nio.charset.CharacterCodingException;
import java.util.HashSet;
import java.util.Set;

import lombok.SneakyThrows;

import org.apache.commons.lang3.StringUtils;
import org.apache.http.client.utils.URIBuilder;

import uk.co.mivotor.utils.W.id1434253325;

public final class HashBangUrls {

	/**
	 * <a href="https://developers.google.com/webmasters/ajax-crawling/docs/specification">SPEC</a>
	 */
	@SneakyThrows
	public static URI toEscapedFragment(final URI url) {
		URI result = url;

		// A URL without a "!" fragment is returned unchanged.
		if (hasHashBang(url)) {
			URIBuilder builder = new URIBuilder(url);
			final String hash = url.getFragment();
			String encodedFragment = "";

			// Only the leading "!" is removed; for example, "!a=b" becomes "a=b".
			encodedFragment = StringUtils.removeStart(hash, "!");

			// The set of characters we should try to escape manually
			Set<Integer> escapedCharacters = new HashSet<>();

			// 0x00 - 0x1F
			for (int mapKey = 0x00; mapKey < 0x20; mapKey++) {
				escapedCharacters.add(mapKey);
			}

			// # % & +
			escapedCharacters.add(0x23);
			escapedCharacters.add(0x25);
			escapedCharacters.add(0x26);
			escapedCharacters.add(0x2B);

			// 0x7F - 0xFE
			for (int mapKey = 0x7F; mapKey < 0xFF; mapKey++) {
				escapedCharacters.add(mapKey);
			}

			final StringBuilder fragmentBuilder = new StringBuilder();
			for (int i = 0; i < encodedFragment.length(); i = i + 1) {
				char character = encodedFragment.charAt(i);

				if (escapedCharacters.contains((int) character)) {
					// The hex is lowercase and unpadded, so '&' (0x26) gives "%26" and 0x0A gives
					// "%a". Characters from 0xFF upward are appended as they are.
					fragmentBuilder.append("%").append(Integer.toHexString(character));
				} else {
					fragmentBuilder.append(character);
				}
			}

			// The builder's fragment is cleared before the parameter is added, so the result
			// carries the escaped text as a query value instead of a "#!" fragment.
			String fragment = fragmentBuilder.toString();
			// Clear old fragment and add new escaped fragment
			result = builder.setFragment(null).addParameter("_escaped_fragment_", fragment).build();
		}

		return result;
	}

	/**
	 * Both String overloads parse through here and rewrap its CharacterCodingException.
	 */
	private static URI toUri(final String uriToParse) throws URISyntaxException, CharacterCodingException {
		// Escape '%' first, then convert the remaining characters
		String encodedUri = StringUtils.replace(uriToParse, "%", "%25");
		encodedUri = id1434253325.id1986286646(encodedUri);
		return new URI(encodedUri);
	}

	/**
	 * <a href="https://developers.google.com/webmasters/ajax-crawling/docs/specification">SPEC</a>
	 *
	 * @see HashBangUrls#toEscapedFragment(URI)
	 */
	public static String toEscapedFragment(final String uriToParse) throws URISyntaxException {
		try {
			return id1434253325.id142006137(toEscapedFragment(toUri(uriToParse)).toString());
		} catch (CharacterCodingException e) {
			throw new URISyntaxException(uriToParse, e.getMessage());
		}
	}

	/**
	 * Sets the "_escaped_fragment_" parameter of the URI to an empty value.
	 *
	 * @see HashBangUrls#toEscapedFragment(URI)
	 */
	@SneakyThrows
	public static URI clearEscapedFragment(final URI uri) {
		URI result;
		URIBuilder builder = new URIBuilder(uri);
		// setParameter replaces any existing "_escaped_fragment_" values, or adds one if none
		// exists.
		result = builder.setParameter("_escaped_fragment_", "").build();
		return result;
	}

	public static String clearEscapedFragment(final String uri) throws URISyntaxException {
		try {
			return id1434253325.id142006137(clearEscapedFragment(toUri(uri)).toString());
		} catch (CharacterCodingException e) {
			throw new URISyntaxException(uri, e.getMessage());
		}
	}

	public static boolean hasHashBang(final URI url) {
		boolean ajaxLink = false;

		// The '!' must be the fragment's first character, so "#a!b" does not qualify.
		if (url.getFragment() != null && url.getFragment().indexOf('!') == 0) {
			ajaxLink = true;
		}

		return ajaxLink;
	}

	public static boolean hasHashBang(final String url) {
		boolean isHashBangUrl = false;

		// An unparseable string yields false instead of throwing.
		try {
			URI uri = new URI(url);
			isHashBangUrl = hasHashBang(uri);
		} catch (URISyntaxException e) {
		}

		return isHashBangUrl;
	}
}
