/*
 * Answers a getByDataFilter POST by ignoring the filter in the body and returning the same fixed
 * metadata as a metadata GET.
 */
package uk.co.mivotor.utils.U.a.a;

import java.io.InputStream;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

final class GetByDataFilterEndpoint
        implements Endpoint {
    /**
     * "/v4/spreadsheets/abc:getByDataFilter" yields the id "abc".
     */
    private static final Pattern PATTERN = Pattern.compile("^/v4/spreadsheets/([^/]+):getByDataFilter$");

    @Override
    public final Matcher matcher(final String path) {
        return PATTERN.matcher(path);
    }

    @Override
    public final String respond(final Matcher matcher,
                                final InputStream content) {
        final var spreadsheetId = matcher.group(1);
        return SpreadsheetMetadataRoute.spreadsheetJson(spreadsheetId);
    }
}
