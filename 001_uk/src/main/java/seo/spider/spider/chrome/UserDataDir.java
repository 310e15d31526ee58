/*
 * Creates a fresh profile directory for one browser under workDir/chrome and deletes it with
 * retries when done.
 */
package seo.spider.spider.chrome;

import java.nio.file.Files;
import java.nio.file.Path;

import lombok.SneakyThrows;

import uk.co.mivotor.utils.files.FileUtils2;
import uk.co.mivotor.utils.io.SFPathUtils;

public final class UserDataDir {
  private final Path dir;

  @SneakyThrows
  public UserDataDir(Path workDir, String prefix) {
    var chromeDir = workDir.resolve("chrome");
    FileUtils2.ensureDirectory(chromeDir.toFile());
    // The name is the prefix, a dash and a random suffix, so instances with the same prefix never
    // collide.
    this.dir = Files.createTempDirectory(chromeDir, prefix + "-");
  }

  public final Path getDir() {
    return this.dir;
  }

  @SneakyThrows
  public final void delete() {
    // Up to 100 attempts, 200 ms apart, while Chrome still holds files in the profile.
    SFPathUtils.deleteDirectoryWithRetries(this.dir, 100);
  }
}
