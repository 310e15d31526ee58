/*
 * Maps local file paths onto Google Drive folder chains and spreadsheets, and wraps common Drive
 * and Sheets calls. A path is split on the platform file separator. Each part is then resolved
 * from the Drive root by a query for a non-trashed folder with that name under the previous
 * folder. A file's parent directory gives the folder chain, and its name without extension gives
 * the spreadsheet name. Every remote call goes through RetryHelper.execute, whose empty result
 * mostly counts as a missing item or zero count.
 */
package uk.co.mivotor.utils.s.a;

import com.google.api.services.drive.Drive;
import com.google.api.services.drive.model.About;
import com.google.api.services.drive.model.FileList;
import com.google.api.services.sheets.v4.Sheets;
import com.google.api.services.sheets.v4.model.AppendValuesResponse;
import com.google.api.services.sheets.v4.model.Spreadsheet;
import com.google.api.services.sheets.v4.model.ValueRange;

import java.io.File;
import java.io.IOException;
import java.util.List;
import java.util.Optional;
import java.util.function.BooleanSupplier;
import java.util.regex.Matcher;

import lombok.SneakyThrows;

import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;

import uk.co.mivotor.utils.api.google.GoogleDriveAccountConfig;

public final class GoogleDriveHelper {
  private static final Logger LOG = LogManager.getLogger(GoogleDriveHelper.class);

  private GoogleDriveHelper() {
  }

  public static String createSpreadsheet(final Drive driveService, final File filePath)
      throws IOException {
    // Folders are found or created from the root down. With "/" as separator,
    // "reports/team/sales.csv" makes or reuses reports, then team inside it, and then creates a
    // spreadsheet named "sales". Drive permits duplicate names, so calling this twice gives two
    // spreadsheets.
    final String parentId = getOrCreateFolderPath(driveService, parentPathParts(filePath));
    return createFile(driveService, parentId, stripExtension(filePath.getName()),
        "application/vnd.google-apps.spreadsheet");
  }

  public static int appendRows(final Sheets sheetsService, final String spreadsheetId,
      final List<List<Object>> rows, final String title) throws IOException {
    int updatedRows = 0;
    // An empty row list sends no request and returns 0.
    if (!rows.isEmpty()) {
      final ValueRange body = new ValueRange().setValues(rows);
      // Single quotes make a title with spaces usable as an A1 sheet reference. USER_ENTERED has
      // Sheets parse each value as if typed, so formulas and numbers are interpreted.
      final String quotedTitle = "'" + title + "'";
      final Optional<AppendValuesResponse> response = RetryHelper
          .execute(sheetsService.spreadsheets().values().append(spreadsheetId, quotedTitle, body)
              .setValueInputOption("USER_ENTERED"));
      if (response.isPresent()) {
        // The API may leave the updated row count unset; that reads as 0, as does an empty retry
        // result.
        updatedRows = Optional.ofNullable(response.get().getUpdates().getUpdatedRows())
            .orElse(0);
      }
    }
    return updatedRows;
  }

  public static void deleteSheetByTitle(final Sheets sheetsService,
      final String spreadsheetId, final String title) throws IOException {
    final BatchUpdateBuilder requestBuilder = new BatchUpdateBuilder(sheetsService);
    requestBuilder.addSheet(title);
    RetryHelper.execute(requestBuilder.buildBatchUpdate(spreadsheetId));
  }

  public static void deleteSheetById(final Sheets sheetsService, final Integer sheetId,
      final String spreadsheetId) throws IOException {
    // Note the argument order: sheetId comes before spreadsheetId, unlike deleteSheetByTitle.
    final BatchUpdateBuilder requestBuilder = new BatchUpdateBuilder(sheetsService);
    requestBuilder.deleteSheet(sheetId);
    RetryHelper.execute(requestBuilder.buildBatchUpdate(spreadsheetId));
  }

  public static void deleteFile(final Drive driveService, final String fileId) {
    // Drive's files delete call removes the file without moving it to trash. A failure is only
    // logged, so the caller gets no signal that the file remains.
    try {
      LOG.info("Deleting spreadsheet with Id: {}", fileId);
      RetryHelper.execute(driveService.files().delete(fileId));
    } catch (IOException e) {
      LOG.warn("Could not delete spreadsheet with Id {}: {}", fileId, e);
    }
  }

