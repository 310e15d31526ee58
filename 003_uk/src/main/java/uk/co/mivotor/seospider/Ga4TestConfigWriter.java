/*
 * Seeds a GA4 test account: when the test_account directory under the given app data directory is
 * absent, it builds a GA4AccountConfig holding mock IDs and a localhost URL and Java-serializes it
 * into an AccountConfig file inside that directory.
 */
package uk.co.mivotor.seospider;

import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.ObjectOutputStream;
import java.nio.file.Path;

import uk.co.mivotor.seospider.api.ga4.GA4AccountConfig;
import uk.co.mivotor.utils.io.SFFileUtils;

/**
 * Writes a test GA4 account config to disk, at the location where saved accounts are read from,
 * unless one already exists.
 */
public final class Ga4TestConfigWriter {

  public static void writeTestConfig(final Path appDataDir) throws IOException {
    // An empty file name resolves to the test_account directory itself, so an existing directory
    // skips the write even when it holds no AccountConfig.
    if (!accountFile(appDataDir, "").exists()) {
      var accountConfig =
          new GA4AccountConfig(
              "test_account",
              "accounts/5234679",
              "Mock Account",
              "properties/257708468",
              "Mock Property",
              "dataStreams/4069283826",
              "Mock Data Stream",
              "http://localhost:1234/crawl_loading_test_data/");

      var file = accountFile(appDataDir, "AccountConfig");
      SFFileUtils.createDirectoriesQuietly(file.getParent());
      // Try-with-resources closes the object stream first, which flushes the buffer through to the
      // file.
      try (final var fileOut = new FileOutputStream(file);
          final var bufferedOut = new BufferedOutputStream(fileOut);
          final var objectOut = new ObjectOutputStream(bufferedOut)) {
        objectOut.writeObject(accountConfig);
      }
    }
  }

  private static File accountFile(final Path appDataDir, final String filename) {
    return appDataDir.resolve("ga4/saveduser/test_account/" + filename).toFile();
  }
}
