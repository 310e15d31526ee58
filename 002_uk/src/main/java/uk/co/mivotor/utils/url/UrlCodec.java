package uk.co.mivotor.utils.url;

import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.Locale;
import java.util.function.IntUnaryOperator;

import lombok.SneakyThrows;

import org.apache.commons.lang3.StringUtils;

/**
 * Utility methods for encoding and decoding URI strings. Encoding additionally escapes the
 * apostrophe ' and decoding keeps + as a literal plus sign.
 */
public final class UrlCodec {

    @SneakyThrows
    public static String encode(final String uriString) {
        // Any checked exception from parsing or encoding is passed on unchecked by @SneakyThrows.
        final var uri = new SfUri(uriString);

        // Apostrophes are escaped after encoding, e.g. a ' in a path becomes %27.
        return StringUtils.replace(AsciiUriEncoder.encode(uri), "'", "%27");
    }

    /**
     * A malformed escape such as "%G1", or a trailing "%", makes URLDecoder throw
     * IllegalArgumentException.
     */
    public static String decode(final String s) {
        // Plus is pre-escaped to %2B so that URLDecoder keeps it as "+" instead of turning it into
        // a space; e.g. "a+b" stays "a+b".
        return URLDecoder.decode(StringUtils.replace(s, "+", "%2B"), StandardCharsets.UTF_8);
    }

    /**
     * Upper-cases the two characters after each '%'; e.g. "%2f%3a" becomes "%2F%3A". Only the
     * character case changes and the length stays the same.
     */
    public static String toUpperPercentEncoding(final String s) {
        return changePercentEncodingCase(s, Character::toUpperCase);
    }

    /**
     * Lower-cases the two characters after each '%'; e.g. "%2F%3A" becomes "%2f%3a", as
     * {@link #toUpperPercentEncoding} does the other way.
     */
    public static String toLowerPercentEncoding(final String s) {
        return changePercentEncodingCase(s, Character::toLowerCase);
    }

    private static String changePercentEncodingCase(final String s, final IntUnaryOperator changeCase) {
        StringBuilder sb = new StringBuilder();

        // pct counts how many of the next characters still need their case changed, from 0 to 2.
        int pct = 0;

        for (int i = 0; i < s.length(); i++) {
            char c = s.charAt(i);

            // A string ending in "%" or "%a" is copied without error; only the characters that are
            // present change.
            if (pct > 0) {
                c = (char) changeCase.applyAsInt(c);
                pct--;
            }

            sb.append(c);

            // Checked after the append and on the changed char, so in "%%ab" the second '%'
            // restarts the count and the case of 'a','b' is changed.
            if (c == '%') {
                pct = 2;
            }
        }

        return sb.toString();
    }

    /**
     * Lower-cases the whole URI string, percent escapes included.
     */
    public static String toLowerCase(final String s) {
        // Locale.ROOT keeps the result stable; under a Turkish default locale, "I" would become a
        // dotless i.
        return s.toLowerCase(Locale.ROOT);
    }
}