  public static Optional<GoogleDriveAccountConfig> getAccountConfig(final Drive driveService)
      throws IOException {
    GoogleDriveAccountConfig accountConfig = null;
    // Only the user part of About is requested. An empty retry result yields an empty Optional,
    // not an exception.
    final Optional<About> about = RetryHelper
        .execute(driveService.about().get().setFields("user"));
    if (about.isPresent()) {
      final About actualAbout = about.get();
      accountConfig = new GoogleDriveAccountConfig(actualAbout.getUser().getDisplayName(),
          actualAbout.getUser().getEmailAddress());
    }
    return Optional.ofNullable(accountConfig);
  }

  public static String getApplicationName() {
    return "Example Crawler Suite";
  }

  /**
   * True only when the spreadsheet already exists and the caller declines to replace it; lookup
   * failures surface as DriveIOException.
   */
  @SneakyThrows
  public static boolean fileExistsUnless(final File file, final Drive driveService,
      final BooleanSupplier replaceExisting) {
    boolean exists = false;
    try {
      if (spreadsheetExists(driveService, file)) {
        // The supplier is evaluated only when a match is found; if it returns true, the method
        // returns false even though the file exists.
        exists = !replaceExisting.getAsBoolean();
      }
    } catch (IOException e) {
      LOG.warn(() -> "Swallowing exception: " + e, e);
      throw new DriveIOException(e);
    }
    return exists;
  }

  private static boolean spreadsheetExists(final Drive driveService, final File filePath)
      throws IOException {
    final Optional<String> spreadsheetId = findSpreadsheet(driveService, filePath);
    return spreadsheetId.isPresent();
  }

  @SneakyThrows
  public static boolean folderExistsUnless(final File file, final Drive driveService,
      final BooleanSupplier replaceExisting) {
    boolean exists = false;
    try {
      // Unlike the spreadsheet check, the whole path, last part included, is treated as the folder
      // chain.
      final Optional<String> folderId = findFolderPath(driveService, splitPath(file.getPath()));
      if (folderId.isPresent()) {
        exists = !replaceExisting.getAsBoolean();
      }
    } catch (IOException e) {
      LOG.warn(() -> "Swallowing exception: " + e, e);
      throw new DriveIOException(e);
    }
    return exists;
  }

  public static Optional<String> findSpreadsheet(final Drive driveService, final File filePath)
      throws IOException {
    // A double quote in the file name fails before any request; folder names in the path are not
    // checked here.
    if (filePath.getName().contains("\"")) {
      throw new IOException("Illegal character in file name: '\"'");
    }
    Optional<String> spreadsheetId = Optional.empty();
    final Optional<String> parentId =
        findFolderPath(driveService, parentPathParts(filePath));
    // A missing folder anywhere in the chain means no spreadsheet lookup is made.
    if (parentId.isPresent()) {
      spreadsheetId = findSpreadsheetInFolder(driveService, parentId.get(),
          stripExtension(filePath.getName()));
    }
    return spreadsheetId;
  }

  public static Spreadsheet getSpreadsheet(final Sheets sheets, final String spreadsheetId)
      throws IOException {
    final Sheets.Spreadsheets.Get request = sheets.spreadsheets()
        .get(spreadsheetId);
    final Optional<Spreadsheet> spreadsheet = RetryHelper.execute(request);
    return spreadsheet
        .orElseThrow(() -> new IOException("Failed to get spreadsheet"));
  }

  public static Optional<String> spreadsheetUrl(final Drive driveService, final File filePath)
      throws IOException {
    final Optional<String> formId = findSpreadsheet(driveService, filePath);
    return formId.map(id -> String.format("https://docs.google.com/spreadsheets/d/%s/view", id));
  }

  public static Optional<String> folderUrl(final Drive driveService, final File filePath)
      throws IOException {
    final Optional<String> formId = findFolderPath(driveService, splitPath(filePath.getPath()));
    return formId.map(id -> String.format("https://drive.google.com/drive/folders/%s", id));
  }

  private static String stripExtension(final String fileName) {
    // Only the last dot counts, so "a.b.csv" becomes "a.b"; a leading-dot name such as ".x"
    // becomes empty.
    final int extensionStart = fileName.lastIndexOf('.');
    if (extensionStart < 0) {
      return fileName;
    }
    return fileName.substring(0, extensionStart);
  }

