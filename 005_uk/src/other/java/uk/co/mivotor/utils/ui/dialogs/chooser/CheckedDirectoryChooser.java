package uk.co.mivotor.utils.ui.dialogs.chooser;

import java.io.File;
import java.util.Optional;

import javafx.stage.DirectoryChooser;
import javafx.stage.Window;

import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;

import uk.co.mivotor.utils.io.SystemUtils;
import uk.co.mivotor.utils.ui.FileChooserUtils;

/**
 * Directory chooser implementation which will retry to showDialog with the DirectoryChooser
 * reinitialised at the user's home directory if showing the dialog throws an exception.
 */
public class CheckedDirectoryChooser {

    private static final Logger LOG = LogManager.getLogger(CheckedDirectoryChooser.class);

    private final DirectoryChooser chooser = new DirectoryChooser();

    public void setInitialDirectory(File file) {
        chooser.setInitialDirectory(file);
    }

    public void setTitle(String title) {
        chooser.setTitle(title);
    }

    /**
     * Shows the dialog and returns the file chosen by the user.
     *
     * @param ownerWindow the {@code ownerWindow}
     * @return the selected file
     */
    public Optional<File> showDialog(Window ownerWindow) {
        // A null result means the user cancelled and becomes an empty Optional.
        File file = null;
        try {
            file = chooser.showDialog(ownerWindow);
        } catch (Exception e) {
            // Only one retry is made, starting from the user's home. If the second showDialog also
            // throws, the exception is not caught and reaches the caller.
            LOG.warn("Exception in showDialog(): " + e, e);
            FileChooserUtils.setInitialDirectory(this, SystemUtils.userHome());
            file = chooser.showDialog(ownerWindow);
        }

        return Optional.ofNullable(file);
    }
}
