package uk.co.mivotor.utils.savelocation;

import java.io.File;

/**
 * Opens a saved file or folder; attached to a {@link SaveLocation}.
 */
public sealed interface FileOpener permits NoOpOpener, SaveTarget {

  FileOpener NO_OP = new NoOpOpener();

  /**
   * Open the specified file using the opener's default action.
   */
  default void open(File file) {
    // The default action for the local target; DriveSaveTarget overrides it to open a browser URL
    // instead.
    uk.co.mivotor.utils.utils.FileOpener.open(file);
  }
}
