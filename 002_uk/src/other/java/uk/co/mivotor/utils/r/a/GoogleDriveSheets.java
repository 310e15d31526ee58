package uk.co.mivotor.utils.r.a;

import com.google.api.services.drive.Drive;
import com.google.api.services.drive.model.About;
import com.google.api.services.drive.model.FileList;
import com.google.api.services.sheets.v4.Sheets;
import com.google.api.services.sheets.v4.model.AppendValuesResponse;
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

import lombok.SneakyThrows;

import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;

import uk.co.mivotor.utils.api.google.GoogleDriveAccountConfig;
import uk.co.mivotor.utils.utils.Values;

/**
 * This exposes methods necessary to implement exporting data to Google Sheets and provide URLs to access the data.
 * <p>
 * Note: Files are identified by the path of their parent folder within Google Drive
 */
public final class GoogleDriveSheets {

  @SuppressWarnings("java:S1312")
  private static final Logger LOGGER = LogManager.getLogger(GoogleDriveSheets.class);

  private GoogleDriveSheets() {
    // Intentional; utility class
  }

  /**
   * Create a spreadsheet for the file specified, getting or creating its parent folders
   *
   * @param driveClient the Google drive client to use (including authorization, etc)
   * @param emptyFile   the file to create a spreadsheet for
   * @return the spreadsheet Id generated for the passed file
   * @throws IOException possible on Google client calls
   */
  public static String getOrCreateSpreadsheet(Drive driveClient, File emptyFile) throws IOException {
    // An empty parent id means no parent, so the first segment is looked up and created at the
    // Drive root.
    String parentId = "";
    List<String> parentSegments = parentPathSegments(emptyFile);

    Drive localClient = driveClient;
    // Walks the folder chain from the root, reusing each folder found by name and creating only
    // the missing ones, so repeat calls do not duplicate folders that already exist.
    for (String segment : parentSegments) {
      Optional<String> folderId = findFolder(localClient, parentId, segment);
      parentId = folderId.isPresent()
          ? folderId.get()
          : createFile(localClient, parentId, segment, "application/vnd.google-apps.folder");
    }

    // The spreadsheet is always created, never looked up, so calling this twice for the same file
    // yields two spreadsheets with the same name; callers check spreadsheetExists first when that
    // matters.
    return createFile(driveClient, parentId, stripExtension(emptyFile.getName()),
                      "application/vnd.google-apps.spreadsheet");
  }

  /**
   * Append rows.
   *
   * @param sheetsClient  the sheets client to use (including authorization, etc)
   * @param spreadsheetId the spreadsheet ID to append to
   * @param rows          the rows to append
   * @param sheetName     the name of the sheet within the spreadsheet
   * @return the number of rows appended
   * @throws IOException possible on Google client calls
   */
  public static int appendRows(Sheets sheetsClient, String spreadsheetId, List<List<Object>> rows, String sheetName)
      throws IOException {
    int numRowsAdded = 0;
    if (!rows.isEmpty()) {
      ValueRange valueRange = new ValueRange().setValues(rows);
      // The sheet name is single-quoted so that names with spaces or punctuation are read as one
      // sheet in A1 notation rather than as a cell range.
      String range = "'" + sheetName + "'";
      Optional<AppendValuesResponse> response = id185793919.id1986286646(sheetsClient.spreadsheets().values()
                                                               .append(spreadsheetId, range, valueRange)
                                                               .setValueInputOption("USER_ENTERED"));
      if (response.isPresent()) {
        // A null updated-row count from the response is read as zero rows added.
        numRowsAdded =
            Values.getOrElse(response.get().getUpdates().getUpdatedRows(), () -> 0);
      }
    }

    return numRowsAdded;
  }

  /**
   * Clear sheet.
   *
   * @param sheetsClient  the sheets client to use (including authorization, etc)
   * @param spreadsheetId the spreadsheet ID to clear
   * @param sheetName     the name of the sheet within the spreadsheet
   * @throws IOException possible on Google client calls
   */
  public static void clearSheet(Sheets sheetsClient, String spreadsheetId, String sheetName) throws IOException {

    // Build a new request for the Google Sheets API
    id1434253325 request = new id1434253325(sheetsClient);
    request.id1986286646(sheetName);

    id185793919.id1986286646(request.id142006137(spreadsheetId));
  }

