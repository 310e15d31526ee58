package uk.co.mivotor.utils.google.service;

import com.google.api.services.drive.Drive;
import com.google.api.services.drive.model.About;
import com.google.api.services.drive.model.FileList;
import com.google.api.services.sheets.v4.Sheets;
import com.google.api.services.sheets.v4.model.AppendValuesResponse;
import com.google.api.services.sheets.v4.model.DataFilter;
import com.google.api.services.sheets.v4.model.GetSpreadsheetByDataFilterRequest;
import com.google.api.services.sheets.v4.model.GridProperties;
import com.google.api.services.sheets.v4.model.GridRange;
import com.google.api.services.sheets.v4.model.Spreadsheet;
import com.google.api.services.sheets.v4.model.ValueRange;

import java.io.File;
import java.io.IOException;
import java.net.URL;
import java.util.ArrayList;
import java.util.List;
import java.util.Optional;
import java.util.function.BooleanSupplier;
import java.util.regex.Matcher;

import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;

import uk.co.mivotor.utils.api.google.GoogleDriveAccountConfig;
import uk.co.mivotor.utils.googledrive.SheetsUrlParser;
import uk.co.mivotor.utils.utils.ObjectUtils;

/**
 * Static helpers for the Drive and Sheets services. Every remote call goes through
 * GoogleRequestExecutor, and an empty result from it is treated as not found or zero.
 */
public final class GoogleDriveUtilities {

    private static final Logger LOGGER = LogManager.getLogger(GoogleDriveUtilities.class.getName());

    private GoogleDriveUtilities() {
    }

    /**
     * Creates a new Spreadsheet document on Google Drive with the same name of the specified report file. If the file
     * contains any parent directory names, they will be created as subdirectories within the Google Drive root
     * directory.
     *
     * @param drive  the authenticated drive service to create the file with
     * @param report report file to use as a reference to create a new Google Sheets reports with the same name
     * @return the ID of the newly created Google Sheets report
     * @throws IOException if an error occurred when creating the file on Google Drive
     */
    public static String createSpreadsheet(final Drive drive, final File report) throws IOException {

        // Create any parent directories if necessary
        final List<String> parentPaths = getParentPathSegments(report);
        // Each segment is looked up under the previous folder's id and created if it is absent.
        // For a/b/report.csv this gives folder a at the root, then b inside a, then the sheet
        // "report" inside b.
        Drive service = drive;
        // An empty parent id means the Drive root: no parents are set and the query is limited to
        // the root folder.
        String parentPathId = "";
        for (final String path : parentPaths) {
            final Optional<String> folderId = findFolder(service, parentPathId, path);
            parentPathId = folderId.isPresent() ? folderId.get() : createFile(service, parentPathId, path,
                    "application/vnd.google-apps.folder");
        }
        return createFile(drive, parentPathId, stripExtension(report.getName()),
                "application/vnd.google-apps.spreadsheet");
    }

    public static GridProperties getSpreadsheetSheetGridProperties(final Sheets service,
                                                                   final String spreadsheetId,
                                                                   final Integer sheetId) throws IOException {
        final GetSpreadsheetByDataFilterRequest requestBody = new GetSpreadsheetByDataFilterRequest();
        // The end indexes of 0 limit the grid data to nothing, so only the properties of the one
        // filtered sheet come back. That sheet is read with get(0).
        requestBody.setIncludeGridData(true).setDataFilters(
                List.of(
                        new DataFilter()
                                .setGridRange(new GridRange()
                                        .setSheetId(sheetId)
                                        .setEndColumnIndex(0)
                                        .setEndRowIndex(0)
                                )
                )
        );
        return GoogleRequestExecutor.execute(service
                .spreadsheets().getByDataFilter(spreadsheetId, requestBody))
                .orElseThrow(() ->
                        new IOException("Unable to get sheet properties, exponential backoff failed"))
                .getSheets()
                .get(0)
                .getProperties()
                .getGridProperties();
    }

