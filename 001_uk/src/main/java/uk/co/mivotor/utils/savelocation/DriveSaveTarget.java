package uk.co.mivotor.utils.savelocation;

import com.google.api.services.drive.Drive;

import java.io.File;
import java.io.IOException;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.List;
import java.util.Optional;
import java.util.function.BooleanSupplier;

import javafx.beans.property.BooleanProperty;
import javafx.scene.Node;
import javafx.scene.control.Label;
import javafx.scene.layout.HBox;
import javafx.stage.Window;

import lombok.val;

import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;

import uk.co.mivotor.utils.s.a.GoogleDriveConnector;
import uk.co.mivotor.utils.s.a.GoogleScopes;
import uk.co.mivotor.utils.filetypes.FileType;
import uk.co.mivotor.utils.google.service.GoogleDriveException;
import uk.co.mivotor.utils.google.service.GoogleDriveUtilities;
import uk.co.mivotor.utils.messages.UiStrings;
import uk.co.mivotor.utils.google.account.GoogleAccountSelector;
import uk.co.mivotor.utils.utils.BrowserLauncher;

/**
 * A {@link SaveTarget} that saves files to Google Drive.
 */
public final class DriveSaveTarget implements SaveTarget {

  private static final Logger LOGGER = LogManager.getLogger(DriveSaveTarget.class);

  private final Path dataDir;
  private final GoogleAccountSelector accountPicker;
  private final Node rowBox;
  private Drive driveService;

  /**
   * The connected location type; updated when the location is connected using {@link #connect}.
   */
  private SaveLocationType locationType;

  /**
   * The same data directory feeds both the account picker and the location settings added in
   * buildLocation, so accounts loaded in connect come from the directory the picker lists.
   */
  public DriveSaveTarget(Path dataDir) {
    this.dataDir = dataDir;
    this.accountPicker = GoogleAccountSelector.createPanel(dataDir)
        .withName(UiStrings.translate("savelocation.googleaccount.tooltip"))
        .build();
    this.rowBox = new HBox(10.0, accountPicker.getContent(), accountPicker.getManageButton());
  }

  @Override
  public ValidationResult validate(SaveLocation location) {
    List<String> errors = new ArrayList<>();

    // Validate save location file/folder
    if (location.getFile().getName().isBlank()) {
      errors.add(UiStrings.translate("savelocation.validation.filename_required"));
    }

    // Double quotes are not allowed in the name
    if (location.getFile().getName().contains("\"")) {
      errors.add(UiStrings.translate("savelocation.validation.invalid_quote_character"));
    }

    // Validate selected account exists (always validated, even if consolidating)
    val selectedAccount = getSelectedAccount();
    if (selectedAccount.isEmpty()) {
      errors.add(UiStrings.translate("savelocation.validation.account_required"));
    }

    return errors.isEmpty()
           ? ValidationResult.ok()
           : ValidationResult.failed();
  }

  @Override
  public boolean checkExists(SaveLocation location, BooleanSupplier confirmOverwriteSupplier) {
    // Only logged, not returned; the lookup below still runs with a null service.
    if (driveService == null) {
      LOGGER.warn("Drive service not connected when checking for existing files");
    }

    // Create a throwaway File object with the Drive folder ID as its parent, used for lookup
    final String id = GoogleDriveUtilities.getSpiderDriveFolderName();
    // For FILE the name is resolved as in resolveFile, which strips an existing extension before
    // appending the format's extension.
    final var file = location.getType() == SaveLocationType.FILE
        ? resolveFile(location.getFile().getName(), id, SaveLocationType.FILE, location.getFormat())
        : new File(id, location.getFile().getName());

    try {
      // Files and folders are looked up separately
      return location.getType() == SaveLocationType.FILE
          ? GoogleDriveUtilities.shouldCancelDueToExistingSpreadsheet(file, driveService, confirmOverwriteSupplier)
          : GoogleDriveUtilities.shouldCancelDueToExistingFolder(file, driveService, confirmOverwriteSupplier);
    } catch (GoogleDriveException e) {
      LOGGER.warn("Failed to check for existing Google Drive file", e);

      // A failed lookup counts as "exists", so the save is held back rather than risking an
      // overwrite.
      return true;
    }
  }

  @Override
  public boolean connect(SaveLocation location, Window ownerWindow) {
    val account = getSelectedAccount();

    // Return false if account loading or connection fails
    var success = account
        .filter(accountName -> GoogleDriveConnector.forPath(dataDir)
            .withAccountName(accountName)
            .withWindow(ownerWindow)
            .connect(GoogleScopes.DRIVE_SCOPES)
            .map(connection -> driveService = connection.getDrive())
            .isPresent())
        .isPresent();

    if (!success) {
      LOGGER.warn("Failed to connect to Google Drive service for selected account");

      // Reloading the picker lets its list and valid state reflect the failed account.
      accountPicker.reload();
    }

    // Save the location type that was connected
    locationType = location.getType();

    return success;
  }

  @Override
  public File resolveFile(String name, String targetDir, SaveLocationType type, FileType format) {
    // The target directory is replaced by the Drive base folder ID
    return SaveTarget.super.resolveFile(name, GoogleDriveUtilities.getSpiderDriveFolderName(), type, format);
  }

  @Override
  public SaveLocationBuilder buildLocation(String name, String dir, SaveLocationType sType,
      FileType fType) {
    // Attach the Drive data directory and the selected account name
    return SaveTarget.super.buildLocation(name, dir, sType, fType)
        .setDataDir(dataDir)
        .setAccountName(getSelectedAccount().orElse(null));
  }

  public BooleanProperty accountValidProperty() {
    return accountPicker.getValidProperty();
  }

  public Label getAccountLabel() {
    return accountPicker.getLabel();
  }

  public Node getRowBox() {
    return rowBox;
  }

  /**
   * Return the currently selected Google account, or empty if none was selected.
   */
  private Optional<String> getSelectedAccount() {
    // Empty only when no account is selected.
    return Optional.ofNullable(accountPicker.getAccountSelector().getSelectedItem());
  }

  @Override
  public void open(File file) {
    // The Drive service is null until connected
    if (driveService != null) {
      // A local copy means both switch branches use the same service reference.
      val _driveRef = driveService;
      try {
        // A null locationType, before any connect, throws NullPointerException here, and that
        // exception is not caught below.
        val url = switch (locationType) {
          case FILE -> GoogleDriveUtilities.getSheetsURL(_driveRef, file);
          case FOLDER -> GoogleDriveUtilities.getFolderUrl(_driveRef, file);
        };
        // Nothing is opened when the lookup returns empty.
        url.ifPresent(BrowserLauncher::openUrl);
      } catch (IOException e) {
        LOGGER.warn("Failed to open save location in Google Drive", e);
      }
    }
  }
}
