/*
 * String helpers for display, storage and parsing: shortening long URLs, truncating text, gzip
 * round trips of UTF-8 text, splitting on unquoted spaces, picking a label by sign, numbering
 * names to make them unique, and repeated percent-decoding. Truncation and compression share
 * safeSubstring, which moves any index that lands on a low surrogate back by one so a pair is
 * never cut. Gzip failures are logged before they are rethrown or wrapped.
 */
package uk.co.mivotor.utils.text;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;
import java.util.Optional;
import java.util.function.Function;
import java.util.zip.GZIPInputStream;
import java.util.zip.GZIPOutputStream;

import org.apache.commons.io.IOUtils;
import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;

public final class TextUtils {

    private final static Logger logger = LogManager.getLogger(TextUtils.class);

    private TextUtils() {}

    public static String shorten(final String url, final int minPrefixLen) {
        final StringBuilder   shortUrl = new StringBuilder();
        // This value is always 50. A URL of 100 chars or more keeps its first 49 and last 48 chars
        // around "...", so a 150-char URL becomes 49 + 3 + 48 = 100 chars.
        final int endBlankLen = 100 - Math.floorDiv(100, 2);

        if (url.length() < 100) {
            shortUrl.append(url);
        } else {
            shortUrl.append(url.substring(0, Math.floorDiv(100, 2) - 1));
            shortUrl.append("...");
            shortUrl.append(url.substring(url.length() - (endBlankLen - 2)));
        }
        return shortUrl.toString();
    }

    public static FunctionStringConverter stringConverter(final Function toFunction,
                                                          final Function fromFunction) {
        return new FunctionStringConverter(toFunction, fromFunction);
    }

    public static String truncateToWidth(final String toTruncate, final int width) {
        String result = toTruncate;

        if (result != null) {
            final int input_length = toTruncate.length();
            // Some characters grow when case-mapped (for example "ß" upper-cases to "SS"), so the
            // widest of the three lengths is used.
            final int max_length = Math.max(input_length, Math.max(toTruncate.toUpperCase().length(), toTruncate.toLowerCase().length()));
            if (max_length > width) {
                // The cut is shortened by that growth: "straße" is 6 chars but 7 upper-cased, so
                // at width 6 it becomes "straß".
                final int additional_length_required = max_length - input_length;
                result = truncateToBoundary(toTruncate, width - additional_length_required);
            }
        }
        return result;
    }

    public static String truncateAtWord(final String toTruncate, final int length) {
        String result = toTruncate;

        // The limit is fixed at 65 chars; shorter or null text is returned unchanged.
        if (toTruncate != null && toTruncate.length() > 65) {

            int end = 65;

            // Cuts at the last space within the first 65 chars and drops the space, so a space at
            // index 60 keeps chars 0 to 59. With no space, the cut is at 65.
            int lastSpacePosition = toTruncate.substring(0, 65).lastIndexOf(' ');

            if (lastSpacePosition != -1) {
                end = lastSpacePosition;
            }

            result = truncateToBoundary(toTruncate, end);
        }
        return result;
    }

    public static byte[] compress(final String text) {

        // Empty text gives a zero-length array rather than a gzip stream, and decompress maps that
        // back to an empty string.
        byte[] result = new byte[0];

        if (!text.isEmpty()) {
            try (ByteArrayOutputStream obj = new ByteArrayOutputStream();
                 GZIPOutputStream gzip = new GZIPOutputStream(obj);) {
                int start = 0;
                int length = text.length();
                // Text is encoded in chunks of up to 10000 chars. Each chunk end is moved off a
                // low surrogate so a pair is never split, because getBytes replaces a lone
                // surrogate instead of encoding it.
                final int chunk = 10000;

                while (start < length) {
                    SubstringResult sr = safeSubstring(text, start, Math.min(start + chunk, length));

                    assert (start == sr.getStartIndex());

                    // The next chunk starts where this one actually ended, so a backed-off char is
                    // carried into it. Each pass advances at least 9999 chars.
                    start = sr.getEndIndex();
                    gzip.write(sr.getSubString().getBytes(StandardCharsets.UTF_8));
                }

                if (start != length) {
                    throw new IllegalStateException(start + "!=" + " " + length);
                }

                // finish writes the gzip trailer before the bytes are taken; the streams close
                // only after toByteArray.
                gzip.finish();

                result = obj.toByteArray();
            } catch (IOException e) {
                logger.fatal(() -> "Exception while compressing string. " + e, e);
                // An I/O failure is logged and rethrown as an unchecked AssertionError, so callers
                // need not handle it.
                throw new AssertionError(e);
            }
        }

        return result;
    }

