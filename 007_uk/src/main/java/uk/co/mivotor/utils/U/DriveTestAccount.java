package uk.co.mivotor.utils.U;

import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.ObjectOutputStream;
import java.nio.file.Path;

import uk.co.mivotor.utils.api.google.GoogleDriveAccountConfig;
import uk.co.mivotor.utils.z.FileHelper;

/** Utilities to create google drive test account. */
public final class DriveTestAccount {

  /**
   * If required, create a test account {@code GoogleDriveAccountConfig} in the saved account
   * directory, which will be used by google drive tests.
   *
   * @param accountsDir The root directory for saved Google drive accounts.
   */
  public static void ensureTestAccount(Path accountsDir) throws IOException {
    // Passing "" checks for the account directory itself, not the config file inside it, so an
    // existing directory without a config file is left as is.
    if (!accountFile(accountsDir, "").exists()) {
      writeConfig(
          new GoogleDriveAccountConfig("drive_test_account", "drive-tester@mail.example"),
          accountsDir);
    }
  }

  /** Write a {@code GoogleDriveAccountConfig} to the configured location. */
  private static void writeConfig(GoogleDriveAccountConfig config, Path accountDir)
      throws IOException {
    File acctConfigFile = accountFile(accountDir, "AccountConfig");
    // Called on the parent path before the file is opened for writing.
    FileHelper.createDirectory(acctConfigFile.getParent());

    // Closing the object stream flushes the buffered bytes and closes the file in reverse order.
    try (FileOutputStream fos = new FileOutputStream(acctConfigFile);
        BufferedOutputStream bos = new BufferedOutputStream(fos);
        ObjectOutputStream objectOutputStream = new ObjectOutputStream(bos)) {
      objectOutputStream.writeObject(config);
    }
  }

  /** @return a configured file path to the named resource in the Google Drive test account. */
  private static File accountFile(Path accountsDir, String name) {
    // The name is appended after the fixed account path, so "" refers to the account directory
    // itself.
    return accountsDir.resolve("google_drive/saveduser/drive_test_account/" + name).toFile();
  }
}
