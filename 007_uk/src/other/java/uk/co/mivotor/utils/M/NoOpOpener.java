/*
 * Opener that ignores open requests; FileOpener.DEFAULT uses it.
 */
package uk.co.mivotor.utils.M;

import java.io.File;

public final class NoOpOpener implements FileOpener {

  @Override
  public void open(File fileOrFolder) {
    // do nothing
  }
}