    public static Optional<String> tryDecompress(final byte[] contentGzip) {
        Optional<String> result = Optional.empty();

        try {
            // Any IOException, such as input that is not gzip data, becomes an empty Optional
            // after a warning.
            result = Optional.of(decompress(contentGzip));
        } catch (final IOException e) {
            logger.warn("Unable to uncompress string");
        }
        return result;
    }

    public static String decompress(final byte[] contentGzip) throws IOException {

        String result = "";

        // A zero-length array yields "" without reading anything, matching compress for empty
        // text.
        if (contentGzip.length > 0) {
            try (GZIPInputStream obj = new GZIPInputStream(new ByteArrayInputStream(contentGzip));) {

                result = IOUtils.toString(obj, StandardCharsets.UTF_8);

            } catch (IOException e) {
                logger.fatal(() -> "Exception while uncompressing string. " + e, e);
                throw e;
            }
        }
        return result;
    }

    /**
     * Splits on the space character outside double quotes and drops the quote characters, so a "b
     * c" d gives [a, b c, d]. Adjacent spaces give empty tokens, and empty input gives one empty
     * token.
     */
    public static String[] splitQuoted(final String str, final char separator, final char quoteChar) {
        List<String> tokens = new ArrayList<>();

        boolean inQuote = false;
        StringBuilder word = new StringBuilder();
        for (int i = 0; i < str.length(); i++) {
            char c = str.charAt(i);
            if (c == '"') {
                inQuote = !inQuote;
            }

            if (c == ' ' && !inQuote) {
                tokens.add(word.toString());
                word = new StringBuilder();
            } else if (c != '"') {
                word.append(c);
            }
        }
        tokens.add(word.toString());

        return tokens.toArray(new String[0]);
    }

    /**
     * Compares through doubleValue, so NaN and -0.0 both fall through to showIfZero.
     */
    public static String pickBySign(final Number showNumber, final String showIfNegative, final String showIfZero, final String showIfPositive) {
        if (showNumber.doubleValue() < 0) {
            return showIfNegative;
        } else if (showNumber.doubleValue() > 0) {
            return showIfPositive;
        } else {
            return showIfZero;
        }
    }

    public static String uniqueName(final String candidateName, final List<String> existingNames) {
        String result = candidateName;

        // Strips a trailing "_N" so that numbering restarts from the base name.
        final int trailingNumberIndex = trailingNumberIndex(result);
        if (trailingNumberIndex != -1) {
            result = result.substring(0, trailingNumberIndex);
        }

        final String base = result;

        // Takes the largest trailing number among existing names that start with the base,
        // counting a bare match as 0. For example, "report_2" with [report, report_3] gives
        // "report_4".
        final int matched = existingNames.stream()
                .filter(name -> name.startsWith(base))
                .mapToInt(TextUtils::trailingNumber)
                .max()
                .orElse(-1);

        // When no existing name matches, the stripped base is returned, so "x_5" becomes "x".
        if (matched != -1) {
            result += "_" + (matched + 1);
        }
        return result;
    }

    public static String decodeUrlFully(final String encoded) {
        // Decodes repeatedly until a pass changes nothing, so double-encoded input unwraps fully:
        // "%2541" becomes "%41" on the first pass and "A" on the second.
        String decoded = decodePercentOnce(encoded);
        String last = encoded;

        while (!decoded.equals(last)) {
            last = decoded;
            decoded = decodePercentOnce(decoded);
        }

        return decoded;
    }

