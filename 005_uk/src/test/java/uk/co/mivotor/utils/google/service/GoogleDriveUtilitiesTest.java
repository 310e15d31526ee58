/*
 * Builds a Drive client over a mock HTTP transport and looks up a report path against it; no
 * network is used. The transport answers every request by filtering FILES against the mimeType,
 * name and parent clauses of the request's q parameter. Each request gets a JSON list of the ids
 * that match, so the lookup sees only what those clauses select.
 */
package uk.co.mivotor.utils.google.service;

import static org.junit.jupiter.api.Assertions.assertEquals;

import com.google.api.client.http.LowLevelHttpRequest;
import com.google.api.client.json.gson.GsonFactory;
import com.google.api.client.testing.http.MockHttpTransport;
import com.google.api.client.testing.http.MockLowLevelHttpRequest;
import com.google.api.client.testing.http.MockLowLevelHttpResponse;
import com.google.api.services.drive.Drive;

import java.io.File;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.List;
import java.util.Optional;
import java.util.regex.Matcher;
import java.util.regex.Pattern;
import java.util.stream.Collectors;

import org.junit.jupiter.api.Test;

/**
 * Looking up an exported report on a stand-in Drive that answers list queries from its own files.
 */
class GoogleDriveUtilitiesTest {

    /**
     * Drive's mime types for folders and spreadsheets, compared with the mimeType clause of each
     * query.
     */
    private static final String FOLDER = "application/vnd.google-apps.folder";
    private static final String SHEET = "application/vnd.google-apps.spreadsheet";

    // id, name, mime type, parent id
    private static final List<String[]> FILES = List.of(
            new String[] {"archive", "archive", FOLDER, "root"},
            new String[] {"archived-reports", "reports", FOLDER, "archive"},
            new String[] {"archived-crawl", "crawl", SHEET, "archived-reports"});

    @Test
    void aReportPathStartsAtTheDriveRoot() throws Exception {
        // Drive holds archive/reports/crawl, but no reports folder at its root.
        final Optional<String> id = GoogleDriveUtilities.getExistingSpreadsheetId(standInDrive(),
                new File("reports" + File.separator + "crawl.csv"));

        // The lookup must report that no spreadsheet exists.
        assertEquals(Optional.empty(), id);
    }

    private static Drive standInDrive() {
        final MockHttpTransport transport = new MockHttpTransport() {
            @Override
            public LowLevelHttpRequest buildRequest(final String method, final String url) {
                // Keeps only the value of the q parameter and URL-decodes it; for a URL with no q,
                // replaceAll finds no match and returns the whole URL unchanged.
                final String query = URLDecoder.decode(url.replaceAll(".*[?&]q=([^&]*).*", "$1"),
                        StandardCharsets.UTF_8);
                // A file matches only if its mime type and name equal the quoted values, so a
                // query without a mimeType or name clause matches nothing. With no parents clause
                // any parent matches; with one, the clause must equal the file's parent id.
                final String files = FILES.stream()
                        .filter(f -> f[2].equals(clause(query, "mimeType=")) && f[1].equals(clause(query, "name=")))
                        .filter(f -> clause(query, "parents in ") == null || f[3].equals(clause(query, "parents in ")))
                        .map(f -> "{\"id\":\"" + f[0] + "\"}")
                        .collect(Collectors.joining(","));
                // The body has the form {"files":[{"id":"..."}]}, with an empty list when nothing
                // matches.
                return new MockLowLevelHttpRequest(url).setResponse(new MockLowLevelHttpResponse()
                        .setContentType("application/json")
                        .setContent("{\"files\":[" + files + "]}"));
            }
        };
        // No request initializer is given, so requests carry no credentials.
        return new Drive.Builder(transport, GsonFactory.getDefaultInstance(), null)
                .setApplicationName("test")
                .build();
    }

    /**
     * Returns the first double-quoted value that directly follows key, or null. For the query
     * name="reports" and mimeType="x", clause(query, "name=") returns reports.
     */
    private static String clause(final String query, final String key) {
        final Matcher matcher = Pattern.compile(Pattern.quote(key) + "\"([^\"]*)\"").matcher(query);
        return matcher.find() ? matcher.group(1) : null;
    }
}
