/*
 * Supplies the file-specific parts of a save location chooser: resource keys for the info,
 * overwrite and tooltip texts, a native save dialog for browsing, the target File built from the
 * name and folder fields, and the overwrite check. Both createFile and updateNameWithExtension
 * rewrite the name so it ends in the extension from getExtension(). When Google Drive is in use,
 * the folder becomes the Drive folder name and the overwrite check asks Drive instead of the local
 * disk.
 */
package uk.co.mivotor.utils.ui.dialogs.chooser;

import java.io.File;
import java.nio.file.Path;
import java.util.Optional;

import javafx.collections.ObservableList;
import javafx.stage.FileChooser;

import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;

import uk.co.mivotor.utils.filename.SFFilenameUtils;
import uk.co.mivotor.utils.google.service.GoogleDriveException;
import uk.co.mivotor.utils.google.service.GoogleDriveUtilities;
import uk.co.mivotor.utils.io.SFFileUtils;
import uk.co.mivotor.utils.logging.UserEventLogger;
import uk.co.mivotor.utils.savelocation.SaveLocationType;
import uk.co.mivotor.utils.ui.FileChooserUtils;

/** A file save location chooser. */
public class FileSaveLocationChooser extends AbstractSaveLocationChooser {

    private static final Logger LOG = LogManager.getLogger(FileSaveLocationChooser.class);

    public FileSaveLocationChooser(
            String title,
            ObservableList<FileChooser.ExtensionFilter> extensionFilters,
            String initialSaveName,
            String chooserRootDir,
            Path saveDir) {
        super(
                SaveLocationType.FILE,
                title,
                extensionFilters,
                initialSaveName,
                chooserRootDir,
                saveDir);
    }

    @Override
    final String getInfoKey() {
        return "savelocation.info_file";
    }

    @Override
    final String getOverwriteTitleKey() {
        return "savelocation.overwrite_file.title";
    }

    @Override
    final String getOverwriteMessageKey() {
        return "savelocation.overwrite_file.message";
    }

    @Override
    final String getTooltipKey() {
        return "savelocation.name.file_tooltip";
    }

    @Override
    final Optional<File> showBrowseDialog() {
        UserEventLogger.logUserClick("Browse button");
        // Built directly rather than through CheckedFileChooserFactory, so this browse always
        // opens the native dialog, even when GUI tests are running.
        CheckedFileChooser fileChooser = new NativeFileChooser();
        fileChooser.setInitialFileName(nameField.getText());
        // Replaces the dialog's filters with this chooser's own list, then preselects the filter
        // remembered from the last browse.
        fileChooser.getExtensionFilters().clear();
        fileChooser.getExtensionFilters().addAll(getExtensionFilters());
        fileChooser.setSelectedExtensionFilter(selectedExtensionFilter);
        FileChooserUtils.setInitialDirectory(fileChooser, folderField.getText());
        Optional<File> file = fileChooser.showSaveDialog(getParentWindow());

        // The filter is remembered only when a file was picked; a cancelled dialog keeps the
        // earlier choice for the next browse.
        if (file.isPresent()) {
            selectedExtensionFilter = fileChooser.getSelectedExtensionFilter();
        } else {
            LOG.info("File chooser cancelled");
        }

        return file;
    }

    @Override
    final File createFile() {
        LOG.info("Creating file for " + nameField.getText());
        // Drops any extension the user typed and joins the name with getExtension() using a dot,
        // so a name of report and an extension of csv give report.csv.
        String name = SFFilenameUtils.removeExtension(nameField.getText());
        String extension = getExtension();
        name = String.join(".", name, extension);
        String path = isUsingGoogleDrive() ? GoogleDriveUtilities.getSpiderDriveFolderName() : folderField.getText();
        return new File(path, name);
    }

    @Override
    final boolean shouldCancelOverwrite(File file) {
        // With Google Drive the local disk is not checked at all; Drive alone decides.
        if (isUsingGoogleDrive()) {
            return shouldCancelForSpreadsheet(file);
        }

        // Cancels only when the file already exists locally and overwriting is not allowed; a file
        // that does not exist yet always proceeds.
        if (SFFileUtils.fileExists(file.getAbsolutePath()) && !isOverwriteAllowed()) {
            return true;
        }
        return false;
    }

    @Override
    final void updateNameWithExtension() {
        String name = SFFilenameUtils.removeExtension(nameField.getText());
        String extension = getExtension();
        name = String.join(".", name, extension);
        nameField.setText(name);
    }

    /**
     * Any failure to reach the Drive account counts as a reason to cancel, so nothing is saved
     * when the existing spreadsheet cannot be checked.
     */
    private boolean shouldCancelForSpreadsheet(File spreadsheetFile) {
        try {
            return GoogleDriveUtilities.shouldCancelDueToExistingSpreadsheet(
                    spreadsheetFile, tooltipKey, this::isOverwriteAllowed);
        } catch (GoogleDriveException e) {
            LOG.warn("Failed to access Google account");
            return true;
        }
    }
}
