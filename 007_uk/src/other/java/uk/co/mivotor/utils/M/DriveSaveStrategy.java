/*
 * Exports results to Google Drive. Its checks reject a blank name, a name containing a double
 * quote, or a missing account. Call connect before exists and open: it stores the Drive service
 * and location type that they read. Target paths sit under the Drive helper's application-name
 * folder, not a local directory. createTarget also records the local data directory and selected
 * account name on the builder.
 */
package uk.co.mivotor.utils.M;

import com.google.api.services.drive.Drive;

import java.io.File;
import java.io.IOException;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.List;
import java.util.Optional;
import java.util.function.BooleanSupplier;

import uk.co.mivotor.utils.savelocation.ValidationResult;

import javafx.beans.property.BooleanProperty;
import javafx.scene.Node;
import javafx.scene.control.Label;
import javafx.scene.layout.HBox;
import javafx.stage.Window;

import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;

import uk.co.mivotor.utils.utils.UrlOpener;

public final class DriveSaveStrategy implements SaveStrategy {

  private static final Logger LOG = LogManager.getLogger(DriveSaveStrategy.class);

  /**
   * Local directory shared by the account field, the Drive connector and the builder setting added
   * in createTarget.
   */
  private final Path dataDir;
  private final uk.co.mivotor.utils.W.d.g.GoogleAccountField accountInput;
  private final Node view;
  /**
   * Stays null until a connect succeeds; a later failed connect leaves the previous service in
   * place.
   */
  private Drive driveService;
  /**
   * Overwritten by each connect, and read by openInDrive to choose between a spreadsheet URL and a
   * folder URL.
   */
  private LocationType locationType;

  public DriveSaveStrategy(Path dataDir) {
    this.dataDir = dataDir;
    this.accountInput =
        uk.co.mivotor.utils.W.d.g.GoogleAccountField.builder(dataDir)
            .account(uk.co.mivotor.utils.x.Messages.getString("savelocation.googleaccount.tooltip"))
            .build();
    // Lays out the account row and its manage button side by side, 10 pixels apart.
    this.view = new HBox(10.0, new Node[] {accountInput.getRow(), accountInput.getManageButton()});
  }

  @Override
  public ValidationResult validate(ExportResult target) {
    // Each check runs independently, so one target can fail several at once.
    List<String> errors = new ArrayList<>();
    if (target.getFile().getName().isBlank()) {
      errors.add(uk.co.mivotor.utils.x.Messages.getString("savelocation.validation.filename_required"));
    }
    if (target.getFile().getName().contains("\"")) {
      errors.add(
          uk.co.mivotor.utils.x.Messages.getString("savelocation.validation.invalid_quote_character"));
    }
    // Empty whenever the picker has no selection.
    if (accountName().isEmpty()) {
      errors.add(uk.co.mivotor.utils.x.Messages.getString("savelocation.validation.account_required"));
    }
    return errors.isEmpty() ? ValidationResult.ok() : ValidationResult.failed();
  }

  @Override
  public boolean exists(ExportResult target, BooleanSupplier shouldAppend) {
    // Only logged; the lookup below still runs with a null service.
    if (driveService == null) {
      LOG.warn("Drive service not connected when checking for existing files");
    }

    // Builds the Drive-side path the lookup checks.
    File file = targetFile(target);

    try {
      // FILE targets use the file check; any other type uses the folder check.
      if (target.getType() == LocationType.FILE) {
        return uk.co.mivotor.utils.s.a.GoogleDriveHelper.fileExistsUnless(file, driveService, shouldAppend);
      }
      return uk.co.mivotor.utils.s.a.GoogleDriveHelper.folderExistsUnless(file, driveService, shouldAppend);
    } catch (Exception ex) {
      LOG.warn("Failed to check for existing Google Drive file", ex);
    }

    // Reached only when the lookup fails, reporting existence so the caller treats it as a
    // conflict rather than overwriting blindly.
    return true;
  }

