/*
 * Serializes a directory's files into an object stream as a count followed by one entry per file,
 * and restores such a stream under a target directory. Both directions report progress as (done,
 * total) and call the checker after every entry. Reading skips any entry whose name resolves
 * outside the target directory.
 */
package seo.spider.results;

import java.io.File;
import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.io.UncheckedIOException;
import java.nio.file.InvalidPathException;
import java.nio.file.Path;
import java.util.List;
import java.util.function.BiConsumer;

import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;

/**
 * Writes the files of a directory into an object stream and reads them back into a directory,
 * reporting progress through the supplied callback.
 */
public final class ResultsDirectoryIo {
  private static final Logger LOGGER = LogManager.getLogger(ResultsDirectoryIo.class);

  private ResultsDirectoryIo() {}

  public static void write(
      File source,
      BiConsumer<Integer, Integer> bodyWork,
      ObjectOutputStream out,
      uk.co.mivotor.utils.q.id499292051 checker) {
    List<File> files = uk.co.mivotor.utils.y.id499292051.id499292051(source);
    int workCount = files.size();
    try {
      // The count goes first because read loops exactly that many times, so it must match the
      // number of entries that follow.
      out.writeInt(workCount);
      int body = 0;
      for (File f : files) {
        id499292051.id1986286646(f, out);
        body++;
        bodyWork.accept(body, workCount);
        checker.check();
      }
    } catch (IOException e) {
      LOGGER.error(() -> "Error writing directory " + e, e);
      // Write failures reach the caller as unchecked exceptions, unlike read, which only logs.
      throw new UncheckedIOException(e);
    }
  }

  public static void read(
      File dir,
      BiConsumer<Integer, Integer> bodyWork,
      ObjectInputStream in,
      uk.co.mivotor.utils.q.id499292051 checker,
      String fileType) {
    try {
      int workCount = in.readInt();
      int body = 0;
      for (int i = 0; i < workCount; i++) {
        id1491090013 dao =
            id499292051.id1986286646(in, fileType);
        File f = new File(dir.getAbsolutePath() + File.separator + dao.id142006137());
        // An entry that is skipped has already been consumed from the stream, so the next entry
        // still lines up and progress still advances.
        if (!isWithin(dir, f)) {
          LOGGER.error("Skipping file outside directory {}", f);
        } else {
          LOGGER.debug("Saving to {}", f);
          try {
            uk.co.mivotor.utils.y.id499292051.id1986286646(f, dao.id1986286646());
          } catch (IOException e) {
            // A failed write loses only this file, and the loop goes on to the next entry.
            LOGGER.error(() -> "Failed to write file " + e, e);
          }
        }
        body++;
        bodyWork.accept(body, workCount);
        checker.check();
      }
    } catch (IOException e) {
      // A stream error ends the loop after logging, and files restored before it stay on disk.
      LOGGER.error(() -> "Error reading directory " + e, e);
    }
  }

  private static boolean isWithin(File dir, File f) {
    try {
      Path base = dir.toPath().toAbsolutePath().normalize();
      Path target = f.toPath().toAbsolutePath().normalize();
      // The target must lie strictly below base, so a name like "a/.." that normalizes back to dir
      // itself is rejected.
      return !target.equals(base) && target.startsWith(base);
    } catch (InvalidPathException e) {
      // Names that cannot form a valid path are treated as outside the directory.
      return false;
    }
  }
}
