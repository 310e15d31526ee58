/*
 * Wraps a JavaFX FileChooser behind CheckedFileChooser, passing the setters and getters straight
 * through. Every show method goes through callDialog, which on an exception logs it, resets the
 * start directory to the user's home and shows the dialog once more. The save dialog adds
 * Linux-only handling: the chosen name is given the filter's suffix, and an existing file must be
 * confirmed, with a refusal reopening the dialog; its result also goes through removePathUNC.
 */
package uk.co.mivotor.utils.ui.dialogs.chooser;

import java.io.File;
import java.util.List;
import java.util.Optional;
import java.util.function.Function;

import javafx.collections.ObservableList;
import javafx.stage.FileChooser;
import javafx.stage.Window;

import org.apache.commons.lang3.SystemUtils;
import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;

import uk.co.mivotor.utils.i18n.UtilsKeys;
import uk.co.mivotor.utils.io.SFFileUtils;
import uk.co.mivotor.utils.ui.FileChooserUtils;
import uk.co.mivotor.utils.ui.dialogs.alerts.ConfirmAlert;

/**
 * FileChooser implementation which will retry to show the dialog with the FileChooser
 * reinitialised at the user's home directory if showing the dialog throws an exception.
 */
class NativeFileChooser implements CheckedFileChooser {

    private static final Logger LOG = LogManager.getLogger(NativeFileChooser.class);

    private final FileChooser fileChooser = new FileChooser();

    @Override
    public ObservableList<FileChooser.ExtensionFilter> getExtensionFilters() {
        return fileChooser.getExtensionFilters();
    }

    @Override
    public void setInitialFileName(String initialFileName) {
        fileChooser.setInitialFileName(initialFileName);
    }

    @Override
    public void setInitialDirectory(File directory) {
        fileChooser.setInitialDirectory(directory);
    }

    @Override
    public void setSelectedExtensionFilter(FileChooser.ExtensionFilter filter) {
        fileChooser.setSelectedExtensionFilter(filter);
    }

    @Override
    public FileChooser.ExtensionFilter getSelectedExtensionFilter() {
        return fileChooser.getSelectedExtensionFilter();
    }

    @Override
    public Optional<File> showSaveDialog(Window ownerWindow) {
        // The Linux branch below falls back to filter 0, so an empty filter list would fail there;
        // this check runs only with assertions enabled.
        assert !fileChooser.getExtensionFilters().isEmpty()
                : "Save dialog must have at least 1 extension filter";
        File file = callDialog(chooser -> chooser.showSaveDialog(ownerWindow));
        FileChooser.ExtensionFilter selectedExtensionFilter;
        // On Linux the chosen name gets the filter's extension and overwriting must be confirmed
        if (SystemUtils.IS_OS_LINUX && file != null && (file = SFFileUtils.ensureSuffix(file,
                (selectedExtensionFilter = Optional.ofNullable(fileChooser.getSelectedExtensionFilter())
                        .orElseGet(() -> fileChooser.getExtensionFilters().get(0)))
                        .getExtensions().get(0).replace("*", ""))).exists()) {
            // Declining the overwrite reopens the dialog through a recursive call, whose result
            // replaces the file; cancelling that dialog yields null.
            if (!ConfirmAlert.showAndWait(ownerWindow,
                    UtilsKeys.getString("dialog.filechooser.filexists.title"),
                    UtilsKeys.getCompoundString("dialog.filechooser.filexists.message",
                            file.getName(), file.getParent()))) {
                file = showSaveDialog(ownerWindow).orElse(null);
            }
        }
        // Empty when the user cancelled; otherwise the absolute path is passed through
        // removePathUNC and rebuilt as a File.
        return Optional.ofNullable(file)
                .map(selected -> new File(SFFileUtils.removePathUNC(selected.getAbsolutePath())));
    }

    @Override
    public File showOpenDialog(Window ownerWindow) {
        // Returns null, not an Optional, when the dialog is cancelled.
        return callDialog(chooser -> chooser.showOpenDialog(ownerWindow));
    }

    @Override
    public void setTitle(String title) {
        fileChooser.setTitle(title);
    }

    @Override
    public List<File> showOpenMultipleDialog(Window ownerWindow) {
        // Also routed through callDialog, so it gets the same single retry; JavaFX returns null
        // when this dialog is cancelled.
        return callDialog(chooser -> chooser.showOpenMultipleDialog(ownerWindow));
    }

    private <T> T callDialog(Function<FileChooser, T> dialog) {
        T result = null;
        // Only one retry: an exception from the second attempt is not caught and reaches the
        // caller.
        try {
            result = dialog.apply(fileChooser);
        } catch (Exception e) {
            LOG.warn("Exception showing CheckedFileChooser: " + e, e);
            FileChooserUtils.setInitialDirectory(this, uk.co.mivotor.utils.io.SystemUtils.userHome());
            result = dialog.apply(fileChooser);
        }

        return result;
    }
}
