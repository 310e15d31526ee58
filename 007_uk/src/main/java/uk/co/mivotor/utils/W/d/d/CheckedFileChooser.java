/*
 * Wraps a single JavaFX FileChooser: setters and getters forward to it, and every show call goes
 * through runDialog, which retries once after resetting the start directory. On Linux, a chosen
 * save file is given the extension of the selected filter, or of the first filter if none is
 * selected. If that file already exists, the user is asked to confirm. Declining reopens the save
 * dialog, and whatever that new call returns takes the place of the result. Each save result is
 * passed through FileHelper.fixUncPath before it is returned. The chooser lives for the life of
 * the instance, so filters, the selected filter and the directory carry over between shows and
 * into the reopened dialog.
 */
package uk.co.mivotor.utils.W.d.d;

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

import uk.co.mivotor.utils.x.Messages;
import uk.co.mivotor.utils.z.FileHelper;

/**
 * A file chooser that, on Linux, appends the selected filter's extension during
 * a save and asks for confirmation if the file already exists.
 */
class CheckedFileChooser implements FileDialog {

    private static final Logger logger = LogManager.getLogger(CheckedFileChooser.class);

    /**
     * One chooser per instance, so settings made before a show persist and apply to every later
     * show.
     */
    private final FileChooser chooser = new FileChooser();

    @Override
    public final ObservableList<FileChooser.ExtensionFilter> getExtensionFilters() {
        return chooser.getExtensionFilters();
    }

    @Override
    public final void setInitialFileName(String fileName) {
        chooser.setInitialFileName(fileName);
    }

    @Override
    public void setInitialDirectory(File path) {
        chooser.setInitialDirectory(path);
    }

    @Override
    public final void setSelectedExtensionFilter(FileChooser.ExtensionFilter selectedFilter) {
        chooser.setSelectedExtensionFilter(selectedFilter);
    }

    @Override
    public final FileChooser.ExtensionFilter getSelectedExtensionFilter() {
        return chooser.getSelectedExtensionFilter();
    }

    @Override
    public final Optional<File> showSaveDialog(Window owner) {
        // The Linux step below reads element 0 of the filter list, so an empty list fails there
        // even when assertions are disabled.
        assert !chooser.getExtensionFilters().isEmpty() : "Save dialog must have at least 1 extension filter";
        File file = runDialog(chooser -> chooser.showSaveDialog(owner));

        if (SystemUtils.IS_OS_LINUX && file != null) {
            // Uses the first pattern of the chosen filter with its asterisks removed. For example,
            // a filter with pattern "*.csv" gives ".csv", which is passed to FileHelper.withSuffix
            // along with the chosen file.
            file = FileHelper.withSuffix(file,
                Optional.ofNullable(chooser.getSelectedExtensionFilter())
                    .orElseGet(() -> chooser.getExtensionFilters().get(0)).getExtensions()
                    .get(0).replace("*", ""));

            if (file.exists()) {
                boolean overwrite = uk.co.mivotor.utils.W.d.b.ConfirmDialogs.confirm(owner,
                    Messages.getString("dialog.filechooser.filexists.title"),
                    Messages.getString("dialog.filechooser.filexists.message",
                        file.getName(),
                        file.getParent()));
                if (!overwrite) {
                    // Recursive: each decline opens another save dialog. Cancelling that dialog
                    // gives null, so the whole call returns an empty Optional.
                    file = showSaveDialog(owner).orElse(null);
                }
            }
        }

        // The final path goes through FileHelper.fixUncPath, whether or not the Linux step ran.
        return Optional.ofNullable(file)
            .map(f -> new File(FileHelper.fixUncPath(f.getAbsolutePath())));
    }

    /**
     * Passes through whatever FileChooser.showOpenDialog returns, which is null when the user
     * cancels.
     */
    @Override
    public final File showOpenDialog(Window owner) {
        return runDialog(chooser -> chooser.showOpenDialog(owner));
    }

    @Override
    public final void setTitle(String title) {
        chooser.setTitle(title);
    }

    /**
     * Same pass-through as showOpenDialog; FileChooser returns null, not an empty list, on cancel.
     */
    @Override
    public final List<File> showOpenMultipleDialog(Window owner) {
        return runDialog(chooser -> chooser.showOpenMultipleDialog(owner));
    }

    /**
     * A failed attempt is logged, the initial location is reset through InitialDirectorySetter using the
     * user's home directory, and the call is made once more. An exception from the retry reaches
     * the caller.
     */
    private <T> T runDialog(Function<FileChooser, T> function) {
        try {
            return function.apply(chooser);
        } catch (Exception e) {
            logger.warn(() -> "Exception showing CheckedFileChooser: " + e, e);

            uk.co.mivotor.utils.W.InitialDirectorySetter.setInitialDirectory(this, System.getProperty("user.home"));
            // Try again
            return function.apply(chooser);
        }
    }

}