    /**
     * Write header and data rows to the specified Google Sheets document, starting from cell A1.
     *
     * @param sheetsService the Sheets service used to write data to the specified Spreadsheet
     * @param sheetId       the ID of the Spreadsheet to write data to
     * @param rows          A collection of rows containing data to write to the sheet, where each row is a list of
     *                      values for a each column
     * @return the number of rows updated
     * @throws IOException if writing to the sheet failed
     */
    public static int writeSpreadsheet(final Sheets sheetsService, final String sheetId,
                                       final List<List<Object>> rows) throws IOException {
        int rowsUpdated = 0;
        // With no rows no request is sent and 0 is returned.
        if (!rows.isEmpty()) {
            final ValueRange request = new ValueRange().setValues(rows);
            // Append writes after the last row of the table found from A1, not at A1 itself.
            // USER_ENTERED makes Sheets parse values as if typed, for example "=SUM(...)" or
            // dates.
            final Optional<AppendValuesResponse> response = GoogleRequestExecutor.execute(sheetsService.spreadsheets()
                    .values()
                    .append(sheetId, "A1", request)
                    .setValueInputOption("USER_ENTERED"));
            if (response.isPresent()) {
                // If the backoff gives up or the response reports no count, the result is 0.
                rowsUpdated = ObjectUtils.defaultIfNull(response.get().getUpdates().getUpdatedRows(), () -> 0);
            }
        }
        return rowsUpdated;
    }

    /**
     * Determines if the spreadsheet with the specified ID is empty
     *
     * @param sheetsService the sheets service to use when checking values
     * @param sheetId       the ID of the Spreadsheet to check
     * @return true if there are no values in the first sheet of the specified spreadsheet; false otherwise
     * @throws IOException if there was an issue fetching values from the specified spreadsheet
     */
    public static boolean isEmpty(final Sheets sheetsService, final String sheetId) throws IOException {
        // If either fetch comes back empty after backoff, the sheet is reported as empty.
        boolean isEmpty = true;
        final Optional<Spreadsheet> spreadsheet = GoogleRequestExecutor
                .execute(sheetsService.spreadsheets().get(sheetId));
        if (spreadsheet.isPresent()) {
            final String sheetTitle = spreadsheet.get().getSheets().get(0).getProperties().getTitle();
            final Optional<ValueRange> valueRange = GoogleRequestExecutor
                    .execute(sheetsService.spreadsheets().values().get(sheetId, "'" + sheetTitle + "'"));
            if (valueRange.isPresent()) {
                isEmpty = valueRange.get().getValues() == null || valueRange.get().getValues().isEmpty();
            }
        }
        return isEmpty;
    }

    /**
     * Read a Google Sheet into a {@link List} of {@link List}s
     *
     * @param sheetsClient Sheets client
     * @param url          URL of the Google Sheet
     * @return {@link List} of {@link List}s of {@link String}s for each cell in the Google Sheet
     * @throws IOException possible on Google client calls
     */
    public static List<List<String>> readSheet(final Sheets sheetsClient, final URL url) throws IOException {
        final String urlStr = url.toString();
        final String spreadsheetId = SheetsUrlParser.extractSpreadsheetId(urlStr);
        int sheetId = SheetsUrlParser.extractGid(urlStr);

        // -1 means the URL named no specific sheet: the first sheet is read
        if (sheetId == -1) {
            sheetId = GoogleRequestExecutor.execute(sheetsClient.spreadsheets().get(spreadsheetId))
                    .flatMap(spreadsheet -> spreadsheet.getSheets().stream().findFirst())
                    .map(sheet -> sheet.getProperties().getSheetId())
                    .orElse(0);
        }

        final int finalSheetId = sheetId;
        final Optional<String> maybeSheetName = GoogleRequestExecutor
                .execute(sheetsClient.spreadsheets().get(spreadsheetId))
                .map(spreadsheet -> spreadsheet.getSheets().stream()
                        .filter(sheet -> sheet.getProperties().getSheetId().equals(finalSheetId))
                        .findFirst()
                        .orElse(spreadsheet.getSheets().getFirst())
                        .getProperties()
                        .getTitle());

        final List<List<String>> values = new ArrayList<>();
        if (maybeSheetName.isPresent()) {
            final String sheetName = maybeSheetName.get();
            LOGGER.info("Found Google Sheet for spreadsheetId '{}', sheetId '{}', sheetName '{}'",
                    spreadsheetId, sheetId, sheetName);
            final Optional<ValueRange> response = GoogleRequestExecutor
                    .execute(sheetsClient.spreadsheets().values().get(spreadsheetId, sheetName));
            response.map(ValueRange::getValues).ifPresent(rows -> rows.forEach(row -> {
                final List<String> newRow = new ArrayList<>();
                // Every cell is expected to come back as a String
                row.forEach(cell -> newRow.add((String) cell));
                values.add(newRow);
            }));
        }
        return values;
    }

