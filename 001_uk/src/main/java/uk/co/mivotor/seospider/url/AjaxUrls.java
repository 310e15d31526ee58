/*
 * Rewrites hash-bang URLs ('#!state') into the '_escaped_fragment_' query form, and can set that
 * parameter back to empty. The string wrappers parse their input with parseUri and return
 * UrlCodec-encoded text, and they report every failure as a URISyntaxException that carries the
 * input.
 */
package uk.co.mivotor.seospider.url;

import java.net.URI;
import java.net.URISyntaxException;
import java.nio.charset.CharacterCodingException;
import java.util.HashSet;
import java.util.Set;

import lombok.SneakyThrows;

import org.apache.commons.lang3.Strings;
import org.apache.http.client.utils.URIBuilder;

import uk.co.mivotor.utils.url.UrlCodec;

/**
 * Helpers for AJAX <code>_escaped_fragment_</code> crawling (escaped-fragment URLs and an empty escaped-fragment parameter).
 */
public final class AjaxUrls {

	@SneakyThrows
	public static URI toEscapedFragment(URI fixedUri) {
		// A URI without a fragment starting with '!' is returned as the same object, so ordinary
		// links pass straight through.
		if (!AjaxUrls.hasAjaxFragment(fixedUri)) {
			return fixedUri;
		}
		URIBuilder builder = new URIBuilder(fixedUri);
		// Only the leading '!' is dropped, so the fragment '!page=2' goes on as 'page=2'.
		final String fragment = Strings.CS.removeStart(fixedUri.getFragment(), "!");
		// select characters to be escaped
		final Set<Integer> toBeEscaped = new HashSet<>();
		for (int i = 0; i < 32; i++) {
			toBeEscaped.add(i);
		}
		toBeEscaped.add((int) '#');
		toBeEscaped.add((int) '%');
		toBeEscaped.add((int) '&');
		toBeEscaped.add((int) '+');
		for (int i = 127; i < 255; i++) {
			toBeEscaped.add(i);
		}
		// escape
		final StringBuilder sbFragment = new StringBuilder();
		for (int i = 0; i < fragment.length(); i++) {
			final char c = fragment.charAt(i);
			if (toBeEscaped.contains((int) c)) {
				// Each escape is '%' plus the lowercase hex code: '&' (38) becomes '%26' and '+'
				// (43) becomes '%2b'.
				sbFragment.append("%").append(Integer.toHexString(c));
			} else {
				sbFragment.append(c);
			}
		}
		final String escapedFragment = sbFragment.toString();
		// The fragment is cleared before the parameter is appended, so the result has no '#' part
		// and keeps the existing query parameters.
		return builder.setFragment(null)
				.addParameter("_escaped_fragment_", escapedFragment)
				.build();
	}

	/** String variant of {@link #toEscapedFragment(URI)}, returning the encoded URL. */
	public static String toEscapedFragmentString(String urlWithFragment) throws URISyntaxException {
		try {
			URI escaped = toEscapedFragment(parseUri(urlWithFragment));
			return UrlCodec.encode(escaped.toString());
		} catch (Exception e) {
			// Any failure, including one thrown undeclared through @SneakyThrows, is rethrown as a
			// URISyntaxException whose input is the original string.
			throw new URISyntaxException(urlWithFragment, e.getMessage());
		}
	}

	@SneakyThrows
	public static URI clearEscapedFragmentParam(URI uri) {
		URIBuilder builder = new URIBuilder(uri);
		// setParameter replaces every existing '_escaped_fragment_' value with one empty value, or
		// appends the parameter if it is absent.
		return builder.setParameter("_escaped_fragment_", "").build();
	}

	public static String clearEscapedFragmentParamString(String urlValue) throws URISyntaxException {
		try {
			URI cleared = clearEscapedFragmentParam(parseUri(urlValue));
			return UrlCodec.encode(cleared.toString());
		} catch (Exception e) {
			throw new URISyntaxException(urlValue, e.getMessage());
		}
	}

	@SneakyThrows
	private static URI parseUri(String urlValue) {
		// escape existing percent signs before encoding
		String escaped = Strings.CS.replace(urlValue, "%", "%25");
		// A literal '%41' in the input therefore reaches UrlCodec.encode as '%2541'.
		return new URI(UrlCodec.encode(escaped));
	}

	public static boolean hasAjaxFragment(URI uri) {
		// Only a '!' at index 0 of the fragment counts, so '#a!' is not treated as AJAX.
		if (uri.getFragment() != null && uri.getFragment().indexOf('!') == 0) {
			return true;
		} else {
			return false;
		}
	}

	public static boolean hasAjaxFragmentString(String urlValue) {
		try {
			return hasAjaxFragment(new URI(urlValue));
		} catch (URISyntaxException e) {
			return false;
		}
	}
}
