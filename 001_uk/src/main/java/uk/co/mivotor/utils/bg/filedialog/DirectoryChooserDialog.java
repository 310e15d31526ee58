/*
 * Adapts a JavaFX DirectoryChooser to the FileDialog interface, so picking a directory goes
 * through the same save-dialog call as picking a file, and the name given as the initial file name
 * becomes the chooser's title.
 */
package uk.co.mivotor.utils.bg.filedialog;

import java.io.File;
import java.util.Optional;

import javafx.stage.DirectoryChooser;
import javafx.stage.Window;

import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;

import uk.co.mivotor.utils.ui.DirectoryPreferences;

class DirectoryChooserDialog implements FileDialog {

    private static final Logger log = LogManager.getLogger(DirectoryChooserDialog.class);
    private final DirectoryChooser chooser;

    DirectoryChooserDialog() {
        chooser = new DirectoryChooser();
    }

    @Override
    public void setInitialDirectory(File initial) {
        chooser.setInitialDirectory(initial);
    }

    @Override
    public final void setInitialFileName(String fileName) {
        chooser.setTitle(fileName);
    }

    @Override
    public final Optional<File> showSaveDialog(Window parent) {
        File f;
        try {
            // showDialog blocks until the user picks or cancels; on cancel it returns null, which
            // the Optional at the end turns into empty.
            f = chooser.showDialog(parent);
        } catch (Exception e) {
            log.warn(() -> "Exception in showDialog (): " + e, e);
            // Retry once starting from the user's home directory
            DirectoryPreferences.applyInitialDirectory(this, System.getProperty("user.home"));
            // The retry starts from the home directory set just above; an exception thrown this
            // second time is not caught and reaches the caller.
            f = chooser.showDialog(parent);
        }

        return Optional.ofNullable(f);
    }
}
