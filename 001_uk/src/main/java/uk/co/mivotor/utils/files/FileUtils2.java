package uk.co.mivotor.utils.files;

import java.io.File;
import java.io.FileFilter;
import java.io.FilenameFilter;
import java.io.IOException;
import java.io.InputStream;
import java.io.UncheckedIOException;
import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.nio.charset.Charset;
import java.nio.file.DirectoryIteratorException;
import java.nio.file.Files;
import java.nio.file.InvalidPathException;
import java.nio.file.Paths;
import java.nio.file.StandardCopyOption;
import java.nio.file.attribute.BasicFileAttributes;
import java.util.Arrays;
import java.util.Collection;
import java.util.Collections;
import java.util.List;
import java.util.concurrent.TimeUnit;

import lombok.SneakyThrows;

import org.apache.commons.io.FileUtils;
import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;

import seo.spider.time.StopWatch;

import uk.co.mivotor.utils.io.SFFileUtils;
import uk.co.mivotor.utils.messages.UiStrings;
import uk.co.mivotor.utils.utils.ByteSizeFormatter;
import uk.co.mivotor.utils.utils.HashUtils;
import uk.co.mivotor.utils.utils.ValidationResult;

/**
 * Provides file related functions, delegating most calls to commons-io.
 */
public final class FileUtils2 {
  static final Logger LOG = LogManager.getLogger(FileUtils2.class);

  private FileUtils2() {}

  public static boolean createNewFile(File file) throws IOException {
    // Returns false when the file already exists.
    return file.createNewFile();
  }

  public static void createDirectory(String directory) {
    createDirectory(new File(directory));
  }

  /**
   * Failure is only logged, so the directory may still be missing on return; use ensureDirectory
   * when a caller relies on it existing.
   */
  public static void createDirectory(File directory) {
    try {
      // forceMkdir also creates missing parents. An ordinary file standing at the path causes an
      // IOException, which is only logged here.
      FileUtils.forceMkdir(directory);
    } catch (IOException e) {
      LOG.warn(() -> "Failed to create directory '" + directory + "' " + e);
    }
  }

  @SneakyThrows
  public static File ensureDirectory(String directory) {
    File f = new File(directory);
    FileUtils.forceMkdir(f);
    return f;
  }

  @SneakyThrows
  public static File ensureDirectory(File directory) {
    FileUtils.forceMkdir(directory);
    return directory;
  }

  /**
   * Returns false both when the file is absent and when deletion fails, so callers cannot tell the
   * two apart.
   */
  public static boolean deleteFile(File file) {
    boolean success = false;
    if (FileUtils2.fileExists(file.getAbsolutePath())) {
      try {
        // Files.delete also fails on a non-empty directory; that failure is logged and reported as
        // false.
        Files.delete(file.toPath());
        success = true;
      } catch (IOException e) {
        LOG.warn("Failed to delete '{}': {}", file.getAbsolutePath(), e);
      }
    }
    return success;
  }

  @SneakyThrows
  public static void deleteDirectory(File directory) {
    // commons-io returns without error when the directory does not exist.
    FileUtils.deleteDirectory(directory);
  }

  /**
   * Null-safe, and returns false without logging when the target is absent; delete errors are
   * logged and reported as false rather than thrown.
   */
  public static boolean forceDelete(File fileToDelete) {
    boolean success = false;
    if (fileToDelete != null && fileToDelete.exists()) {
      try {
        final StopWatch stopWatch = new StopWatch();
        stopWatch.start();
        LOG.debug(() -> "Forcing delete on " + fileToDelete);
        // Directories are deleted recursively.
        FileUtils.forceDelete(fileToDelete);
        LOG.debug(() -> "Deleted " + fileToDelete + " in " + stopWatch.snapshot());
        success = true;
      } catch (IOException | IllegalArgumentException | DirectoryIteratorException e) {
        LOG.error(() -> "forceDelete failed for file " + fileToDelete + " " + e, e);
      }
    }
    return success;
  }

  public static boolean forceDelete(String fileName) {
    return FileUtils2.forceDelete(new File(fileName));
  }

  public static boolean fileExists(String fileName) {
    File f = new File(fileName);
    return f.exists();
  }

