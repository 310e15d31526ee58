package uk.co.mivotor.analyser.g;

import java.text.ParseException;

/**
 * Utility class for parsing. Provides various string methods.
 */
public final class ParseUtils {
    /**
     * Skip over any spaces in the string starting at the offset and return the
     * offset of the next non space character
     */
    public static int skipSpaces(final String s, final int offset) {
        int i = offset;
        // Only the space character is skipped, not tabs; an offset at or past the end is returned
        // unchanged.
        while (i < s.length() && s.charAt(i) == ' ') {
            ++i;
        }
        return i;
    }

    /**
     * @param strToCheck The string to check
     * @param chArray    An optional list of characters to check for
     * @return True if the string is enclosed by characters
     */
    public static boolean isEnclosedBy(final String strToCheck, final char... chArray) {
        final String strStripped = stripEnclosing(strToCheck, chArray);
        // True only when both an opening and a closing character were removed and the rest had no
        // whitespace to trim. A single enclosing character such as "\"" gives false, because only
        // the closing end is stripped.
        if (strStripped.length() == strToCheck.length() - 2) {
            return true;
        }
        return false;
    }

    /**
     * @param inputStr The string to check
     * @param chArray  An optional list of characters to check for
     * @return The input string with any leading or trailing characters removed
     */
    public static String stripEnclosing(final String inputStr, final char... chArray) {
        String result = inputStr;
        int startOffset = 0;
        int endOffset = inputStr.length();
        if (!inputStr.isEmpty()) {
            // A one-character string keeps its first character, so only the trailing test can
            // strip it.
            if (result.length() > 1 && containsChar(result.charAt(0), chArray)) {
                startOffset++;
            }
            if (containsChar(result.charAt(result.length() - 1), chArray)) {
                endOffset--;
            }
            result = inputStr.substring(startOffset, endOffset);
        }
        // The result is trimmed after stripping, so inner whitespace next to the enclosing
        // characters also goes.
        return result.trim();
    }

    /**
     * Split the string using the delimiter specified. Also ensure that the result
     * has the count specified, or throw an exception.
     */
    public static String[] splitExpectingCount(final String s, final String delim, final int componentCount)
            throws ParseException {
        // delim is a regex, and String.split drops trailing empty fields, so "a,b," split on ","
        // gives 2 components.
        final String[] components = s.split(delim);
        if (components.length != componentCount) {
            throwCountMismatch(componentCount, components.length, s, delim);
        }
        return components;
    }

    /**
     * Split the string using the delimiter specified. Return the first field as a
     * String
     */
    public static String firstField(final String s, final String delim, final int componentCount) {
        // componentCount is ignored here.
        String result = "";
        final String[] components = s.split(delim);
        if (0 < components.length) {
            result = components[0];
        }
        return result;
    }

    /**
     * An empty chArray never matches, so stripEnclosing then returns the input only trimmed.
     */
    public static boolean containsChar(final char c, final char... chArray) {
        boolean found = false;
        for (int idx = 0; idx < chArray.length; idx++) {
            if (c == chArray[idx]) {
                found = true;
                break;
            }
        }
        return found;
    }

    private static void throwCountMismatch(final int count1, final int count2, final String s, final String delim)
            throws ParseException {
        throw new ParseException(
                "Expected " + count1 + " components, but found " + count2 + " after a split using '" + delim + "' on " + s,
                0);
    }

}
