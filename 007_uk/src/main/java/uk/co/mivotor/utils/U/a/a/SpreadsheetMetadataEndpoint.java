/*
 * Answers a GET for spreadsheet metadata with the fixed description built by
 * SpreadsheetMetadataRoute.
 */
package uk.co.mivotor.utils.U.a.a;

import java.io.InputStream;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

final class SpreadsheetMetadataEndpoint
        implements Endpoint {
    /**
     * Route uses matches(), so "/v4/spreadsheets/abc" matches, but
     * "/v4/spreadsheets/abc/values/A1" does not.
     */
    private static final Pattern PATTERN = Pattern.compile("^/v4/spreadsheets/([^/]+)");

    @Override
    public final Matcher matcher(final String path) {
        return PATTERN.matcher(path);
    }

    @Override
    public final String respond(final Matcher matcher,
                                final InputStream ignored) {
        final var spreadsheetId = matcher.group(1);
        return SpreadsheetMetadataRoute.spreadsheetJson(spreadsheetId);
    }
}
