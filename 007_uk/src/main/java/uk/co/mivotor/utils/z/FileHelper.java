/*
 * Static file-system helpers built mostly on commons-io and java.nio. They create, delete, list,
 * copy and measure files, validate directories and strip a Windows path prefix. Some methods
 * declare IOException and leave failures to the caller. Others catch the failure, log it and
 * return a neutral value such as false, 0 or an empty list. Directory validation returns Outcome
 * values with messages from Messages, and validateWritableDirectory builds on validateDirectory's
 * checks.
 */
package uk.co.mivotor.utils.z;

import java.io.File;
import java.io.FileFilter;
import java.io.FilenameFilter;
import java.io.IOException;
import java.io.InputStream;
import java.io.UncheckedIOException;
import java.nio.charset.Charset;
import java.nio.file.DirectoryIteratorException;
import java.nio.file.Files;
import java.nio.file.InvalidPathException;
import java.nio.file.Paths;
import java.nio.file.attribute.BasicFileAttributes;
import java.util.Arrays;
import java.util.Collection;
import java.util.Collections;
import java.util.List;
import java.util.concurrent.TimeUnit;

import org.apache.commons.io.FileUtils;
import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;

import seo.spider.time.StopWatch;

import uk.co.mivotor.utils.utils.Outcome;
import uk.co.mivotor.utils.utils.SizeFormatter;
import uk.co.mivotor.utils.x.Messages;

public final class FileHelper {

  private FileHelper() {}

  static final Logger LOG = LogManager.getLogger(FileHelper.class);

  /**
   * Returns false if the file already exists.
   */
  public static boolean createFile(File file) throws IOException {
    return file.createNewFile();
  }

  public static void createDirectory(String sDirectory) {
    File dir = new File(sDirectory);

    // Failure is only logged, so the caller can't tell whether the directory now exists.
    ensureDirectory(dir);
  }

  /**
   * forceMkdir also creates parents and accepts an existing directory; a plain file already at
   * that path makes it throw.
   */
  public static void ensureDirectory(File dir) {
    try {
      // create the directory if it doesn't exist
      FileUtils.forceMkdir(dir);
    }
    catch (IOException e) {
      LOG.warn(() -> "Failed to create " + "directory '" + dir + "' " + e);
    }
  }

  /**
   * Unlike ensureDirectory, failures propagate to the caller.
   */
  public static File mkdirs(String sDirectory) throws IOException {
    var dir = new File(sDirectory);
    FileUtils.forceMkdir(dir);
    return dir;
  }

  public static File mkdirs(File dir) throws IOException {
    FileUtils.forceMkdir(dir);
    return dir;
  }

  public static boolean deleteFile(File aFile) {
    boolean result = false;

    // A missing file returns false without logging.
    if (exists(aFile.getAbsolutePath())) {
      try {
        // A non-empty directory makes Files.delete throw, which is logged and gives false.
        Files.delete(aFile.toPath());
        result = true;
      }
      catch (IOException e) {
        LOG.warn("Failed to delete '{}': {}", aFile.getAbsolutePath(), e);
      }
    }

    return result;
  }

  public static void deleteDirectory(File dir) throws IOException {
    FileUtils.deleteDirectory(dir);
  }

  public static boolean forceDelete(File file) {
    boolean result = false;
    // A null or missing file returns false without any logging.
    if (file != null && file.exists()) {
      try {
        StopWatch stopWatch = new StopWatch();
        stopWatch.start();
        LOG.debug(() -> "Forcing delete on " + file);

        // Deletes a file or a whole directory tree; the stopwatch only supplies the elapsed time
        // for the debug message.
        FileUtils.forceDelete(file);

        LOG.debug(() -> "Deleted " + file + " in " + stopWatch.snapshot());
        result = true;
      }
      catch (IOException | IllegalArgumentException | DirectoryIteratorException e) {
        LOG.error(() -> "forceDelete failed for file " + file + " " + e, e);
      }
    }

    return result;
  }

  public static boolean forceDelete(String filePath) {
    return forceDelete(new File(filePath));
  }

  public static boolean exists(String aFileName) {
    File f = new File(aFileName);
    return f.exists();
  }

  public static Outcome validateDirectory(String dirName) {
    // The checks run in order: null, then existence, then directory type. The first failing check
    // sets the message.
    Outcome result = Outcome.success();

    if (dirName == null) {
      result = Outcome.failure(Messages.getString("validator.files.nulldirectory"));
    }
    else {
      File dir = new File(dirName);

      if (!dir.exists()) {
        result = Outcome.failure(Messages.getString("validator.files.directorydoesnotexist"));
      }
      else if (!dir.isDirectory()) {
        result = Outcome.failure(Messages.getString("validator.files.pathgiven"));
      }
    }

    return result;
  }

