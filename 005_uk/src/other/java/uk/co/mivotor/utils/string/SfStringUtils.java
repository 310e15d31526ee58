/*
 * String helpers for shortening text, gzip compression of UTF-8 text, splitting with an escape
 * character, turning wildcards into regexes and making names unique. The truncation helpers and
 * compress share safeSubstring, which moves a cut point back by one char when it lands on the low
 * half of a surrogate pair, so no piece ends or starts mid-pair. deDuplicateName uses
 * findNumericSuffixIndex and parseNumericSuffix to treat a trailing _N as a counter. Every method
 * is static, and the only state is the logger.
 */
package uk.co.mivotor.utils.string;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;
import java.util.function.Function;
import java.util.regex.Matcher;
import java.util.regex.Pattern;
import java.util.zip.GZIPInputStream;
import java.util.zip.GZIPOutputStream;

import javafx.util.StringConverter;

import org.apache.commons.io.IOUtils;
import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;

public final class SfStringUtils
{

    private static final Logger logger = LogManager.getLogger(SfStringUtils.class);

    private SfStringUtils()
    {
        // Private constructor.
    }

    /**
     * A string shorter than maxWidth is returned whole. Otherwise the result is exactly maxWidth
     * chars: floor(maxWidth / 2) - 1 leading chars, "...", and maxWidth - floor(maxWidth / 2) - 2
     * trailing chars. For maxWidth 10 and a 20-char string that is 4 + 3 + 3; a string of exactly
     * maxWidth chars is also rewritten this way.
     */
    public static String middleTruncate(final String str, final int maxWidth)
    {
        if (maxWidth < 3)
        {
            // With a maxWidth below 3 there is no room for the ellipsis, and the substring bounds
            // computed below would be invalid.
            throw new IllegalArgumentException("maxWidth must be at least 3");
        }

        final StringBuilder result = new StringBuilder();

        if (str.length() < maxWidth)
        {
            result.append(str);
        }
        else
        {
            final int startIndex = Math.floorDiv(maxWidth, 2);
            final int endIndex = maxWidth - startIndex;
            result.append(str.substring(0, startIndex - 1));
            result.append("...");
            result.append(str.substring(str.length() - (endIndex - 2)));
        }

        return result.toString();
    }

    /**
     * Adapts two functions into a JavaFX StringConverter. Each call is forwarded unchanged, so
     * null handling is left to the supplied functions.
     */
    public static <T> StringConverter<T> createStringConverter(final Function<T, String> toStringFunction,
                                                               final Function<String, T> fromStringFunction)
    {

        return new StringConverter<T>()
        {

            @Override
            public String toString(final T object)
            {
                return toStringFunction.apply(object);
            }

            @Override
            public T fromString(final String string)
            {
                return fromStringFunction.apply(string);
            }
        };
    }

    /**
     * Null is returned as null, and a string that fits is returned as the same instance.
     */
    public static String truncate(final String str, final int maxLength)
    {
        String result = str;

        if (str != null)
        {
            final int strLength = str.length();

            final int slrUpperLength = str.toUpperCase().length();
            final int strLowerLength = str.toLowerCase().length();

            // Takes the longest of the three lengths because case conversion can lengthen a
            // string; for example, German ß becomes SS in upper case under the default locale.
            final int maxStrLength = Math.max(strLength, Math.max(slrUpperLength, strLowerLength));

            if (maxStrLength > maxLength)
            {
                // The cut point is reduced by the whole string's growth under case conversion.
                // "straße" with maxLength 5 has lengths 6 and 7, so it is cut at 5 - 1 = 4, giving
                // "stra".
                result = safeSubstring(str, maxLength - (maxStrLength - strLength));
            }
        }

        return result;
    }

    public static String truncateOnSpace(final String str, final int maxLength)
    {

        String result = str;

        if (str != null && str.length() > maxLength)
        {

            // Searches for the last space only within the first maxLength chars, and the space
            // itself is dropped. "hello world foo" with maxLength 12 finds index 11 and gives
            // "hello world"; a space at index 0 gives an empty result.
            int highestSpaceIndex = str.substring(0, maxLength).lastIndexOf(' ');

            if (highestSpaceIndex == -1)
            {
                // With no space in range, the method falls back to a hard cut at maxLength.
                highestSpaceIndex = maxLength;
            }

            result = safeSubstring(str, highestSpaceIndex);
        }
        return result;
    }

