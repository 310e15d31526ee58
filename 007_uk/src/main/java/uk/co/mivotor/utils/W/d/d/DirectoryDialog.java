/*
 * Contract for choosing a directory: set a start location, then show the dialog, which returns an
 * empty Optional when nothing is chosen.
 */
package uk.co.mivotor.utils.W.d.d;

import java.io.File;
import java.util.Optional;

import javafx.stage.Window;

public interface DirectoryDialog {
    void setInitialDirectory(File initialDirectory);

    Optional<File> showDialog(Window ownerWindow);
}
