/*
 * Adapts a single JavaFX FileChooser to the FileChooserWrapper interface, forwarding filter,
 * title, name and directory settings straight to it. Both show methods go through runChooser,
 * which retries once from the user's home directory if showing the chooser throws. The
 * Optional-returning method adds Linux-only handling: it appends the filter's extension and asks
 * before reusing an existing file. It then passes the final path through FileUtils2.fixUncPath.
 */
package uk.co.mivotor.utils.bg.filedialog;

import java.io.File;
import java.util.Optional;
import java.util.function.Function;

import javafx.collections.ObservableList;
import javafx.stage.FileChooser;
import javafx.stage.Window;

import org.apache.commons.lang3.SystemUtils;
import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;

import uk.co.mivotor.utils.files.FileUtils2;
import uk.co.mivotor.utils.ui.DirectoryPreferences;
import uk.co.mivotor.utils.ui.dialog.alerts.ConfirmDialog;
import uk.co.mivotor.utils.messages.UiStrings;

/**
 * Wrapper for {@link javafx.stage.FileChooser} which, if showing the dialog throws an exception,
 * resets the default directory to the user's home directory and shows the dialog once more.
 */
class FileChooserDialog implements FileChooserWrapper {
    private static final Logger logger = LogManager.getLogger(FileChooserDialog.class);
    /**
     * One chooser is kept for the wrapper's lifetime, so settings made before a show carry over to
     * later shows.
     */
    private final FileChooser fileChooser = new FileChooser();

    @Override
    public final ObservableList<FileChooser.ExtensionFilter> getExtensionFilters() {
        return this.fileChooser.getExtensionFilters();
    }

    @Override
    public final void setInitialFileName(String s) {
        this.fileChooser.setInitialFileName(s);
    }

    @Override
    public void setInitialDirectory(File file) {
        this.fileChooser.setInitialDirectory(file);
    }

    @Override
    public final void addExtensionFilter(FileChooser.ExtensionFilter extensionFilter) {
        this.fileChooser.setSelectedExtensionFilter(extensionFilter);
    }

    @Override
    public final FileChooser.ExtensionFilter getSelectedExtensionFilter() {
        return this.fileChooser.getSelectedExtensionFilter();
    }

    @Override
    public final Optional<File> showOpenDialog(Window window) {
        assert !this.fileChooser.getExtensionFilters().isEmpty() : "Save dialog must have at least 1 extension filter";
        File chosen = runChooser(chooser -> chooser.showSaveDialog(window));
        if (SystemUtils.IS_OS_LINUX && chosen != null) {
            // Derives the suffix from the first pattern of the selected filter, or of the first
            // filter when none is selected, with asterisks stripped; a pattern of "*.csv" gives
            // ".csv".
            chosen = FileUtils2.withSuffix(chosen, Optional.ofNullable(this.fileChooser.getSelectedExtensionFilter())
                    .orElseGet(() -> this.fileChooser.getExtensionFilters().get(0)).getExtensions()
                    .get(0)
                    .replace("*", ""));
            if (chosen.exists()) {
                final boolean newFile = ConfirmDialog.confirm(window,
                        UiStrings.translate("dialog.filechooser.filexists.title"),
                        UiStrings.translate("dialog.filechooser.filexists.message", chosen.getName(), chosen.getParent()));

                // When the user declines, the chooser is shown again by recursing into this
                // method, and its result, possibly null, replaces the earlier choice. This repeats
                // until the user confirms, picks a file that does not exist, or the chooser
                // returns nothing.
                if (!newFile) {
                    chosen = showOpenDialog(window).orElse(null);
                }
            }
        }

        return Optional.ofNullable(chosen)
                .map(file -> new File(FileUtils2.fixUncPath(file.getAbsolutePath())));
    }

    @Override
    public final File showSaveDialog(Window window) {
        return runChooser(fc -> fc.showOpenDialog(window));
    }

    @Override
    public final void setTitle(String s) {
        this.fileChooser.setTitle(s);
    }

    private <T> T runChooser(Function<FileChooser, T> chooser) {
        T file;
        try {
            file = chooser.apply(this.fileChooser);
        } catch (Exception e) {
            logger.warn(() -> "Exception showing CheckedFileChooser: " + e, e);
            // only do this once to ensure we don't loop
            DirectoryPreferences.applyInitialDirectory(this, System.getProperty("user.home"));
            // The retry sits outside the try, so a second failure propagates to the caller.
            file = chooser.apply(this.fileChooser);
        }
        return file;
    }
}