    /**
     * Attempts to delete a spreadsheet with the supplied Drive ID
     *
     * @param drive         the Drive service to use to attempt spreadsheet delete
     * @param spreadsheetId the spreadsheet ID to delete
     */
    public static void deleteSpreadsheet(final Drive drive, final String spreadsheetId) {
        try {
            LOGGER.info("Deleting spreadsheet with Id: {}", spreadsheetId);
            // Failures are only logged; the caller is never told whether the delete worked.
            GoogleRequestExecutor.execute(drive.files().delete(spreadsheetId));
        } catch (final IOException e) {
            LOGGER.warn("Could not delete spreadsheet with Id {}: {}", spreadsheetId, e);
        }
    }

    /**
     * Gets the Google Drive account details of the signed in User
     *
     * @param drive the Drive service wrapper to use to get information from Google
     * @return an instance of GoogleDriveAccountConfig that has the user account information
     * @throws IOException if information could not be retrieved
     */
    public static Optional<GoogleDriveAccountConfig> getAccountDetails(Drive drive) throws IOException {
        GoogleDriveAccountConfig accountConfig = null;
        // Only the user field is requested, to keep the response small.
        final Optional<About> account = GoogleRequestExecutor.execute(drive.about().get().setFields("user"));
        if (account.isPresent()) {
            final About value = account.get();
            accountConfig = new GoogleDriveAccountConfig(value.getUser().getDisplayName(),
                    value.getUser().getEmailAddress());
        }
        return Optional.ofNullable(accountConfig);
    }

    /**
     * Folder created in Google Drive that the job file will save the report into
     *
     * @return The Google Drive folder name
     */
    public static String getSpiderDriveFolderName() {
        return "Screaming Frog SEO Spider";
    }

    /**
     * Checks for an existing report on Google Drive with a matching file path. If a report already exists at the
     * specified file path, the user will be asked whether to overwrite it or not.
     *
     * @param reportFile   The local File representation of the report that will be exported to Google Drive
     * @param drive        The Drive API connection used to check for an existing report on Google Drive
     * @param allowOverite Prompt the user to allow or cancel overwriting an existing report on Google Drive
     * @return true if export should be cancelled; false otherwise
     * @throws GoogleDriveException if an API error occurred when checking for an existing file
     */
    public static boolean shouldCancelDueToExistingSpreadsheet(final File reportFile,
                                                               final Drive drive,
                                                               final BooleanSupplier allowOverite)
            throws GoogleDriveException {
        boolean cancel = false;
        try {
            final Optional<String> spreadsheetId = getExistingSpreadsheetId(drive, reportFile);
            if (spreadsheetId.isPresent()) {
                // The supplier is only called when a matching spreadsheet exists. A false answer
                // cancels the export.
                if (!allowOverite.getAsBoolean()) {
                    cancel = true;
                }
            }
        } catch (final IOException e) {
            LOGGER.warn(() -> "Swallowing exception: " + e, e);
            throw new GoogleDriveException(e);
        }
        return cancel;
    }