  public static boolean isSheetEmpty(Sheets sheetsClient, String spreadsheetId) throws IOException {
    boolean isEmpty = true;

    Optional<Spreadsheet> spreadsheet = id185793919.id1986286646(sheetsClient.spreadsheets().get(spreadsheetId));
    if (spreadsheet.isPresent()) {
      // Only the first sheet (index 0) is checked; this throws if the spreadsheet has no sheets.
      String sheetName = spreadsheet.get()
          .getSheets()
          .get(0)
          .getProperties()
          .getTitle();

      Optional<ValueRange> response = id185793919.id1986286646(sheetsClient.spreadsheets()
                                                     .values()
                                                     .get(spreadsheetId, "'" + sheetName + "'"));
      if (response.isPresent()) {
        ValueRange valueRange = response.get();
        // The API leaves values null rather than empty when the range holds no data, so both cases
        // mean empty.
        isEmpty = valueRange.getValues() == null
            || valueRange.getValues().isEmpty();
      }
    }

    return isEmpty;
  }

  /**
   * Delete spreadsheet.
   *
   * @param driveClient   the drive client to use (including authorization, etc)
   * @param spreadsheetId the spreadsheet ID to delete
   */
  public static void deleteSpreadsheet(Drive driveClient, String spreadsheetId) {
    try {
      LOGGER.info("Deleting spreadsheet with Id: {}", spreadsheetId);

      // Build a new API request
      Drive.Files.Delete request = driveClient.files().delete(spreadsheetId);

      // Make the request
      id185793919.id1986286646(request);
    } catch (IOException e) {
      // Failure is logged and swallowed, so callers cannot tell whether the delete happened.
      LOGGER.warn("Could not delete spreadsheet with Id {}: {}", spreadsheetId, e);
    }
  }

  /**
   * Gets user details for the account.
   *
   * @param driveClient the drive client to use (including authorization, etc)
   * @return the account display name, and email address
   * @throws IOException possible on Google client calls
   */
  public static Optional<GoogleDriveAccountConfig> getAccountConfig(Drive driveClient) throws IOException {
    // Build a new API request
    Drive.About.Get request = driveClient.about().get();
    // Restricting the fields to "user" keeps the response to the display name and email address
    // read below.
    request.setFields("user");

    // Make the request
    GoogleDriveAccountConfig config = null;
    Optional<About> response = id185793919.id1986286646(request);
    if (response.isPresent()) {
      About about = response.get();
      config = new GoogleDriveAccountConfig(about.getUser().getDisplayName(), about.getUser().getEmailAddress());
    }

    return Optional.ofNullable(config);
  }

  /**
   * Gets application name.
   *
   * @return the application name
   */
  public static String getApplicationName() {
    return "Screaming Frog SEO Spider";
  }

  /**
   * Does Drive contain the spreadsheet for the file, unless predicate.
   * Typically used as a replacement for {@link File#exists()}, when writing to Google Drive instead of local file
   * system.
   * Example usage: determine if the spreadsheet for "reports/my_report.txt" exists within Google Drive.
   *
   * @param file       the file to check spreadsheet for
   * @param client     Drive client
   * @param predicate  negative Predicate
   * @return {@code true}, if the spreadsheet exists and the predicate is {@code false}, otherwise {@code false}
   * @see File
   */
  @SneakyThrows
  public static boolean isSpreadsheetPresentUnless(File file, Drive client, BooleanSupplier predicate) {
    try {
      // The predicate is evaluated only when the spreadsheet exists, because && short-circuits.
      return spreadsheetExists(client, file) && !predicate.getAsBoolean();
    } catch (IOException e) {
      LOGGER.warn(() -> "Swallowing exception: " + e, e);
      throw new id1491090013(e);
    }
  }

