package uk.co.mivotor.analyser.g.b;

import java.util.Collections;
import java.util.List;
import java.util.regex.Pattern;

import uk.co.mivotor.analyser.g.ParseUtils;
import uk.co.mivotor.analyser.g.d.LogFileLineBuilder;
import uk.co.mivotor.ui.a.Translations;

/**
 * Field type for HTTP version tokens (e.g. "HTTP/1.1").
 * <p>
 * Recognises tokens like "HTTP/1.1" and treats them as metadata values in plain text logs.
 */
final class RequestHttpVersionFieldType extends AbstractFieldType {

    /** Pattern which recognises request HTTP versions (e.g. HTTP/1.0, HTTP/1.1). */
    private static final Pattern VERSION_PATTERN = Pattern.compile("HTTP/[0-9](\\.[0-9])?.*");

    /**
     * Constructs a new RequestHttpVersionFieldType with default field configuration.
     * <p>
     * Sets up the field with the REQUEST_HTTP_VERSION field kind and uses "HTTP/1.1" as the default example.
     * The field includes aliases for common HTTP version field names from various log formats.
     * </p>
     */
    RequestHttpVersionFieldType() {
        super(
                ColumnType.REQUEST_HTTP_VERSION,
                RequestHttpVersionFieldType.class.getSimpleName(),
                Translations.translate("fieldtype.httpversion"),
                "HTTP/1.1",
                List.of("cs-version"),
                Collections.emptyList());
    }

    /**
     * Extracts the version from the provided token by searching for the first slash character and taking everything after it.
     * <p>
     * No validation is performed during parsing.
     * </p>
     *
     * @param token the HTTP version string to parse
     * @param consumer the field sink to populate with HTTP version metadata
     */
    @Override
    public void parse(final String token, LogFileLineBuilder consumer) {
        // Unlike matches, parse does not remove quotes, so "\"HTTP/1.1\"" yields the version
        // "1.1\"".
        consumer.httpVersion(versionOf(token));
    }

    /**
     * Determines if the given token matches the HTTP version pattern.
     * <p>
     * Checks if the token starts with "HTTP/" followed by a pattern like "1.0" or "1.1".
     * </p>
     *
     * @param token the string to examine
     * @return true if the token represents an HTTP version, false otherwise
     */
    @Override
    public boolean isValid(final String token) {
        // Surrounding double quotes are dropped before matching, but the trailing ".*" lets
        // anything follow the version, e.g. "HTTP/1.1 extra".
        return VERSION_PATTERN.matcher(ParseUtils.stripEnclosing(token, '"')).matches();
    }

    /**
     * Extracts the version portion from an HTTP version string by finding the first slash character
     * and returning everything after it.
     * <p>
     * Examines the input string's length and content to safely extract the version number.
     * </p>
     *
     * @param token the string containing an HTTP version to extract from
     * @return the extracted HTTP version, or an empty string if no valid HTTP version is found
     */
    private static String versionOf(final String token) {
        String result = "";
        int slashIndex = token.indexOf('/');

        final int tokenLength = token.length();
        // A slash at the very end, as in "HTTP/", or no slash at all, yields an empty version
        // instead of throwing.
        if (slashIndex != -1 && slashIndex + 1 < tokenLength) {
            result = token.substring(slashIndex + 1, tokenLength);
        }

        return result;
    }
}
