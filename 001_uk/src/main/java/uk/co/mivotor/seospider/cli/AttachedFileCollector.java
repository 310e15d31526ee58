package uk.co.mivotor.seospider.cli;

import java.io.File;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

import org.apache.commons.io.filefilter.FalseFileFilter;
import org.apache.commons.io.filefilter.IOFileFilter;
import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;

/**
 * Collects files reported by a FileExportHandler when a configured name matches, and exposes them
 * as a file filter.
 */
public class AttachedFileCollector {

  private static final Logger logger = LogManager.getLogger(AttachedFileCollector.class);

  private final Set<String> names;
  final List<File> files;

  private FileExportHandler source;

  AttachedFileCollector(List<String> fileNames) {
    // Copying into a HashSet drops duplicate names and makes lookups constant time.
    names = new HashSet<>(fileNames);
    files = new ArrayList<>();
  }

  /**
   * handler that reports saved files
   * @param source the file handler
   */
  public final void setSource(FileExportHandler source) {
    this.source = source;
  }

  /**
   * registers a callback that collects saved files when the given name is in the name list
   * @param fileName the name looked up in the name list
   */
  public final void collectAttached(String fileName) {
    // Replaces whatever save callback the source had; setSource must be called first or this
    // throws NullPointerException. The name check runs on each save, against the fileName captured
    // here.
    source.setOnFileSaved(file -> {
      if (names.contains(fileName)) {
        logger.info("Attached: {}", file.getAbsolutePath());
        files.add(file);
      }
    });
  }

  /**
   * @return filter over the attached files, or the false file filter if none were collected
   */
  public final IOFileFilter toFilter() {
    // With nothing collected, the filter accepts no file at all rather than every file.
    return hasFiles()
        ? new ParentDirectoryFilter(this)
        : FalseFileFilter.INSTANCE;
  }

  /**
   * @return whether any files were collected
   */
  public final boolean hasFiles() {
    return !files.isEmpty();
  }
}
