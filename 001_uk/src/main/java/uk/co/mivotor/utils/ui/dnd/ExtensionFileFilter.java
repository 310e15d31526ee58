/*
 * Matches a dropped file to a handler when its file name's extension equals the given one exactly;
 * subclasses supply the handling.
 */
package uk.co.mivotor.utils.ui.dnd;

import java.io.File;

import org.apache.commons.io.FilenameUtils;

/**
 * Base {@link FileHandler} that accepts files by their extension.
 */
public abstract class ExtensionFileFilter implements FileHandler {

  private final String extension;

  protected ExtensionFileFilter(String extension) {
    this.extension = extension;
  }

  @Override
  public boolean accepts(File file) {
    // Case-sensitive and without the dot: "report.CSV" yields "CSV", which does not match "csv".
    return extension.equals(FilenameUtils.getExtension(file.getName()));
  }

}