    /**
     * Checks for an existing folder on Google Drive with a matching report file path. If the folder already exists, the
     * user will be asked whether to continue with export or not.
     *
     * @param reportFile  The local File representation of the report that will be exported to Google Drive
     * @param drive       The Drive API connection used to check for an existing folder on Google Drive
     * @param allowExport Prompt the user to continue or cancel the export into the existing folder
     * @return true if export should be cancelled; false otherwise
     * @throws GoogleDriveException if an API error occurred when checking for an existing folder
     */
    public static boolean shouldCancelDueToExistingFolder(final File reportFile,
                                                          final Drive drive,
                                                          final BooleanSupplier allowExport)
            throws GoogleDriveException {
        boolean cancel = false;
        try {
            // Here the whole report path is treated as folder names, unlike the spreadsheet
            // lookup, which uses only the parent directories.
            final Optional<String> directory = findFolderPath(drive, splitPath(reportFile.getPath()));
            if (directory.isPresent()) {
                if (!allowExport.getAsBoolean()) {
                    cancel = true;
                }
            }
        } catch (final IOException e) {
            LOGGER.warn("Swallowing exception: " + e, e);
            throw new GoogleDriveException(e);
        }
        return cancel;
    }

    /**
     * Gets the Id of a spreadsheet report with the specified file name if it exists under the specified path
     *
     * @param drive  the Drive service wrapper to use to query for an existing spreadsheet report
     * @param reportFile the file that corresponds to the report that will be created to Google Drive
     * @return an Optional that contains the spreadsheet Id if a report already exists; otherwise empty
     * @throws IOException if an error occurred when querying the Google Drive API
     */
    public static Optional<String> getExistingSpreadsheetId(final Drive drive, final File reportFile)
            throws IOException {
        // A double quote would end the quoted name in the Drive query, so it is rejected here.
        if (reportFile.getName().contains("\"")) {
            throw new IOException("Illegal character in file name: '\"'");
        }
        Optional<String> reportId = Optional.empty();
        // For a file with no parent directories the segment list is empty, findFolderPath returns
        // empty, and so no spreadsheet is ever found.
        final Optional<String> folderId = findFolderPath(drive, getParentPathSegments(reportFile));
        if (folderId.isPresent()) {
            final String folder = folderId.get();
            final String query = new QueryBuilder()
                    .mimeType("application/vnd.google-apps.spreadsheet")
                    .parentId(folder)
                    .name(stripExtension(reportFile.getName()))
                    .notTrashed()
                    .build();
            reportId = queryFirstId(drive, query);
        }
        return reportId;
    }

    /**
     * Gets the Id of the first sheet of the specified Spreadsheet
     *
     * @param sheetsService Sheets API
     * @param spreadsheetId Spreadsheet Id
     * @return the sheet Id
     * @throws IOException if an error occurs when accessing the Google Sheets API
     */
    public static Integer getFirstSheetIdForSpreadsheet(final Sheets sheetsService, final String spreadsheetId)
            throws IOException {
        final Sheets.Spreadsheets.Get request = sheetsService.spreadsheets().get(spreadsheetId);
        return GoogleRequestExecutor.execute(request)
                .map(response -> response.getSheets()
                        .stream()
                        .findFirst()
                        .map(sheet -> sheet.getProperties().getSheetId())
                        .orElse(0))
                .orElse(0);
    }

