/*
 * Supplies the folder-specific parts of a save location chooser: resource keys, a directory dialog
 * for browsing, the target File made from the folder and the name as typed, and an overwrite check
 * on directory existence. Unlike the file variant, no extension is added, so
 * updateNameWithExtension does nothing. With Google Drive in use, the Drive folder name replaces
 * the folder field and Drive answers the overwrite check.
 */
package uk.co.mivotor.utils.ui.dialogs.chooser;

import java.io.File;
import java.nio.file.Path;
import java.util.Optional;

import javafx.collections.ObservableList;
import javafx.stage.FileChooser;

import uk.co.mivotor.utils.google.service.GoogleDriveException;
import uk.co.mivotor.utils.google.service.GoogleDriveUtilities;
import uk.co.mivotor.utils.io.SFFileUtils;
import uk.co.mivotor.utils.logging.UserEventLogger;
import uk.co.mivotor.utils.savelocation.SaveLocationType;

/** A folder save location chooser. */
public class FolderSaveLocationChooser extends AbstractSaveLocationChooser {

    public FolderSaveLocationChooser(
            String title,
            ObservableList<FileChooser.ExtensionFilter> extensionFilters,
            String initialSaveName,
            String chooserRootDir,
            Path saveDir) {
        super(
                SaveLocationType.FOLDER,
                title,
                extensionFilters,
                initialSaveName,
                chooserRootDir,
                saveDir);
    }

    @Override
    final String getInfoKey() {
        return "savelocation.info_folder";
    }

    @Override
    final String getOverwriteTitleKey() {
        return "savelocation.overwrite_folder.title";
    }

    @Override
    final String getOverwriteMessageKey() {
        return "savelocation.overwrite_folder.message";
    }

    @Override
    final String getTooltipKey() {
        return "savelocation.name.folder_tooltip";
    }

    @Override
    final Optional<File> showBrowseDialog() {
        UserEventLogger.logUserClick("Browse button");
        CheckedDirectoryChooser chooser = new CheckedDirectoryChooser();
        // The dialog starts at the name field's text taken as a directory; CheckedDirectoryChooser
        // retries from the user's home directory if showing it throws.
        chooser.setInitialDirectory(new File(nameField.getText()));
        return chooser.showDialog(getParentWindow());
    }

    @Override
    final File createFile() {
        // The name is used exactly as entered, with no extension handling.
        String name = nameField.getText();
        String path = isUsingGoogleDrive() ? GoogleDriveUtilities.getSpiderDriveFolderName() : folderField.getText();
        return new File(path, name);
    }

    @Override
    final boolean shouldCancelOverwrite(File file) {
        // Proceeds by default; it becomes true on a Drive error, on a Drive conflict, or when the
        // local directory exists and overwriting is not allowed.
        boolean shouldCancel = false;
        if (isUsingGoogleDrive()) {
            try {
                shouldCancel = GoogleDriveUtilities.shouldCancelDueToExistingFolder(file, tooltipKey,
                        this::isOverwriteAllowed);
            } catch (GoogleDriveException e) {
                shouldCancel = true;
            }
        } else if (SFFileUtils.directoryExists(file.getAbsolutePath()).isTrue() && !isOverwriteAllowed()) {
            shouldCancel = true;
        }
        return shouldCancel;
    }

    @Override
    final void updateNameWithExtension() {}
}
