/*
 * Lets callers pick a directory without knowing which implementation shows it; an empty Optional
 * means no choice was made.
 */
package uk.co.mivotor.utils.V.c.d;

import java.io.File;
import java.util.Optional;

import javafx.stage.Window;

public interface DirectoryDialog {
   void setInitialDirectory(File initialDirectory);

   void setTitle(String title);

   Optional<File> showDialog(Window ownerWindow);
}