    /**
     * Gets the URL of the specified report on Google Drive, if a report with the specified file name already exists.
     *
     * @param drive  the Drive service wrapper to use to query for an existing spreadsheet
     * @param reportFile the File representation of the report that will be created to Google Sheets
     * @return an optional URL to a Google Sheets report if it already exists; otherwise empty
     * @throws IOException if an error occurred when querying the Google Drive API
     */
    public static Optional<String> getSheetsURL(final Drive drive, final File reportFile) throws IOException {
        return getExistingSpreadsheetId(drive, reportFile)
                .map(id -> String.format("https://docs.google.com/spreadsheets/d/%s/view", id));
    }

    /**
     * Gets the URL of the specified folder on Google Drive, if a folder with the specified file name already exists.
     *
     * @param drive         the Drive service wrapper to use to query for an existing folder
     * @param folderPath the file path representation of the desired folder
     * @return an optional URL to a Google Drive folder if it already exists; otherwise empty
     * @throws IOException if an error occurred when querying the Google Drive API
     */
    public static Optional<String> getFolderUrl(final Drive drive, final File folderPath) throws IOException {
        return findFolderPath(drive, splitPath(folderPath.getPath()))
                .map(id -> String.format("https://drive.google.com/drive/folders/%s", id));
    }

    /**
     * The name must contain a dot; otherwise lastIndexOf gives -1 and substring throws. Only the
     * last extension is removed: "a.b.csv" becomes "a.b".
     */
    private static String stripExtension(final String name) {
        return name.substring(0, name.lastIndexOf('.'));
    }

    /**
     * Gets a list of parent path segments (directory names) of the specified File. If the file does not have a parent
     * directory, an empty list will be returned.
     *
     * @param file the file to get directory names in the path to
     * @return a list of directory names in the order of what is specified by the specified File
     */
    private static List<String> getParentPathSegments(final File file) {
        final File parentDirectory = file.getParentFile();
        if (parentDirectory != null) {
            return splitPath(parentDirectory.getPath());
        }
        return List.of();
    }

    /**
     * Splits the directory names within the specified path and returns a list in the order corresponding to what the
     * path specifies.
     *
     * @param path a path to split into directory names
     * @return A list containing the directory names in order specified by the specified path
     */
    private static List<String> splitPath(final String path) {
        // The separator is passed to split as a regex. On Windows it is a backslash, which must be
        // escaped to match literally.
        return List.of(path.split(Matcher.quoteReplacement(System.getProperty("file.separator"))));
    }

    /**
     * Creates a file with the specified name on Google Drive under the specified parent ID.
     *
     * @param drive    the Drive service wrapper to use when creating the file
     * @param parentId the parent ID of the file to create
     * @param name     the name of the file to create
     * @param fileType the MIME type of the file to create
     * @return the Google Drive ID of the newly created file
     * @throws IOException if an error occurred when creating the file
     */
    private static String createFile(final Drive drive,
                                     final String parentId,
                                     final String name,
                                     final String fileType) throws IOException {
        final String id;
        try {
            final com.google.api.services.drive.model.File fileMetadata =
                    new com.google.api.services.drive.model.File();
            fileMetadata.setName(name);
            fileMetadata.setMimeType(fileType);
            if (!parentId.isEmpty()) {
                fileMetadata.setParents(List.of(parentId));
            }
            final Optional<com.google.api.services.drive.model.File> file = GoogleRequestExecutor.execute(drive
                    .files()
                    .create(fileMetadata)
                    .setFields("id"));
            // If the backoff gives up without an exception, the id is an empty string. Callers
            // would then treat it as the Drive root.
            id = file.isPresent() ? file.get().getId() : "";
            LOGGER.info("Created '{}' with Id: {}", name, id);
        } catch (final IOException e) {
            LOGGER.warn("Could not create '{}': {}", name, e);
            throw e;
        }
        return id;
    }

