/*
 * Creates a uniquely named temporary directory under parent/chrome, named from the prefix plus "-"
 * and a generated suffix. The chrome folder is created first if needed. delete removes the
 * directory with retries.
 */
package seo.spider.spider.b.a;

import java.nio.file.Files;
import java.nio.file.Path;

import uk.co.mivotor.utils.io.SFPathUtils;
import uk.co.mivotor.utils.y.FileUtils;

public final class ChromeTempDirectory {

  private final Path directory;

  public ChromeTempDirectory(Path parent, String prefix) {
    try {
      Path chrome = parent.resolve("chrome");
      FileUtils.mkdirs(chrome.toFile());
      this.directory = Files.createTempDirectory(chrome, prefix + "-");
    } catch (Throwable throwable) {
      // Any failure, including a checked IOException, is rethrown with its original type without
      // being wrapped.
      throw rethrow(throwable);
    }
  }

  @SuppressWarnings("unchecked")
  private static <T extends Throwable> RuntimeException rethrow(Throwable throwable) throws T {
    // The unchecked cast lets a checked exception leave a constructor that declares none. The
    // RuntimeException return type is never actually used.
    throw (T) throwable;
  }

  public Path getDirectory() {
    return directory;
  }

  public void delete() {
    SFPathUtils.deleteWithRetries(directory, 100);
  }

}
