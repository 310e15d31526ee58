package uk.co.mivotor.utils.W.d.d;

import java.io.File;
import java.util.Optional;

import javafx.stage.DirectoryChooser;
import javafx.stage.Window;

import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;

class DirectoryChooserDialog implements DirectoryDialog {

    private static final Logger logger = LogManager.getLogger(DirectoryChooserDialog.class);

    private final DirectoryChooser chooser = new DirectoryChooser();

    @Override
    public void setInitialDirectory(File initialDirectory) {
        chooser.setInitialDirectory(initialDirectory);
    }

    /**
     * A failed first attempt is logged, the initial location is reset through InitialDirectorySetter using
     * the user's home directory, and the dialog is shown once more. An exception from that second
     * attempt reaches the caller.
     */
    @Override
    public final Optional<File> showDialog(Window ownerWindow) {
        File dir;
        try {
            dir = chooser.showDialog(ownerWindow);
        } catch (Exception e) {
            logger.warn(() -> "Exception in showDialog (): " + e, e);
            uk.co.mivotor.utils.W.InitialDirectorySetter.setInitialDirectory(this, System.getProperty("user.home"));
            // Try again
            dir = chooser.showDialog(ownerWindow);
        }

        // The chooser returns null on cancel, which becomes an empty Optional here.
        return Optional.ofNullable(dir);
    }

}
