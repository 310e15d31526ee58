/*
 * Seeds a Search Console test account: if the test_account directory under the app data directory
 * is missing, a GSCAccountConfig with a localhost URL is Java-serialized into an AccountConfig
 * file there, by the same steps as the GA4 writer.
 */
package uk.co.mivotor.seospider;

import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.ObjectOutputStream;
import java.nio.file.Path;

import seo.spider.google.searchconsole.GSCAccountConfig;

import uk.co.mivotor.utils.io.SFFileUtils;

/**
 * Writes a test Search Console account config to disk, at the location where saved accounts are
 * read from, unless one already exists.
 */
public final class SearchConsoleTestConfigWriter {

  public static void writeTestConfig(final Path appDataDir) throws IOException {
    // Resolving an empty name checks the directory, not the file.
    if (!accountFile(appDataDir, "").exists()) {
      var accountConfig =
          new GSCAccountConfig("test_account", "http://localhost:1234/crawl_loading_test_data/");

      var file = accountFile(appDataDir, "AccountConfig");
      // Parent directories must exist before FileOutputStream can create the file.
      SFFileUtils.createDirectoriesQuietly(file.getParent());
      try (final var fileOut = new FileOutputStream(file);
          final var bufferedOut = new BufferedOutputStream(fileOut);
          final var objectOut = new ObjectOutputStream(bufferedOut)) {
        objectOut.writeObject(accountConfig);
      }
    }
  }

  private static File accountFile(final Path appDataDir, final String filename) {
    return appDataDir.resolve("search_console/saveduser/test_account/" + filename).toFile();
  }
}
