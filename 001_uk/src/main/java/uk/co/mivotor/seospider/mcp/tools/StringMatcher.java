package uk.co.mivotor.seospider.mcp.tools;

import java.text.Normalizer;
import java.util.regex.Pattern;

import org.apache.commons.lang3.Strings;

/**
 * Shared case-insensitive string matching for the tool layer that treats runs of
 * underscores, hyphens and whitespace as a single space.
 */
final class StringMatcher {

    /** -, spaces or underscores, normalised to spaces so "internal_html" == "Internal HTML". */
    private static final Pattern SEPARATOR_PATTERN = Pattern.compile("[_\\s-]+", Pattern.UNICODE_CHARACTER_CLASS);

    /**
     * True when any non-null element of {@code candidates} contains {@code value}, case-insensitively.
     * Null elements are skipped, never matched.
     */
    static boolean containsAnyIgnoreCase(String value, String... candidates) {
        // The value is normalised once, outside the loop; an empty normalised value matches any
        // non-null candidate.
        String normalized = normalizeText(value);
        for (String candidate : candidates) {
            if (candidate != null && Strings.CI.contains(normalizeText(candidate), normalized)) {
                return true;
            }
        }
        return false;
    }

    /** Exact, case-insensitive equality after normalisation. */
    static boolean equalsIgnoreCase(String value, String other) {
        // A null on either side reaches Normalizer.normalize, which throws.
        return Strings.CI.equals(normalizeText(value), normalizeText(other));
    }

    /** Canonical form for matching: NFC, separators to spaces, trimmed. */
    private static String normalizeText(String value) {
        String nfc = Normalizer.normalize(value, Normalizer.Form.NFC);
        // Trimming after replacement drops a leading or trailing separator, so "_html_" compares
        // as "html".
        return SEPARATOR_PATTERN.matcher(nfc).replaceAll(" ").trim();
    }
}