  public static Outcome validateWritableDirectory(String dirName) {
    Outcome result = validateDirectory(dirName);

    if (result.isSuccess()) {
      File dir = new File(dirName);

      try {
        // Reached only when the path exists and is a directory, so a failure here means the
        // directory isn't writable rather than missing.
        if (!Files.isWritable(dir.toPath())) {
          result = Outcome.failure(Messages.getString("validator.files.directorynotwriteable"));
        }
      }
      catch (InvalidPathException e) {
        // toPath throws InvalidPathException for names the default file system can't represent.
        result = Outcome.failure(Messages.getString("validator.files.invalidpath"));
      }
    }

    return result;
  }

  public static File withSuffix(File file, String suffix) {
    // The check is case-sensitive: "report" with ".csv" gives "report.csv", "report.csv" is kept,
    // and "report.CSV" becomes "report.CSV.csv".
    return file.getName().endsWith(suffix) ? file : new File(file.toString() + suffix);
  }

  public static String getFormattedSize(File aFile) {
    // Directories work too, since sizeInBytes walks the whole tree.
    return SizeFormatter.format(sizeInBytes(aFile));
  }

  public static String readString(File file) throws IOException {
    return FileUtils.readFileToString(file, Charset.defaultCharset());
  }

  public static void writeString(File file, String string) throws IOException {
    FileUtils.writeStringToFile(file, string, Charset.defaultCharset());
  }

  public static void writeString(File file, String string, Charset charset) throws IOException {
    FileUtils.writeStringToFile(file, string, charset);
  }

  public static List<File> listFiles(File dir) {
    // The two-argument lambda matches FilenameFilter, so this calls that overload and accepts
    // every entry.
    return listFiles(dir, (d, name) -> true);
  }

  public static List<File> listFiles(File dir, FileFilter filter) {
    File[] files = dir.listFiles(filter);
    // File.listFiles returns null when dir isn't a directory or can't be read, and that becomes an
    // empty list. Otherwise the result is a fixed-size view of the array.
    return (files == null) ? Collections.emptyList() : Arrays.asList(files);
  }

  public static List<File> listFiles(File dir, FilenameFilter filter) {
    File[] files = dir.listFiles(filter);
    return (files == null) ? Collections.emptyList() : Arrays.asList(files);
  }

  public static Collection<File> listFiles(File dir, String[] extensions, boolean recursive) {
    Collection<File> files = Collections.emptyList();
    // A missing or non-directory path returns the empty immutable list instead of calling
    // commons-io.
    if (dir.exists() && dir.isDirectory()) {
      try {
        // A null extensions array matches every file; recursive also descends into subdirectories.
        files = FileUtils.listFiles(dir, extensions, recursive);
      }
      catch (UncheckedIOException e) {
        LOG.warn(e, e);
      }
    }
    return files;
  }

  public static void moveFile(File src, File dest) throws IOException {
    FileUtils.moveFile(src, dest);
  }

  public static void copyFile(File src, File dest) throws IOException {
    FileUtils.copyFile(src, dest);
  }

  public static void copyStreamToFile(InputStream input, File file) throws IOException {
    FileUtils.copyInputStreamToFile(input, file);
  }

  public static long sizeInBytes(File file) {
    var visitor = new DirectorySizeVisitor();
    try {
      // If the walk stops with an IOException, whatever total the visitor holds by then is
      // returned.
      Files.walkFileTree(file.toPath(), visitor);
    }
    catch (IOException e) {
      LOG.warn(() -> "Exception calculating size: " + e, e);
    }

    return visitor.getTotalSize();
  }

  public static String joinPath(String root, String... fileNames) {
    // The root loses any \\?\ prefix first; the names are then joined with the platform separator.
    return Paths.get(fixUncPath(root), fileNames).toString();
  }

  public static String fixUncPath(String path) {
    String result = path;
    // Strip the \\?\ prefix
    if (path.startsWith("\\\\?\\")) {
      // Drops the four prefix characters, e.g. \\?\C:\data becomes C:\data.
      result = path.substring(4);
      LOG.info("Fixing up UNC path: %s -> %s".formatted(path, result));
    }

    return result;
  }

  public static long creationTimeMillis(File file) {
    // Stays 0 if the attributes can't be read, so a failure looks the same as the epoch.
    long time = 0;
    try {
      var attrs = Files.readAttributes(file.toPath(), BasicFileAttributes.class);
      time = attrs.creationTime().to(TimeUnit.MILLISECONDS);
    }
    catch (IOException e) {
      LOG.warn(() -> "Could not get file attributes: " + e.getMessage());
    }
    return time;
  }

}
