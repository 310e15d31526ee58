/*
 * Converts between hash-bang URLs and their _escaped_fragment_ query form. toEscapedFragmentUri
 * moves a fragment that starts with '!' into that query parameter, with selected characters
 * percent-escaped. removeEscapedFragment sets the parameter to an empty value. The String
 * overloads first pass the text through toEncodedUri so that raw input parses, then encode the
 * result with PercentEncoder.encodeFragment, turning encoding failures into URISyntaxException.
 */
package uk.co.mivotor.seospider.url;

import java.net.URI;
import java.net.URISyntaxException;
import java.nio.charset.CharacterCodingException;
import java.util.HashSet;
import java.util.Set;

import lombok.SneakyThrows;

import org.apache.commons.lang3.Strings;

import uk.co.mivotor.utils.url.PercentEncoder;

public final class EscapedFragments {

    /**
     * Rewrite a URI to its escaped fragment form. If URI hasn't a hash bang fragment then return given URI.
     *
     * @param uri a URI to rewrite
     * @return Escaped fragment URI
     */
    @SneakyThrows
    public static URI toEscapedFragmentUri(URI uri) {
        if (!hasHashBangFragment(uri)) {
            return uri;
        }
        final org.apache.http.client.utils.URIBuilder uriBuilder = new org.apache.http.client.utils.URIBuilder(uri);
        final String fragment = uri.getFragment();
            final String decodedFragment = fragment;
            // Only the leading '!' is removed, so a fragment "!a&b" leaves "a&b".
            final String unescapedValue = Strings.CS.removeStart(decodedFragment, "!");
            // Characters escaped by hand are control codes 0 to 31, '#', '%', '&', '+' and codes
            // 127 to 254; every other character is copied as is.
            Set<Integer> specialSymbols = new HashSet<>();
            for (int i = 0; i < 32; ++i) {
                specialSymbols.add(i);
            }
            specialSymbols.add((int) '#');
            specialSymbols.add((int) '%');
            specialSymbols.add((int) '&');
            specialSymbols.add((int) '+');
            for (int i = 127; i < 255; ++i) {
                specialSymbols.add(i);
            }

            final StringBuilder fragmentValue = new StringBuilder();
            for (int i = 0; i < unescapedValue.length(); ++i) {
                final char c = unescapedValue.charAt(i);
                if (specialSymbols.contains((int)c)) {
                    // Each escaped character becomes '%' plus its lower-case hex code, so "a&b"
                    // becomes "a%26b".
                    fragmentValue.append("%").append(Integer.toHexString(c));
                } else {
                    fragmentValue.append(c);
                }
            }
            // The fragment is dropped and the escaped text is added as a new _escaped_fragment_
            // parameter; the query parameters already present stay in place.
            uriBuilder
                    .setFragment(null)
                    .addParameter("_escaped_fragment_", fragmentValue.toString());

        return uriBuilder.build();
    }
    
    public static String toEscapedFragment(String url) throws URISyntaxException {
        try {
            URI escapedFragmentUri = toEscapedFragmentUri(toEncodedUri(url));
            return PercentEncoder.encodeFragment(escapedFragmentUri.toString());
        } catch (CharacterCodingException e) {
            throw new URISyntaxException(url, e.getMessage());
        }
    }

    @SneakyThrows
    public static URI removeEscapedFragment(URI uri) {
        org.apache.http.client.utils.URIBuilder uriBuilder = new org.apache.http.client.utils.URIBuilder(uri);
        // setParameter replaces any existing _escaped_fragment_ values with a single empty one, or
        // adds the parameter if it is absent.
        return uriBuilder.setParameter("_escaped_fragment_", "").build();
    }
    
    public static String removeEscapedFragment(String url) throws URISyntaxException {
        try {
            URI unescapedUri = removeEscapedFragment(toEncodedUri(url));
            return PercentEncoder.encodeFragment(unescapedUri.toString());
        } catch (CharacterCodingException e) {
            throw new URISyntaxException(url, e.getMessage());
        }
    }

    @SneakyThrows
    private static URI toEncodedUri(String uriStr) {
        // Need to encode the %
        final String escaped = Strings.CS.replace(uriStr, "%", "%25");
        // Because each '%' was first turned into "%25", an escape such as "%20" reaches the URI as
        // "%2520" and decodes back to its literal text.
        final String exposed = PercentEncoder.encode(escaped);
        return new URI(exposed);
    }

    public static boolean hasHashBangFragment(URI uri) {
        return uri.getFragment() != null && uri.getFragment().indexOf('!') == 0;
    }

    public static boolean hasHashBangFragment(String uri) {
        boolean hasHashBang = false;
        try {
            hasHashBang = hasHashBangFragment(new URI(uri));
        } catch (URISyntaxException ex) {
            // do nothing
        }
        // A string that does not parse as a URI counts as having no hash-bang fragment.
        return hasHashBang;
    }
}