    public static byte[] compress(final String inputString)
    {
        byte[] result = new byte[0];

        // An empty string gives an empty array rather than a gzip stream. uncompress maps an empty
        // array back to "", so the pair round-trips.
        if (!inputString.isEmpty())
        {
            try (final ByteArrayOutputStream boas = new ByteArrayOutputStream(); GZIPOutputStream gzipOutputStream = new GZIPOutputStream(boas))
            {
                int currentIndex = 0;
                final int strLength = inputString.length();

                while (currentIndex < strLength)
                {
                    // write the input in chunks, never splitting a surrogate pair
                    final int nextSpanStartIndex = currentIndex + 10000;
                    // Clamped so the last chunk ends exactly at the string's end.
                    final int nextSpanEndIndex = Math.min(nextSpanStartIndex, strLength);
                    // safeSubstring may end a chunk one char early when the cut would separate a
                    // high and low surrogate; the next chunk then starts at that low surrogate's
                    // pair. Encoding a lone surrogate with getBytes would produce a replacement
                    // byte instead of the character.
                    final SubstringResult substringResult = safeSubstring(inputString, currentIndex, nextSpanEndIndex);
                    // The start is the previous chunk's adjusted end, so for well-formed text
                    // safeSubstring does not move it.
                    assert currentIndex == substringResult.getStartIndex();
                    currentIndex = substringResult.getEndIndex();
                    gzipOutputStream.write(substringResult.getSubstring().getBytes(StandardCharsets.UTF_8));
                }

                // Confirms the chunks covered the input exactly, with nothing skipped or repeated.
                if (currentIndex != strLength)
                {
                    throw new IllegalStateException(currentIndex + "!= " + strLength);
                }

                // finish writes the gzip trailer before the bytes are read. The streams are closed
                // only after toByteArray, so without this call the result would be incomplete.
                gzipOutputStream.finish();
                result = boas.toByteArray();
            }
            catch (final IOException e)
            {
                logger.fatal(() -> "Exception while compressing string. " + e, e);// NOPMD

                // Logged at fatal level, then rethrown as an unchecked AssertionError, so callers
                // handle no checked exception.
                throw new AssertionError(e);
            }
        }

        return result;
    }

    public static String uncompress(final byte[] compressed) throws IOException
    {
        String result = "";

        // Non-empty input must be gzip data. Otherwise GZIPInputStream throws an IOException,
        // which is logged and rethrown to the caller.
        if (compressed.length > 0)
        {
            try (InputStream gzipInputStream = new GZIPInputStream(new ByteArrayInputStream(compressed)))
            {
                // Reads all decompressed bytes and decodes them as UTF-8, matching the encoding
                // compress used.
                result = IOUtils.toString(gzipInputStream, StandardCharsets.UTF_8);
            }
            catch (final IOException e)
            {
                logger.fatal(() -> "Exception while uncompressing string. " + e, e);// NOPMD

                throw e;
            }
        }

        return result;
    }

    /**
     * Each escape char toggles an escaped region and is dropped; delimiters inside a region are
     * kept as text. With delimiter ',' and an apostrophe as escape, the input a,'b,c',d gives a /
     * b,c / d. An unclosed escape leaves the rest of the input unsplit.
     */
    public static String[] escapedSplit(final String inString, final char delim, final char esc)
    {
        final List<String> resultList = new ArrayList<>();

        boolean escOn = false;
        StringBuilder temp = new StringBuilder();
        for (int i = 0; i < inString.length(); ++i)
        {
            final char thisChar = inString.charAt(i);
            if (thisChar == esc)
            {
                // The toggle happens before the delimiter test, so an escape char also governs how
                // a delimiter right after it is treated.
                escOn = !escOn;
            }
            if (thisChar == delim && !escOn)
            {
                resultList.add(temp.toString());
                temp = new StringBuilder();
            }
            else
            {
                // Escape chars are never copied, so two escapes in a row add nothing and switch
                // the region back off.
                if (thisChar != esc)
                {
                    temp.append(thisChar);
                }
            }
        }
        // The last piece is added even when empty, so "" gives one empty string and "a," gives "a"
        // and "".
        resultList.add(temp.toString());

        return resultList.toArray(new String[0]);
    }

    public static String expandWildcardsToRegex(final String wildCardStr)
    {
        logger.debug(() -> "Expanding '" + wildCardStr + "'");

        // Group 1 is a run of stars not preceded by a backslash, group 2 is a backslash directly
        // before a star, and the last alternative takes any other single char. A star after a
        // backslash fails group 1 and is matched as an ordinary char.
        final Pattern templatePattern = Pattern.compile("((?<!\\\\)[*]+)|([\\\\](?=\\*))|.");
        final Matcher templateMatcher = templatePattern.matcher(wildCardStr);

        boolean literal = false;

        final StringBuilder regexBuilder = new StringBuilder();
        while (templateMatcher.find())
        {
            if (templateMatcher.group(1) != null)
            {
                // Closes the \Q quote opened by earlier literal text before inserting the
                // wildcard.
                if (regexBuilder.length() != 0)
                {
                    regexBuilder.append("\\E");
                    literal = false;
                }

                // A whole run of unescaped stars becomes a single .*, so foo*bar turns into
                // \Qfoo\E.*\Qbar\E.
                regexBuilder.append(".*");
            }
            else
            {
                // Skip the backslash that escapes a '*'
                if (templateMatcher.group(2) != null)
                {
                    continue;
                }

                // Literal chars are wrapped in \Q...\E so regex metacharacters in them match
                // themselves. For example, a\*b gives \Qa*b\E.
                if (!literal)
                {
                    regexBuilder.append("\\Q");
                    literal = true;
                }

                regexBuilder.append(templateMatcher.group(0));
            }
        }

        // Closes a quote that is still open when the input ends with literal text.
        if (literal)
        {
            regexBuilder.append("\\E");
        }

        return regexBuilder.toString();
    }

