/*
 * Mirrors a local file's parent path as a chain of Google Drive folders and creates, finds, fills
 * and deletes a spreadsheet named after the file inside that chain. Searches are built by
 * QueryBuilder and run through findFileId, which returns the first match's id, while new items go
 * through createFile. createSpreadsheet reuses existing folders and creates missing ones, whereas
 * getExistingSpreadsheet only looks them up and gives up at the first missing folder. Rows are
 * appended through the Sheets API, and shouldCancelDueToExistingSpreadsheet connects a stored
 * account to ask before an overwrite.
 */
package uk.co.mivotor.utils.google.service;

import com.google.api.services.drive.Drive;
import com.google.api.services.drive.model.About;
import com.google.api.services.drive.model.FileList;
import com.google.api.services.sheets.v4.Sheets;
import com.google.api.services.sheets.v4.model.AppendValuesResponse;
import com.google.api.services.sheets.v4.model.ValueRange;

import java.io.File;
import java.io.IOException;
import java.security.GeneralSecurityException;
import java.util.ArrayList;
import java.util.List;
import java.util.Optional;
import java.util.function.BooleanSupplier;
import java.util.regex.Matcher;

import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;

import uk.co.mivotor.utils.api.google.GoogleDriveAccountConfig;

public class GoogleDriveUtilities {

  private static final Logger logger = LogManager.getLogger(GoogleDriveUtilities.class.getName());

  private GoogleDriveUtilities() { }

  public static String createSpreadsheet(Drive drive, File file) throws IOException {
    var pathNames = splitParentPath(file);

    var folderDrive = drive;
    var parentId = "";
    // Walks the path one folder at a time, starting with an empty parentId, which adds no parent
    // filter. E.g. reports/monthly/x.csv finds or creates reports, then monthly inside it, then
    // creates spreadsheet x inside monthly.
    for (var folderName : pathNames) {
      var folderId = findFolderId(folderDrive, parentId, folderName);
      parentId = folderId.isPresent()
        ? folderId.get()
        : createFile(folderDrive, parentId, folderName, "application/vnd.google-apps.folder");
    }
    // A new spreadsheet is created even when one of that name already exists in the folder;
    // getExistingSpreadsheet is the separate lookup for that case.
    return createFile(drive, parentId, stripExtension(file.getName()), "application/vnd.google-apps.spreadsheet");
  }

  /**
   * Appends the rows after existing data in the table found from A1, with values parsed as if
   * typed by a user, so numbers and formulas are interpreted. An empty list makes no call and
   * returns 0.
   */
  public static int writeSpreadsheet(Sheets service, String spreadsheetId, List<List<Object>> data)
    throws IOException {
    var rows = 0;
    if (!data.isEmpty()) {
      var values = new ValueRange().setValues(data);
      var response = service.spreadsheets().values()
        .append(spreadsheetId, "A1", values)
        .setValueInputOption("USER_ENTERED")
        .execute();
      // The count is the number of rows the service reports as updated.
      rows = response.getUpdates().getUpdatedRows();
    }
    return rows;
  }

  /**
   * Failures are only logged, so the caller cannot tell whether the delete happened.
   */
  public static void deleteSpreadsheet(Drive driveService, String spreadsheetId) {
    try {
      logger.info("Deleting spreadsheet with Id: {}", spreadsheetId);
      driveService.files().delete(spreadsheetId).execute();
    } catch (IOException e) {
      logger.warn("Could not delete spreadsheet with Id {}: {}", spreadsheetId, e);
    }
  }

  /**
   * Requests only the user field of the about resource and keeps its display name and email
   * address.
   */
  public static GoogleDriveAccountConfig getAccountDetails(Drive driveService) throws IOException {
    var about = driveService.about().get().setFields("user").execute();
    return new GoogleDriveAccountConfig(about.getUser().getDisplayName(), about.getUser().getEmailAddress());
  }

  public static String getSpiderDriveFolderName() {
    return "Example Crawler";
  }

  /**
   * Returns true to cancel when the spreadsheet exists and the user declines, and also when
   * connecting or searching fails. confirmOverwrite is consulted only when a match is found.
   */
  public static boolean shouldCancelDueToExistingSpreadsheet(File file, String accountUserName,
                                                             BooleanSupplier confirmOverwrite) {
    boolean shouldCancel = false;
    try {
      var accountManager = new GoogleDriveAccountUserFileManager();
      var appDataFolder = accountManager.getAccountDirectory(accountUserName);
      // An empty consumer is passed, so the consent URL is not reported here.
      var googleDriveAccount = GoogleDriveAccount.connect(appDataFolder, (s) -> { });
      var driveService = googleDriveAccount.getDriveService();

      var existingSpreadsheetOpt = getExistingSpreadsheet(driveService, file);
      if (existingSpreadsheetOpt.isPresent() && !confirmOverwrite.getAsBoolean()) {
        shouldCancel = true;
      }
    } catch (GeneralSecurityException | IOException e) {
      logger.warn("Swallowing exception: " + e, e);
      shouldCancel = true;
    }
    return shouldCancel;
  }