  /**
   * Does Drive contain the spreadsheet for the file.
   * Typically used as a replacement for {@link File#exists()}, when writing to Google Drive instead of local file
   * system.
   * Example usage: determine if the spreadsheet for "reports/my_report.txt" exists within Google Drive.
   *
   * @param file   the file to check spreadsheet for
   * @param client Drive client
   * @return {@code true}, if the spreadsheet exists, otherwise {@code false}
   * @throws IOException possible on Google client calls
   * @see File
   */
  public static boolean spreadsheetExists(Drive client, File file) throws IOException {
    return findSpreadsheetId(client, file).isPresent();
  }

  /**
   * Does Drive contain the folder for the file, unless predicate.
   * Typically used as a replacement for {@link File#exists()}, when writing to Google Drive instead of local file
   * system.
   * Example usage: determine if the folder "reports/my_reports" exists within Google Drive.
   *
   * @param file       the file to check folder for
   * @param client     Drive client
   * @param predicate  negative Predicate
   * @return {@code true}, if the folder exists and the predicate is {@code false}, otherwise {@code false}
   * @see File
   */
  @SneakyThrows
  public static boolean isFolderPresentUnless(File file, Drive client, BooleanSupplier predicate) {
    try {
      // The whole path, including the last segment, is treated as folders, unlike spreadsheet
      // lookups, which use only the parent segments.
      return findByPath(client, splitPath(file.getPath())).isPresent() && !predicate.getAsBoolean();
    } catch (IOException e) {
      LOGGER.warn("Swallowing exception: " + e, e);
      throw new id1491090013(e);
    }
  }

  /**
   * Returns the ID of the spreadsheet for a given file, if one exists, otherwise returns {@code Optional.empty()}.
   * Typically used as a replacement for {@link Optional#ofNullable(Object)}, when writing to Google Drive instead of
   * local file system.
   * Example usage: get the spreadsheet for "reports/my_report.txt", if it exists within Google Drive.
   *
   * @param file   the file to get a spreadsheet for
   * @param client Drive client
   * @return a spreadsheet ID identified by the passed file
   * @see Optional#ofNullable(Object)
   */
  @SneakyThrows
  public static Optional<String> findSpreadsheetId(Drive client, File file) {
    // A double quote in the name is rejected before querying, because the name is embedded in a
    // quoted Drive search query. The exception escapes unchecked through SneakyThrows.
    if (file.getName().contains("\"")) {
      throw new IOException("Illegal character in file name: '\"'");
    }

    Optional<String> findSpreadsheetId = Optional.empty();

    Optional<String> parentFolderId = findByPath(client, parentPathSegments(file));
    if (parentFolderId.isPresent()) {
      // The lookup uses the name without its extension, matching how getOrCreateSpreadsheet names
      // the spreadsheet; "reports/my_report.txt" is looked up as "my_report" in folder "reports".
      findSpreadsheetId = findSpreadsheet(client, parentFolderId.get(), stripExtension(file.getName()));
    }

    return findSpreadsheetId;
  }

  /**
   * Get entire spreadsheet.
   *
   * @param sheetsClient  the sheets client to use (including authorization, etc)
   * @param spreadsheetId the spreadsheet ID to get
   * @return the entire spreadsheet
   * @throws IOException possible on Google client calls
   */
  public static Spreadsheet getSpreadsheet(Sheets sheetsClient, String spreadsheetId) throws IOException {
    return id185793919.id1986286646(sheetsClient.spreadsheets().get(spreadsheetId))
        .orElseThrow(() -> new IOException("Failed to get spreadsheet"));
  }

  /**
   * Returns the URL of the spreadsheet for a given file, if one exists, otherwise returns {@code Optional.empty()}.
   * Typically used as a replacement for {@link Optional#ofNullable(Object)} , when writing to Google Drive instead of
   * local file system.
   * Example usage: get a URL for the spreadsheet for "reports/my_report.txt", if it exists within Google Drive.
   * <p>
   * Folders and spreadsheets can both be accessed in Google Drive, however the URL is different. The URL returned is
   * for the spreadsheet, rather than the folder in which it resides.
   *
   * @param file   the file to get a spreadsheet for
   * @param client Drive client
   * @return a URL to the passed file
   * @see Optional#ofNullable(Object)
   */
  public static Optional<String> spreadsheetUrl(Drive client, File file) {
    return findSpreadsheetId(client, file)
        .map(spreadsheetId -> String.format("https://docs.google.com/spreadsheets/d/%s/view", spreadsheetId));
  }

