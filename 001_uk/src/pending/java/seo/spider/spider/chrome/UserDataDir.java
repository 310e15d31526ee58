package seo.spider.spider.chrome;

import java.nio.file.Files;
import java.nio.file.Path;

import lombok.SneakyThrows;

import uk.co.mivotor.utils.files.Directories;
import uk.co.mivotor.utils.files.FileHelper;

/**
 * A fresh temporary profile directory under workDir/chrome, named with the prefix and a random
 * suffix.
 */
public final class UserDataDir {
  private final Path dir;

  @SneakyThrows
  public UserDataDir(Path workDir, String prefix) {
    var chromeDir = workDir.resolve("chrome");
    FileHelper.ensureDir(chromeDir.toFile());
    this.dir = Files.createTempDirectory(chromeDir, prefix + "-");
  }

  public final Path getDir() {
    return this.dir;
  }

  public final void delete() {
    // 100 is passed to the removal helper along with the directory.
    Directories.remove(this.dir, 100);
  }
}