  private static List<String> parentPathParts(final File filePath) {
    final File parentFile = filePath.getParentFile();
    // A bare file name has no parent, giving an empty chain. getOrCreateFolderPath then yields the
    // root, but findFolderPath yields empty, so findSpreadsheet finds nothing for such a file.
    if (parentFile == null) {
      return List.of();
    }
    return splitPath(parentFile.getPath());
  }

  private static List<String> splitPath(final String parentFile) {
    // quoteReplacement turns a backslash separator into an escaped backslash, a valid regex for
    // the literal character; "/" passes unchanged. Split drops trailing empty parts but keeps a
    // leading one, so "/a/b" gives "", "a", "b".
    final String pathDelimiter = Matcher.quoteReplacement(System.
        getProperty("file.separator"));
    return List.of(parentFile.split(pathDelimiter));
  }

  private static String getOrCreateFolderPath(final Drive driveService,
      final List<String> parentParts) throws IOException {
    // The empty string stands for the Drive root: DriveQueryBuilder maps it to "root", and
    // createFile then sets no parents.
    String parentId = "";
    for (final String parentPart : parentParts) {
      final Optional<String> folderId =
          findFolderInParent(driveService, parentId, parentPart);
      // Each part is searched under the id found or created for the previous part, so the result
      // is the id of the deepest folder.
      parentId = folderId.isPresent() ? folderId.get()
          : createFile(driveService, parentId, parentPart,
              "application/vnd.google-apps.folder");
    }
    return parentId;
  }

  private static String createFile(final Drive driveService, final String parentId,
      final String name, final String mimeType) throws IOException {
    // Returns an empty id when the retry helper yields no result; the failure is logged and
    // rethrown.
    String folderId = "";
    try {
      final com.google.api.services.drive.model.File fileMetadata =
          new com.google.api.services.drive.model.File();
      fileMetadata.setName(name);
      fileMetadata.setMimeType(mimeType);
      if (!parentId.isEmpty()) {
        fileMetadata.setParents(List.of(parentId));
      }
      final Optional<com.google.api.services.drive.model.File> folder = RetryHelper
          .execute(
              driveService.files().create(fileMetadata).setFields("id"));
      if (folder.isPresent()) {
        folderId = folder.get().getId();
      }
      LOG.info("Created '{}' with Id: {}", name, folderId);
    } catch (IOException e) {
      LOG.warn("Could not create '{}': {}", name, e);
      throw e;
    }
    return folderId;
  }

  private static Optional<String> findFolderPath(final Drive driveService,
      final List<String> parentParts) throws IOException {
    Optional<String> folderId = Optional.empty();
    String parentId = "";
    // Stops at the first part with no matching folder and returns empty; an empty list also
    // returns empty.
    for (final String parentPart : parentParts) {
      folderId = findFolderInParent(driveService, parentId, parentPart);
      if (folderId.isPresent()) {
        parentId = folderId.get();
      } else {
        folderId = Optional.empty();
        break;
      }
    }
    return folderId;
  }

  private static Optional<String> findSpreadsheetInFolder(final Drive driveService,
      final String parent, final String fileName) throws IOException {
    final String query = new DriveQueryBuilder().mimeType("application/vnd.google-apps.spreadsheet")
        .inParent(parent).named(fileName).notTrashed().build();
    return queryFirstId(driveService, query);
  }

  private static Optional<String> findFolderInParent(final Drive driveService,
      final String parent, final String fileName) throws IOException {
    final String query = new DriveQueryBuilder().mimeType("application/vnd.google-apps.folder")
        .inParent(parent).named(fileName).notTrashed().build();
    return queryFirstId(driveService, query);
  }

  private static Optional<String> queryFirstId(final Drive driveService, final String query)
      throws IOException {
    Optional<String> itemId = Optional.empty();
    try {
      final FileList result = RetryHelper
          .execute(driveService.files().list().setQ(query).setSpaces("drive")
              .setFields("files(id, name, mimeType, parents)")).orElse(null);
      if (result != null) {
        final StringBuilder builder = new StringBuilder();
        result.getFiles().forEach(builder::append);
        LOG.debug(() -> String.format("Query \"%s\": %s", query, builder));
        // When several items share the name, the first one listed wins.
        final Optional<com.google.api.services.drive.model.File> file = result.getFiles()
            .stream().findFirst();
        if (file.isPresent()) {
          itemId = Optional.of(file.get().getId());
        }
      }
    } catch (IOException e) {
      LOG.warn("Query failed '{}': {}", query, e, e);
      throw e;
    }
    return itemId;
  }
}
