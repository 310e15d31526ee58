package uk.co.mivotor.utils.ui.javafx.dialogs;

import java.io.File;
import java.util.List;
import java.util.function.Function;

import javafx.collections.ObservableList;
import javafx.stage.FileChooser;
import javafx.stage.FileChooser.ExtensionFilter;
import javafx.stage.Window;

import org.apache.commons.lang3.SystemUtils;
import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;

import uk.co.mivotor.utils.io.SFFileUtils;
import uk.co.mivotor.utils.ui.FileChooserUtils;

/**
 * Handles real file system interaction and delegates to JavaFX for all graphical functions.
 */
class FileChooserWrapper implements CheckedFileChooser {

    private static final Logger log = LogManager.getLogger(FileChooserWrapper.class);
    private final FileChooser fileChooser = new FileChooser();

    FileChooserWrapper() {}

    @Override
    public ObservableList<ExtensionFilter> getExtensionFilters() {
        return fileChooser.getExtensionFilters();
    }

    @Override
    public void setInitialFileName(String initialFileName) {
        fileChooser.setInitialFileName(initialFileName);
    }

    /**
     * Sets the initial directory (in the file chooser window).
     */
    @Override
    public void setInitialDirectory(File dir) {
        fileChooser.setInitialDirectory(dir);
    }

    @Override
    public void setSelectedExtensionFilter(ExtensionFilter selectedExtensionFilter) {
        fileChooser.setSelectedExtensionFilter(selectedExtensionFilter);
    }

    @Override
    public ExtensionFilter getSelectedExtensionFilter() {
        return fileChooser.getSelectedExtensionFilter();
    }

    /**
     * @param ownerWindow the parent window
     * @return the user's selected file, or NULL if the dialog was cancelled
     */

    @Override
    public File showSaveDialog(Window ownerWindow) {

        // The Linux step below reads the first extension of the selected filter, so at least one
        // filter is required.
        assert !fileChooser.getExtensionFilters().isEmpty() : "Save dialog must have at least 1 extension filter";

        File file = runWithFallback((fc) -> { return fc.showSaveDialog(ownerWindow); });

        if (SystemUtils.IS_OS_LINUX && file != null) {
            // On Linux, append the selected extension and confirm replacing an existing file.
            file = SFFileUtils.ensureSuffix(file, fileChooser.getSelectedExtensionFilter().getExtensions().get(0).replace("*", ""));
            if (file.exists()) {
                boolean shouldReplace = ConfirmDialog.showAndWait(ownerWindow, "File Exists",
                        "The file \"" + file.getName() + "\" already exists in \"" + file.getParent() + "\". Do you want to replace it?");
                if (!shouldReplace) {
                    // Declining to replace reopens the chooser instead of returning, until the
                    // user accepts, picks another file or cancels.
                    return showSaveDialog(ownerWindow);
                }
            }

        }

        return file;

    }

    /**
     * @param ownerWindow the parent window
     * @return the user's selected file, or NULL if the dialog was cancelled
     */
    @Override
    public File showOpenDialog(Window ownerWindow) {
        return runWithFallback(fc -> fc.showOpenDialog(ownerWindow));
    }

    /** Sets the title of the dialog window. */
    @Override
    public void setTitle(String title) {
        fileChooser.setTitle(title);
    }

    @Override
    public List<File> showOpenMultipleDialog(Window ownerWindow) {
        return runWithFallback(chooser -> chooser.showOpenMultipleDialog(ownerWindow));
    }

    /**
     * A failed first attempt is retried once from the user's home directory; a second failure
     * propagates.
     */
    private <T> T runWithFallback(Function<FileChooser, T> operation) {
        T result;
        try {
            result = operation.apply(fileChooser);
        } catch (Exception e) {
            log.warn("Exception showing CheckedFileChooser: " + e, e);
            FileChooserUtils.setInitialDirectory(this, System.getProperty("user.home"));
            result = operation.apply(fileChooser);
        }
        return result;
    }
}
