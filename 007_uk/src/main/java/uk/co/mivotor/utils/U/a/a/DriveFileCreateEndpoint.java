/*
 * Handles Drive file creation by reading the JSON body. For any mimeType not ending in "folder",
 * it creates a sheet of that name in the SheetStore, which also makes it the sheet later appends
 * write to. The reply is a File whose id is always the literal "spreadsheetId".
 */
package uk.co.mivotor.utils.U.a.a;

import com.google.api.services.drive.model.File;
import com.google.gson.JsonParser;

import java.io.InputStream;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

final class DriveFileCreateEndpoint
        implements Endpoint {
    private static final Pattern PATTERN = Pattern.compile("^/drive/v3/files.*$");
    private final SheetStore store;

    DriveFileCreateEndpoint(final SheetStore store) {
        this.store = store;
    }

    @Override
    public final Matcher matcher(final String path) {
        return PATTERN.matcher(path);
    }

    @Override
    public final String respond(final Matcher matcher,
                                final InputStream content) {
        registerFile(content);
        final var response = new File();
        response.setId("spreadsheetId");
        return Route.GSON.toJson(response);
    }

    private void registerFile(final InputStream content) {
        try {
            final var json = Utf8.decode(content.readAllBytes());
            final var file = JsonParser.parseString(json).getAsJsonObject();
            // A body without "mimeType" or "name" makes getAsJsonPrimitive return null, and the
            // resulting exception is rethrown unchecked.
            final var mimeType = file.getAsJsonPrimitive("mimeType").getAsString();
            final var name = file.getAsJsonPrimitive("name").getAsString();
            // For example, "application/vnd.google-apps.folder" is skipped, while any other
            // mimeType creates the sheet. Reusing a name replaces that sheet's rows with an empty
            // list.
            if (!mimeType.endsWith("folder")) {
                store.createSheet(name);
            }
        } catch (Throwable t) {
            throw rethrow(t);
        }
    }

    // Rethrows a checked exception without declaring it.
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException rethrow(final Throwable thrown) throws T {
        // T is erased, so the cast does nothing at run time and the original throwable propagates
        // unchanged.
        throw (T) thrown;
    }
}
