/*
 * Answers a values read with a row-major ValueRange that echoes the requested range. Its values
 * come from EmptyValues, which is an empty list.
 */
package uk.co.mivotor.utils.U.a.a;

import com.google.api.services.sheets.v4.model.ValueRange;

import java.io.InputStream;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

final class ValuesGetEndpoint
        implements Endpoint {
    /**
     * Group 2 takes the rest of the path, slashes included:
     * "/v4/spreadsheets/abc/values/Sheet1!A1:B2" gives the range "Sheet1!A1:B2".
     */
    private static final Pattern PATTERN = Pattern.compile("^/v4/spreadsheets/([^/]+)/values/(.+)$");

    @Override
    public final Matcher matcher(final String path) {
        return PATTERN.matcher(path);
    }

    @Override
    public final String respond(final Matcher matcher,
                                final InputStream ignored) {
        final var range = matcher.group(2);
        final var response = new ValueRange();
        response.setMajorDimension("ROWS");
        response.setRange(range);
        response.setValues(EmptyValues.getValues());
        return Route.GSON.toJson(response);
    }
}