    public static String selectString(final Number num, final String negativeText, final String zeroText,
                                      final String positiveText)
    {
        // Compares through doubleValue, so NaN and negative zero pass both tests and give
        // zeroText.
        if (num.doubleValue() < 0.0)
        {
            return negativeText;
        }
        if (num.doubleValue() > 0.0)
        {
            return positiveText;
        }

        return zeroText;
    }

    /**
     * A trailing _N is stripped to get the prefix. The result is that prefix with _ and one more
     * than the highest suffix among existing names that start with it. "table_2" against table and
     * table_3 gives suffixes 0 and 3, so the result is table_4. nameIn is not compared with the
     * list itself, and when no existing name matches, the stripped prefix is returned, so
     * "table_2" with an empty list gives "table".
     */
    public static String deDuplicateName(final String nameIn, final List<String> existingNames)
    {
        String result = nameIn;
        final int suffixStartIndex = findNumericSuffixIndex(nameIn);

        if (suffixStartIndex != -1)
        {
            result = result.substring(0, suffixStartIndex);
        }

        final String namePrefix = result;
        // Existing names with no numeric suffix count as 0, so a plain match gives _1. The -1
        // result means no name starts with the prefix.
        final int highestSuffix = existingNames.stream()//
                .filter(s -> s.startsWith(namePrefix))
                .mapToInt(SfStringUtils::parseNumericSuffix)
                .max()
                .orElse(-1);

        if (highestSuffix != -1)
        {
            result = result + "_" + (highestSuffix + 1);
        }

        return result;
    }

    /**
     * Returns the last underscore's index only if the text after it parses as an int. "table_2"
     * gives 5; "table_x", "table_" and names without an underscore give -1.
     */
    private static int findNumericSuffixIndex(final String nameIn)
    {
        final int underesorIndex = nameIn.lastIndexOf('_');
        int result = underesorIndex;

        if (underesorIndex != -1)
        {
            final String possibleSuffix = nameIn.substring(underesorIndex + 1, nameIn.length());

            try
            {
                Integer.parseInt(possibleSuffix);
            }
            catch (final NumberFormatException e)
            {
                result = -1;
            }
        }

        return result;
    }

    /**
     * Gives the value after the underscore for names that have a numeric suffix, and 0 otherwise:
     * "table_3" gives 3, "table" gives 0.
     */
    private static int parseNumericSuffix(final String nameIn)
    {
        int result = 0;
        final int underesorIndex = findNumericSuffixIndex(nameIn);

        if (underesorIndex != -1)
        {
            final String possibleSuffix = nameIn.substring(underesorIndex + 1, nameIn.length());

            try
            {
                result = Integer.parseInt(possibleSuffix);
            }
            catch (final NumberFormatException e)
            {
                result = 0;
            }
        }

        return result;
    }

    /**
     * Prefix form: the start is 0, which adjustToCodePoint never moves, so only the end can back
     * off.
     */
    private static String safeSubstring(final String str, final int endIndex)
    {
        return safeSubstring(str, 0, endIndex).getSubstring();
    }

    /**
     * Both ends are moved back independently to code-point boundaries. The returned indices are
     * the adjusted ones, which compress needs in order to continue from the right place.
     */
    private static SubstringResult safeSubstring(final String str, final int startIndex, final int endIndex)
    {
        String result;

        final int safeStart = adjustToCodePoint(str, startIndex);
        final int safeEnd = adjustToCodePoint(str, endIndex);

        if (logger.isDebugEnabled() && safeStart != startIndex)
        {
            logger.debug(() -> "Backing off start index");
        }

        if (logger.isDebugEnabled() && safeEnd != endIndex)
        {
            logger.debug(() -> "Backing off end index");
        }

        result = str.substring(safeStart, safeEnd);

        return new SubstringResult(result, safeStart, safeEnd);
    }

    private static int adjustToCodePoint(final String str, final int idxIn)
    {
        int result = idxIn;
        // Only indices strictly inside the string are checked, because 0 and length are always
        // boundaries. Indices outside the string pass through unchanged, and substring then
        // throws.
        if (idxIn > 0 && idxIn < str.length())
        {
            final char thisChar = str.charAt(idxIn);
            // An index on a low surrogate moves back to its high surrogate. For "a", an emoji and
            // "b", an end index of 2 becomes 1 and gives "a".
            if (Character.isLowSurrogate(thisChar))
            {
                result = idxIn - 1;
            }
        }
        return result;
    }
}