    private static String decodePercentOnce(final String input) {
        final StringBuilder sb = new StringBuilder(input.length());

        boolean inEscape = false;
        StringBuilder escapeBuffer = new StringBuilder();

        for (int i = 0; i < input.length(); i++) {
            final char c = input.charAt(i);

            if (c == '%') {
                inEscape = true;
                escapeBuffer.append(c);
                continue;
            }

            if (inEscape) {
                escapeBuffer.append(c);
                // Flushes a run of adjacent "%XY" groups together, so multi-byte UTF-8 decodes whole;
                // a "%" inside a group restarts only
                // the flag, not the buffer. An escape cut off at the end of the string is dropped.
                if (escapeBuffer.length() % 3 == 0
                        && (i + 1 >= input.length() || input.charAt(i + 1) != '%')) {
                    // Only %XY groups reach URLDecoder, so a "+" outside them stays a plus.
                    sb.append(urlDecodeSafe(escapeBuffer.toString()));
                    escapeBuffer = new StringBuilder();
                    inEscape = false;
                }
            } else {
                sb.append(c);
            }
        }

        return sb.toString();
    }

    private static int trailingNumberIndex(final String name) {
        // Returns the last underscore's index only if all text after it parses as an int. "a_",
        // "a_x" and overflowing numbers give -1, while "a_-3" is accepted.
        int trailingNumberIndex = name.lastIndexOf('_');
        if (trailingNumberIndex != -1) {
            final String intString = name.substring(trailingNumberIndex + 1, name.length());
            try {
                Integer.parseInt(intString);
            } catch (NumberFormatException e) {
                trailingNumberIndex = -1;
            }
        }
        return trailingNumberIndex;
    }

    private static int trailingNumber(final String name) {
        int result = 0;

        final int trailingNumberIndex = trailingNumberIndex(name);
        if (trailingNumberIndex != -1) {
            final String intString = name.substring(trailingNumberIndex + 1, name.length());
            try {
                result = Integer.parseInt(intString);
            } catch (NumberFormatException e) {
                // Does nothing
            }
        }
        return result;
    }

    private static String truncateToBoundary(final String original, final int indexWidth) {
        return safeSubstring(original, 0, indexWidth).getSubString();
    }

    private static SubstringResult safeSubstring(String str, int startIndex, int endIndex) {
        //check values of start and end indexes
        final int adjustedStart = adjustForSurrogate(str, startIndex);
        // Both ends move back off a low surrogate, so the substring never begins or ends inside a
        // pair.
        final int adjustedEnd = adjustForSurrogate(str, endIndex);

        if (logger.isDebugEnabled() && (adjustedStart != startIndex)) {
            logger.debug(() -> "Backing off start index");
        }
        if (logger.isDebugEnabled() && (adjustedEnd != endIndex)) {
            logger.debug(() -> "Backing off end index");
        }
        final String subStr = str.substring(adjustedStart, adjustedEnd);
        return new SubstringResult(subStr, adjustedStart, adjustedEnd);
    }

    private static int adjustForSurrogate(final String input, final int index) {
        int result = index;
        // Index 0 and the string's length are left unchanged; for a pair at chars 1 and 2, index 2
        // becomes 1.
        if (index > 0 && (index < input.length())) {
            final char c = input.charAt(index);
            if (Character.isLowSurrogate(c)) {
                result = index - 1;
            }
        }
        return result;
    }

    private static String urlDecodeSafe(final String value) {
        String result;
        try {
            result = URLDecoder.decode(value, StandardCharsets.UTF_8);
        } catch (IllegalArgumentException e) {
            if (value.length() > 3) {
                // On failure, the first three-char group is split off and each side is retried, so
                // one malformed group such as "%ZZ" stays literal while the groups after it still
                // decode.
                result = urlDecodeSafe(value.substring(0, 3)) + urlDecodeSafe(value.substring(3));
            } else {
                result = value;
            }
        }
        return result;
    }
}
