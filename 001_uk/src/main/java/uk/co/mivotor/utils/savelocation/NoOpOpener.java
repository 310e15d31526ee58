/*
 * FileOpener whose open ignores its file; FileOpener.NO_OP holds one instance.
 */
package uk.co.mivotor.utils.savelocation;

import java.io.File;

public record NoOpOpener() implements FileOpener {

  /**
   * Replaces the interface's default open, which passes the file to the utils FileOpener.
   */
  @Override
  public void open(File file) {
    // Do nothing
  }
}