  /**
   * Returns the URL of the folder for a given file path, if one exists, otherwise returns {@code
   * Optional.empty()}.
   * Typically used as a replacement for {@link Optional#ofNullable(Object)} , when writing to Google Drive instead of
   * local file system.
   * Example usage: get a URL for the folder "reports/my_reports", if it exists within Google Drive.
   * <p>
   * Folders and spreadsheets can both be accessed in Google Drive, however the URL is different. The URL returned is
   * for the folder, rather than a spreadsheet.
   *
   * @param file   the file to get a folder for
   * @param client Drive client
   * @return a URL to the folder of the passed file
   * @see Optional#ofNullable(Object)
   */
  @SneakyThrows
  public static Optional<String> folderUrl(Drive client, File file) {
    return findByPath(client, splitPath(file.getPath()))
        .map(folderId -> String.format("https://drive.google.com/drive/folders/%s", folderId));
  }

  /**
   * Read a Google Sheet into a {@link List} of {@link List}s
   *
   * @param sheetsClient Sheets client
   * @param url          URL of the Google Sheet
   * @return {@link List} of {@link List}s of {@link String}s for each cell in the Google Sheet
   * @throws IOException possible on Google client calls
   */
  public static List<List<String>> readSheet(Sheets sheetsClient, URL url) throws IOException {
    String urlStr = url.toString();
    String spreadsheetId = id762949364.id142006137(urlStr);
    int sheetId = id762949364.id185793919(urlStr);

    // -1 means the URL named no specific sheet.
    if (sheetId == -1) {
      // We didn't find a specific sheetId, we'll grab the first
      int sheetIndex = 0;
      sheetId = id185793919.id1986286646(sheetsClient.spreadsheets().get(spreadsheetId))
          .map(spreadsheet -> spreadsheet.getSheets()
              .stream()
              .findFirst()
              .map(sheet -> sheet.getProperties().getSheetId())
              .orElse(sheetIndex))
          .orElse(sheetIndex);
    }

    // What's the simpleton 'sheetName' we're working with
    int finalSheetId = sheetId;
    Optional<String> maybeSheetName = id185793919.id1986286646(sheetsClient.spreadsheets().get(spreadsheetId))
        .map(spreadsheet -> spreadsheet.getSheets().stream()
            .filter(sheet -> sheet.getProperties().getSheetId().equals(finalSheetId))
            .findFirst()
            .orElse(spreadsheet.getSheets().getFirst())
            .getProperties()
            .getTitle());

    // Container for output
    List<List<String>> values = new ArrayList<>();
    if (maybeSheetName.isPresent()) {
      String sheetName = maybeSheetName.get();
      LOGGER.info("Found Google Sheet for spreadsheetId '{}', sheetId '{}', sheetName '{}'",
                  spreadsheetId, sheetId, sheetName);

      // First, we get all the value from the sheet
      Optional<ValueRange> response =
          id185793919.id1986286646(sheetsClient.spreadsheets().values().get(spreadsheetId, sheetName));
      List<List<String>> newValues = new ArrayList<>();

      response.ifPresent(range -> {
        Optional<List<List<Object>>> maybeValues = Optional.ofNullable(range.getValues());
        LOGGER.info("Read from Google Sheet - has values = {}", maybeValues.isPresent());

        maybeValues.ifPresent(valueList -> valueList.forEach(row -> {
          List<String> newRow = new ArrayList<>();
          // The cast assumes every cell comes back as a String; a non-string cell value throws
          // ClassCastException.
          row.forEach(cell -> newRow.add((String) cell));
          newValues.add(newRow);
        }));
      });

      // Then convert the temp output to final output
      values.addAll(newValues);
    }

    return values;
  }