  @Override
  public boolean connect(ExportResult request, Window owner) {
    // connectService runs only when an account is selected, so no selection gives false without
    // any connection attempt.
    var connected =
        accountName()
            .filter(name -> connectService(name, owner))
            .isPresent();

    if (!connected) {
      LOG.warn("Failed to connect to Google Drive service for selected account");
      // Called on any failure, including when no account was selected.
      this.accountInput.refresh();
    }

    // Recorded even when the connection fails; open() later switches on it.
    this.locationType = request.getType();

    return connected;
  }

  @Override
  public File fileFor(
      String fileNameOrPath, String dataDir, LocationType type, uk.co.mivotor.utils.o.ExportFormat format) {
    // The passed dataDir is ignored and the Drive target folder is used instead.
    return SaveStrategy.super.fileFor(fileNameOrPath, uk.co.mivotor.utils.s.a.GoogleDriveHelper.getApplicationName(), type, format);
  }

  @Override
  public SaveLocationBuilder createTarget(
      String fileNameOrPath, String dataDir, LocationType type, uk.co.mivotor.utils.o.ExportFormat format) {
    // The super call reaches the overridden fileFor, so the file lands in the Drive folder
    // whatever dataDir is passed. The account setting is null when nothing is selected.
    return SaveStrategy.super.createTarget(fileNameOrPath, dataDir, type, format)
        .setGoogleDriveDataDir(this.dataDir)
        .setGoogleDriveAccountName(accountName().orElse(null));
  }

  public BooleanProperty accountProperty() {
    // Exposes the account field's validity flag, not the account name itself.
    return this.accountInput.validProperty();
  }

  public Label accountLabel() {
    return this.accountInput.getLabel();
  }

  public Node view() {
    return this.view;
  }

  private Optional<String> accountName() {
    // A null selection becomes an empty Optional.
    return Optional.ofNullable(this.accountInput.getPicker().getSelected());
  }

  private boolean connectService(String accountName, Window owner) {
    // map assigns driveService as a side effect and passes the Drive on. If no session is
    // returned, or getDrive gives null, the result is empty and this reports false.
    return uk.co.mivotor.utils.s.a.GoogleDriveConnector.forPath(this.dataDir)
        .withAccountName(accountName)
        .withWindow(owner)
        .connect(uk.co.mivotor.utils.s.a.GoogleScopes.DRIVE_SCOPES)
        .map(session -> driveService = session.getDrive())
        .isPresent();
  }

  private static File targetFile(ExportResult target) {
    String targetFolder = uk.co.mivotor.utils.s.a.GoogleDriveHelper.getApplicationName();
    File file;
    if (target.getType() == LocationType.FILE) {
      String fileName = target.getFile().getName();
      // Unlike fileFor, the name is not passed through the name transform before the extension is
      // added, e.g. "report" with "csv" gives "report.csv".
      String outputFileName = String.join(".", fileName, target.getFormat().getExtension());
      file = new File(targetFolder, outputFileName);
    } else {
      // Folder names are used exactly as entered, with no extension.
      file = new File(targetFolder, target.getFile().getName());
    }
    return file;
  }

  @Override
  public void open(File fileOrFolder) {
    // Without a prior successful connect, opening does nothing.
    if (driveService != null) {
      openInDrive(fileOrFolder, driveService);
    }
  }

  private void openInDrive(File fileOrFolder, Drive drive) {
    try {
      // An empty URL means nothing is opened.
      Optional<String> url =
          switch (locationType) {
            case FILE -> uk.co.mivotor.utils.s.a.GoogleDriveHelper.spreadsheetUrl(drive, fileOrFolder);
            case FOLDER -> uk.co.mivotor.utils.s.a.GoogleDriveHelper.folderUrl(drive, fileOrFolder);
          };
      url.ifPresent(UrlOpener::openUrl);
    } catch (IOException ex) {
      // Lookup failures are only logged, so open gives the caller no sign that it failed.
      LOG.warn("Failed to open save location in Google Drive", ex);
    }
  }
}
