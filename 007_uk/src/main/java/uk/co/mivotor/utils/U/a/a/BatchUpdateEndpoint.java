/*
 * Accepts a spreadsheet batch update without reading or applying the body, and replies with a
 * BatchUpdateSpreadsheetResponse holding only the id from the path.
 */
package uk.co.mivotor.utils.U.a.a;

import com.google.api.services.sheets.v4.model.BatchUpdateSpreadsheetResponse;

import java.io.InputStream;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

final class BatchUpdateEndpoint
        implements Endpoint {
    /**
     * "/v4/spreadsheets/abc:batchUpdate" gives group 1 "abc"; a slash after the id fails the
     * match.
     */
    private static final Pattern PATTERN = Pattern.compile("^/v4/spreadsheets/([^/]+):batchUpdate$");

    @Override
    public final Matcher matcher(final String path) {
        return PATTERN.matcher(path);
    }

    @Override
    public final String respond(final Matcher matcher,
                                final InputStream content) {
        final var spreadsheetId = matcher.group(1);
        final var response = new BatchUpdateSpreadsheetResponse();
        response.setSpreadsheetId(spreadsheetId);
        return Route.GSON.toJson(response);
    }
}