  private static String stripExtension(String filename) {
    // Throws StringIndexOutOfBoundsException when the name has no '.'; with several dots only the
    // last extension is removed, so "a.b.txt" becomes "a.b".
    return filename.substring(0, filename.lastIndexOf('.'));
  }

  private static List<String> parentPathSegments(File file) {
    // A file with no parent yields no segments, so its spreadsheet goes at the Drive root.
    List<String> ancestors = List.of();

    File parent = file.getParentFile();
    if (parent != null) {
      String parentDir = parent.getPath();
      ancestors = splitPath(parentDir);
    }

    return ancestors;
  }

  private static List<String> splitPath(String path) {
    // The separator is quoted so that on Windows "\" is matched literally by split's regex instead
    // of being read as an escape.
    return List.of(path.split(Matcher.quoteReplacement(System.getProperty("file.separator"))));
  }

  private static String createFile(Drive client, String parentId, String name, String mimeType) throws IOException {
    // Stays empty if the create call returns no response, so callers may receive "" as an id.
    String fileId = "";
    try {
      com.google.api.services.drive.model.File fileMetadata = new com.google.api.services.drive.model.File();
      fileMetadata.setName(name);
      fileMetadata.setMimeType(mimeType);
      if (!parentId.isEmpty()) {
        fileMetadata.setParents(List.of(parentId));
      }

      Optional<com.google.api.services.drive.model.File> createdFile =
          id185793919.id1986286646(client.files().create(fileMetadata).setFields("id"));
      if (createdFile.isPresent()) {
        fileId = createdFile.get().getId();
      }

      LOGGER.info("Created '{}' with Id: {}", name, fileId);
    } catch (IOException e) {
      LOGGER.warn("Could not create '{}': {}", name, e);
      // The exception is rethrown after logging, so folder creation stops at the first failing
      // segment.
      throw e;
    }

    return fileId;
  }

  private static Optional<String> findByPath(Drive client, List<String> pathSegments) throws IOException {
    String parentId = "";
    Optional<String> id = Optional.empty();
    for (String segment : pathSegments) {
      id = findFolder(client, parentId, segment);
      // Lookup stops at the first missing segment; an empty segment list also yields empty.
      if (id.isEmpty()) {
        // Failed to find part of path, cannot find ID for spreadsheet
        id = Optional.empty();
        break;
      }
      parentId = id.get();
    }

    return id;
  }

  private static Optional<String> findSpreadsheet(Drive client, String parentId, String name) {
    String spreadsheetType = "application/vnd.google-apps.spreadsheet";
    String query = new id2017611188().id1986286646(spreadsheetType)
        .id142006137(parentId).id185793919(name)
        .id1986286646().id142006137();

    return queryFirstId(client, query);
  }

  private static Optional<String> findFolder(Drive client, String parentId, String name) {
    String folderType = "application/vnd.google-apps.folder";
    String query = new id2017611188().id1986286646(folderType)
        .id142006137(parentId).id185793919(name)
        .id1986286646().id142006137();

    return queryFirstId(client, query);
  }

  @SneakyThrows
  private static Optional<String> queryFirstId(Drive client, String search) {
    Optional<String> id = Optional.empty();
    try {
      Drive.Files.List request = client
          .files()
          .list()
          .setQ(search)
          .setSpaces("drive")
          .setFields("files(id, name, mimeType, parents)");

      Optional<FileList> response = id185793919.id1986286646(request);
      if (response.isPresent()) {
        StringBuilder fileList = new StringBuilder();
        response.get().getFiles().forEach(fileList::append);
        LOGGER.debug(() -> String.format("Query \"%s\": %s", search, fileList));

        Optional<com.google.api.services.drive.model.File> first =
            response.get().getFiles().stream().findFirst();
        if (first.isPresent()) {
          id = Optional.of(first.get().getId());
        }
      }
    } catch (IOException e) {
      LOGGER.warn("Query failed '{}': {}", search, e, e);
      throw e;
    }

    return id;
  }
}
