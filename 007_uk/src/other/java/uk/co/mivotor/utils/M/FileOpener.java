/*
 * Opens a saved file or folder through the desktop opener by default; DEFAULT is the no-op
 * implementation.
 */
package uk.co.mivotor.utils.M;

import java.io.File;

import uk.co.mivotor.utils.utils.DesktopOpener;

public sealed interface FileOpener permits NoOpOpener, SaveStrategy {

  static final FileOpener DEFAULT = new NoOpOpener();

  default void open(File fileOrFolder) {
    DesktopOpener.open(fileOrFolder);
  }
}