  public static ValidationResult validateDirectory(String value) {

    ValidationResult result = ValidationResult.valid();

    if (value == null) {
      result = ValidationResult.invalid(
          UiStrings.translate("validator.files.nulldirectory"));
    } else {

      File dir = new File(value);
      // Check the path led to a directory that exists
      if (!dir.exists()) {
        result = ValidationResult.invalid(
            UiStrings.translate("validator.files.directorydoesnotexist"));
      } else if (!dir.isDirectory()) {
        result = ValidationResult.invalid(
            UiStrings.translate("validator.files.pathgiven"));
      }
    }

    return result;
  }

  /**
   * The writability check runs only when the basic directory validation passes; otherwise that
   * earlier result is returned unchanged.
   */
  public static ValidationResult validateWritableDirectory(String value) {
    ValidationResult result;
    if ((result = validateDirectory(value)).isValid()) {
      try {
        File dir = new File(value);
        // Paths.get can reject strings that java.io.File accepted, hence the InvalidPathException
        // handling below.
        if (!Files.isWritable(dir.toPath())) {
          result =
              ValidationResult.invalid(
                  UiStrings.translate("validator.files.directorynotwriteable"));
        }
      } catch (InvalidPathException e) {
        result =
            ValidationResult.invalid(
                UiStrings.translate("validator.files.invalidpath"));
      }
    }
    return result;
  }

  /**
   * The suffix is appended only if the name doesn't already end with it, e.g. "a.csv" stays
   * "a.csv" while "a" becomes "a.csv".
   */
  public static File withSuffix(File file, String suffix) {
    File withSuffix = file;
    // endsWith is case-sensitive, so "a.CSV" with ".csv" becomes "a.CSV.csv".
    if (!file.getName().endsWith(suffix)) {
      withSuffix = new File(file.toString() + suffix);
    }
    return withSuffix;
  }

  public static String formatSize(File file) {
    // File.length() returns 0 for a missing file, so the result reads as an empty size rather than
    // an error.
    return ByteSizeFormatter.format(file.length());
  }

  public static String readFile(File file) throws IOException {
    // Uses the platform default charset, so files written on one machine may read differently on
    // another.
    return FileUtils.readFileToString(file, Charset.defaultCharset());
  }

  public static String readFile(File file, Charset charset) throws IOException {
    return FileUtils.readFileToString(file, charset);
  }

  public static void writeFile(File file, String data) throws IOException {
    // Uses the default charset, so it pairs with readFile(File) on the same machine.
    FileUtils.writeStringToFile(file, data, Charset.defaultCharset());
  }

  public static void writeFile(File file, String data, Charset charset) throws IOException {
    FileUtils.writeStringToFile(file, data, charset);
  }

  public static List<File> listFiles(File dir) {
    // The two-argument lambda makes this a FilenameFilter that accepts every name.
    return listFiles(dir, (dirArg, name) -> true);
  }

  /**
   * File.listFiles returns null when dir is not a directory or an I/O error occurs; callers always
   * get a list, empty in those cases.
   */
  public static List<File> listFiles(File dir, FileFilter fileFilter) {
    File[] files = dir.listFiles(fileFilter);
    // Arrays.asList is fixed-size and emptyList is immutable, so callers must copy the list before
    // adding to or removing from it.
    return files == null ? Collections.emptyList() : Arrays.asList(files);
  }

  public static List<File> listFiles(File dir, FilenameFilter fileFilter) {
    File[] files = dir.listFiles(fileFilter);
    return files == null ? Collections.emptyList() : Arrays.asList(files);
  }

  /**
   * Returns an empty collection for a missing path, a non-directory or a traversal error.
   */
  public static Collection<File> listFiles(File directory, String[] extensions, boolean recursive) {
    // On the empty paths this stays the immutable empty list.
    Collection<File> files = Collections.emptyList();
    if (directory.exists() && directory.isDirectory()) {
      try {
        files = FileUtils.listFiles(directory, extensions, recursive);
      } catch (UncheckedIOException e) {
        LOG.warn(e, e);
      }
    }
    return files;
  }

  @SneakyThrows
  public static void moveDirectory(File src, File dest) {
    // commons-io refuses the move when dest already exists.
    FileUtils.moveDirectory(src, dest);
  }