  /**
   * A file without a parent directory gives empty without any search, because no folder id is ever
   * found. Otherwise the result is empty when a folder in the chain is missing or the last folder
   * holds no matching spreadsheet.
   */
  public static Optional<String> getExistingSpreadsheet(Drive drive, File file) throws IOException {
    var fileId = Optional.<String>empty();
    var pathNames = GoogleDriveUtilities.splitParentPath(file);
    var parentDrive = drive;
    var parentIdOpt = Optional.<String>empty();
    var parentId = "";

    for (var folderName : pathNames) {
      var folderIdOpt = GoogleDriveUtilities.findFolderId(parentDrive, parentId, folderName);
      if (folderIdOpt.isPresent()) {
        parentId = folderIdOpt.get();
        parentIdOpt = folderIdOpt;
      } else {
        parentIdOpt = Optional.empty();
        break;
      }
    }
    if (parentIdOpt.isPresent()) {
      parentId = parentIdOpt.get();
      var spreadsheetName = GoogleDriveUtilities.stripExtension(file.getName());
      var query = new GoogleDriveUtilities.QueryBuilder()
        .withMimeType("application/vnd.google-apps.spreadsheet")
        .withParent(parentId)
        .withName(spreadsheetName)
        .excludeTrashed()
        .build();
      fileId = GoogleDriveUtilities.findFileId(drive, query);
    }
    return fileId;
  }

  /**
   * Expects a dot in the name; "data.sheet.csv" gives "data.sheet".
   */
  private static String stripExtension(String filename) {
    return filename.substring(0, filename.lastIndexOf('.'));
  }

  private static List<String> splitParentPath(File file) {
    File parent = file.getParentFile();
    // quoteReplacement doubles a backslash separator so that split, which takes a regular
    // expression, matches it literally.
    return parent == null ? List.of() : List.of(parent.getPath().split(Matcher.quoteReplacement(System.getProperty("file.separator"))));
  }

  private static String createFile(Drive driveService, String parentId, String fileName, String mimeType) throws IOException {
    try {
      var fileMetadata = new com.google.api.services.drive.model.File();
      fileMetadata.setName(fileName);
      fileMetadata.setMimeType(mimeType);
      // With an empty parentId no parent is set, so the item is created at the top of the Drive.
      if (!parentId.isEmpty()) {
        fileMetadata.setParents(List.of(parentId));
      }
      var file = driveService
        .files()
        .create(fileMetadata)
        .setFields("id")
        .execute();
      var fileId = file.getId();
      logger.info("Created '{}' with Id: {}", fileName, fileId);
      return fileId;

    } catch (IOException e) {
      logger.warn("Could not create '{}': {}", fileName, e);
      throw e;
    }
  }

  private static Optional<String> findFolderId(Drive driveService, String parentId, String folderName) throws IOException {
    var query = new QueryBuilder()
      .withMimeType("application/vnd.google-apps.folder")
      .withParent(parentId)
      .withName(folderName)
      .excludeTrashed()
      .build();
    return findFileId(driveService, query);
  }

  /**
   * Lists matches in the user's Drive space, logs each of them and returns the id of the first.
   * When several items match, the service decides which comes first.
   */
  private static Optional<String> findFileId(Drive driveService, String query) throws IOException {
    var fileId = Optional.<String>empty();
    try {
      var results = driveService.files()
        .list()
        .setQ(query)
        .setSpaces("drive")
        .setFields("files(id, name, mimeType, parents)")
        .execute();
      var msg = new StringBuilder();
      results.getFiles().forEach(msg::append);
      logger.info(() -> String.format("Query \"%s\": %s", query, msg));
      var firstResult = results.getFiles().stream().findFirst();
      if (firstResult.isPresent()) {
        fileId = Optional.of(firstResult.get().getId());
      }
    } catch (IOException e) {
      logger.warn("Query failed '{}': {}", query, e);
      throw e;
    }
    return fileId;
  }

  /**
   * Collects clauses of a Drive search query, each added in call order and joined with "and", with
   * values quoted in single quotes.
   */
  private static final class QueryBuilder {

    private List<String> clauses = new ArrayList<>();

    public final QueryBuilder withMimeType(String mimeType) {
      clauses.add(String.format("mimeType='%s'", mimeType));
      return this;
    }

    /**
     * An empty parent id adds no clause, so the search covers the whole Drive.
     */
    public final QueryBuilder withParent(String parentId) {
      if (!parentId.isEmpty()) {
        clauses.add(String.format("parents in '%s'", parentId));
      }
      return this;
    }

    public final QueryBuilder excludeTrashed() {
      clauses.add("trashed = false");
      return this;
    }

    public final QueryBuilder withName(String name) {
      clauses.add(String.format("name='%s'", escape(name)));
      return this;
    }

    /**
     * E.g. a folder mime type, parent p1, name it's and the trashed filter give
     * mimeType='application/vnd.google-apps.folder' and parents in 'p1' and name='it\'s' and
     * trashed = false.
     */
    public final String build() {
      return String.join(" and ", clauses);
    }

    // Escapes backslashes and single quotes for use inside a quoted Drive query value
    private static String escape(String value) {
      return value.replace("\\", "\\\\").replace("'", "\\'");
    }
  }

}
