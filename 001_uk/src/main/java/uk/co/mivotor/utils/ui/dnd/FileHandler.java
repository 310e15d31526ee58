package uk.co.mivotor.utils.ui.dnd;

import java.io.File;

/**
 * Simple interface for file handlers.
 */
public interface FileHandler {

  /**
   * Performs whatever action the {@link FileHandler} is responsible for with the file described by
   * the {@link File} parameter.
   * 
   * @param file the file to perform work on
   */
  void handle(File file);

  /**
   * Returns {@code true} if the given {@link File} is accepted by this handler, i.e. if it can
   * handle the given file.
   */
  boolean accepts(File file);

}
