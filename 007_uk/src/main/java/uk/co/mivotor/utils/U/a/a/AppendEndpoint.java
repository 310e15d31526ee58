/*
 * Handles a values append. It parses the request body as a JSON object whose "values" array holds
 * rows, and stores each row as strings in the SheetStore's current sheet. It answers with an
 * AppendValuesResponse that carries only the spreadsheet id from the path.
 */
package uk.co.mivotor.utils.U.a.a;

import com.google.api.services.sheets.v4.model.AppendValuesResponse;
import com.google.api.services.sheets.v4.model.UpdateValuesResponse;
import com.google.gson.JsonElement;
import com.google.gson.JsonParser;

import java.io.InputStream;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

final class AppendEndpoint
        implements Endpoint {
    /**
     * For example, "/v4/spreadsheets/abc/values/Sheet1!A1:append" gives group 1 "abc" and group 2
     * "Sheet1!A1". The range may contain colons, because the match must end at ":append".
     */
    private static final Pattern PATTERN = Pattern.compile("^/v4/spreadsheets/([^/]+)/values/([^/]+):append$");
    private final SheetStore store;

    AppendEndpoint(final SheetStore store) {
        this.store = store;
    }

    @Override
    public final Matcher matcher(final String path) {
        return PATTERN.matcher(path);
    }

    @Override
    public final String respond(final Matcher matcher,
                                final InputStream content) {
        // Rows are stored before the reply is built, so a failure partway through keeps the rows
        // already added.
        readValues(content);
        final var spreadsheetId = matcher.group(1);
        final var response = new AppendValuesResponse();
        response.setSpreadsheetId(spreadsheetId);
        final var updates = new UpdateValuesResponse();
        response.setUpdates(updates);
        return Route.GSON.toJson(response);
    }

    private void readValues(final InputStream stream) {
        try {
            final var json = Utf8.decode(stream.readAllBytes());
            final var valueRange = JsonParser.parseString(json).getAsJsonObject();
            final var values = valueRange.getAsJsonArray("values");
            for (int ix = 0; ix < values.size(); ++ix) {
                final var value = values.get(ix).getAsJsonArray();
                // Each cell becomes its string form, so [["a", 1]] is stored as the row ["a",
                // "1"]. A body without "values" makes getAsJsonArray return null, and the loop
                // throws.
                final var row = value.asList().stream().map(JsonElement::getAsString).toList();
                this.store.addRow(row);
            }
        } catch (Throwable t) {
            throw rethrow(t);
        }
    }

    // Rethrows a checked exception without declaring it.
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException rethrow(final Throwable thrown) throws T {
        throw (T) thrown;
    }
}
