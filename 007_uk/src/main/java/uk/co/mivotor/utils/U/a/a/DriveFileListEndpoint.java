/*
 * Answers any Drive files GET with a FileList whose file list is empty, ignoring the path, query
 * and body, so every lookup finds no files.
 */
package uk.co.mivotor.utils.U.a.a;

import com.google.api.services.drive.model.FileList;

import java.io.InputStream;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

final class DriveFileListEndpoint
        implements Endpoint {
    /**
     * This endpoint is alone in its route, so this pattern accepts every path under the files
     * context.
     */
    private static final Pattern PATTERN = Pattern.compile("^/drive/v3/files.*$");

    @Override
    public final Matcher matcher(final String path) {
        return PATTERN.matcher(path);
    }

    @Override
    public final String respond(final Matcher matcher,
                                final InputStream ignored) {
        final var response = new FileList();
        response.setFiles(List.of());
        return Route.GSON.toJson(response);
    }
}