  /**
   * Moves a file into place, replacing what stands at dest (the callers write a temporary file and
   * move it over the previous one).
   */
  @SneakyThrows
  public static void moveFile(File src, File dest) {
    // Without ATOMIC_MOVE the replace is not guaranteed to be atomic.
    Files.move(src.toPath(), dest.toPath(), StandardCopyOption.REPLACE_EXISTING);
  }

  @SneakyThrows
  public static void copyFile(File src, File dest) {
    FileUtils.copyFile(src, dest);
  }

  @SneakyThrows
  public static void copyDirectory(File src, File dest, FileFilter fileFilter) {
    FileUtils.copyDirectory(src, dest, fileFilter);
  }

  @SneakyThrows
  public static void copyInputStreamToFile(InputStream in, File dest) {
    FileUtils.copyInputStreamToFile(in, dest);
  }

  @SneakyThrows
  public static void writeBytes(File file, byte[] bytes) {
    FileUtils.writeByteArrayToFile(file, bytes);
  }

  public static String sanitizeFileName(String name, String ext) {
    return sanitizeFileName(name, "", ext);
  }

  public static String sanitizeFileName(String name, String prefix, String ext) {
    try {
      // "%3A%2F%2F" must be replaced before "%2F", otherwise "://" would become "%3A__" instead of
      // a single "_". URLEncoder leaves "*" unencoded, so it is escaped by hand.
      String sanitizedFileName =
          URLEncoder.encode(prefix + name, "UTF-8")
              .replace("%3A%2F%2F", "_")
              .replace("%2F", "_") //replacing the forward slash character from the file name
              .replace("*", "%2A");
      // Keeps name plus extension within 255 characters. For ext ".html" (5), an encoded name over
      // 250 is cut so that the prefix plus the appended hash totals exactly 250.
      if (sanitizedFileName.length() > 255 - ext.length()) {
        // The hash is taken over the whole encoded name, so two long names that share their first
        // characters still end in different files.
        String suffix = ext;
        String finalSanitizedFileName = sanitizedFileName;
        String sha = HashUtils.sha1(sanitizedFileName);
        sanitizedFileName =
              finalSanitizedFileName.substring(0, 255 - suffix.length() - sha.length())
                  + sha;
      }

      // URLEncoder turns spaces into "+", so "a b/c" gives "a+b_c" before the extension.
      return sanitizedFileName + ext;
    } catch (UnsupportedEncodingException e) {
      LOG.fatal(() -> "Unsupported Encoding Exception " + e, e);
      // UTF-8 is always available on the JVM, so this path is treated as impossible.
      throw new AssertionError(e);
    }
  }

  /**
   * On a walk error the size accumulated so far is returned, so the result may undercount.
   */
  public static long sizeOf(File directory) {
    return SFFileUtils.getSize(directory);
  }

  public static String buildPath(String configDir, String... subPaths) {
    // The extended-length prefix is stripped first so Paths.get receives a plain Windows path.
    return Paths.get(fixUncPath(configDir), subPaths).toString();
  }

  public static String fixUncPath(String path) {
    String fixed = path;

    // Strip the Windows extended-length path prefix
    if (path.startsWith("\\\\?\\")) {
      // The prefix is 4 characters, e.g. "\\?\C:\data" becomes "C:\data".
      fixed = path.substring(4);
      LOG.info("Fixing up UNC path: %s -> %s".formatted(path, fixed));
    }

    return fixed;
  }

  /**
   * Returns 0 when attributes cannot be read, which callers cannot distinguish from an epoch
   * timestamp.
   */
  public static long creationTime(File file) {
    long ln = 0L;
    try {
      final BasicFileAttributes basicFileAttributes =
              Files.readAttributes(file.toPath(), BasicFileAttributes.class);
      // Where the file system records no creation time, the JDK returns an implementation-specific
      // value, often the last-modified time.
      ln = basicFileAttributes.creationTime().to(TimeUnit.MILLISECONDS);
    } catch (IOException e) {
      LOG.warn(() -> "Could not get file attributes: " + e.getMessage());
    }
    return ln;
  }

}