    /**
     * Gets the Google Drive ID of the last folder in a series of child folders of the Google Drive root directory,
     * corresponding to the list of the order specified by the specified path segments.
     *
     * @param drive the Drive service wrapper to use to find the specified folder path
     * @param paths the series of nested folder names to find within the Google Drive root directory
     * @return an optional Google Drive ID of the last folder in the specified list of path segments if the folder
     * path could be found; otherwise empty
     * @throws IOException if an error occurred when querying the Google Drive API
     */
    private static Optional<String> findFolderPath(final Drive drive, final List<String> paths) throws IOException {
        // An empty segment list returns empty, so the root itself is never reported as found.
        Optional<String> id = Optional.empty();
        String parentId = "";
        for (final String path : paths) {
            id = findFolder(drive, parentId, path);
            if (id.isPresent()) {
                parentId = id.get();
            } else {
                // A missing level ends the search; a deeper folder with the same name elsewhere is
                // not matched.
                id = Optional.empty();
                break;
            }
        }
        return id;
    }

    /**
     * Finds the ID of a Google Drive folder with the specified name, inside the folder with the specified parent ID
     *
     * @param drive    the Drive service wrapper to use to find this folder
     * @param parentId the parent ID of the folder that contains the folder to find
     * @param folder   the name of the folder to find
     * @return an optional folder ID of the desired folder if found; otherwise an empty
     * @throws IOException if an error occurred when querying the Google Drive API
     */
    private static Optional<String> findFolder(final Drive drive, final String parentId, final String folder)
            throws IOException {
        final String query = new QueryBuilder()
                .mimeType("application/vnd.google-apps.folder")
                .parentId(parentId)
                .name(folder)
                .notTrashed()
                .build();
        return queryFirstId(drive, query);
    }

    /**
     * Executes a Google Drive API query to list files and folders that meet the specified query parameters. Returns
     * the Google Drive ID of the first result if there are any.
     *
     * @param drive the Drive service wrapper to use to send the query request
     * @param query the criteria used to query the Google Drive API
     * @return an optional Google Drive ID of the first resulting file or folder; otherwise empty if there were no
     * results
     * @throws IOException if an error occurred when querying the Google Drive API
     */
    private static Optional<String> queryFirstId(final Drive drive, final String query) throws IOException {
        Optional<String> id = Optional.empty();
        try {
            // Only the first match is used. When several non-trashed items share a name and
            // parent, the API's ordering decides which one.
            final Optional<FileList> result = GoogleRequestExecutor.execute(drive.files().list()
                    .setQ(query)
                    .setSpaces("drive")
                    .setFields("files(id, name, mimeType, parents)"));
            if (result.isPresent()) {
                final StringBuilder sb = new StringBuilder();
                result.get().getFiles().forEach(sb::append);
                LOGGER.debug(() -> String.format("Query \"%s\": %s", query, sb));
                final Optional<com.google.api.services.drive.model.File> firstFile = result.get()
                        .getFiles()
                        .stream()
                        .findFirst();
                if (firstFile.isPresent()) {
                    id = Optional.of(firstFile.get().getId());
                }
            }
        } catch (final IOException e) {
            LOGGER.warn("Query failed '{}': {}", query, e, e);
            throw e;
        }
        return id;
    }

    /**
     * Clauses are joined with "and" in the order they were added. Values are placed inside double
     * quotes with no escaping.
     */
    private static final class QueryBuilder {

        private final List<String> clauses = new ArrayList<>();

        public QueryBuilder mimeType(final String mimeType) {
            clauses.add(String.format("mimeType=\"%s\"", mimeType));
            return this;
        }

        public QueryBuilder parentId(final String parentId) {
            // An empty parent id limits the search to the Drive root folder.
            clauses.add(String.format("parents in \"%s\"", parentId.isEmpty() ? "root" : parentId));
            return this;
        }

        public QueryBuilder notTrashed() {
            clauses.add("trashed = false");
            return this;
        }

        public QueryBuilder name(final String name) {
            clauses.add(String.format("name=\"%s\"", name));
            return this;
        }

        public String build() {
            return String.join(" and ", clauses);
        }

    }

}
