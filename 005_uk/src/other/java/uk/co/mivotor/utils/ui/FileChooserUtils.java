package uk.co.mivotor.utils.ui;

import java.io.File;
import java.util.function.Consumer;

import javafx.stage.FileChooser;

import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;

import uk.co.mivotor.utils.io.SFFileUtils;
import uk.co.mivotor.utils.ui.dialogs.chooser.CheckedDirectoryChooser;
import uk.co.mivotor.utils.ui.dialogs.chooser.CheckedFileChooser;

public final class FileChooserUtils {

    private static final Logger LOGGER = LogManager.getLogger(FileChooserUtils.class);

    private FileChooserUtils() {
    }

    /* Selects the extension filter of the specified description, if that
     * description is "registered" in the file dialog's list of extension filters.
     */
    public static void selectUsersPreferedFormat(CheckedFileChooser fc, String userPreferedOutputFormat) {
        // The first filter whose description matches exactly is selected; with no match the
        // selection is left unchanged.
        for (FileChooser.ExtensionFilter filter : fc.getExtensionFilters()) {
            if (filter.getDescription().equals(userPreferedOutputFormat)) {
                fc.setSelectedExtensionFilter(filter);
                return;
            }
        }
    }

    /**
     * Set the initial directory for the directory chooser. If the directory is invalid it is set to null.
     *
     * @param chooser
     * @param initialDirectory
     */
    public static void setInitialDirectory(CheckedDirectoryChooser chooser, String initialDirectory) {
        doSetInitialDirectory(initialDirectory, f -> chooser.setInitialDirectory(f));
    }

    /**
     * Set the initial directory for the file chooser. If the directory is invalid it is set to null.
     *
     * @param chooser
     * @param initialDirectory
     */
    public static void setInitialDirectory(CheckedFileChooser chooser, String initialDirectory) {
        doSetInitialDirectory(initialDirectory, f -> chooser.setInitialDirectory(f));
    }

    public static void doSetInitialDirectory(String initialDirectory, Consumer<File> target) {
        // UNC prefixes are stripped before the existence check below.
        String path = SFFileUtils.removePathUNC(initialDirectory);

        File dir = new File(path);
        // Missing paths and plain files are both rejected, and the chooser then gets null so it
        // falls back to its default location.
        if (dir.exists() && dir.isDirectory()) {
            LOGGER.info("Setting initial directory to " + dir.getAbsolutePath());
            target.accept(dir);
        } else {
            LOGGER.info("Non existent initial directory " + dir.getAbsolutePath());
            // Null is passed deliberately to clear any stale initial directory on the chooser.
            target.accept(null);
        }
    }
}
