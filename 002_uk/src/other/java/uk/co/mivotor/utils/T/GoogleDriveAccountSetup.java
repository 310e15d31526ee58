/*
 * Writes a serialized default Google Drive account config under the app-data folder when its
 * account directory is absent. The check and the write both use paths built by accountFile, so
 * they stay in step.
 */
package uk.co.mivotor.utils.T;

import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.ObjectOutputStream;
import java.nio.file.Path;

import uk.co.mivotor.utils.api.google.GoogleDriveAccountConfig;
import uk.co.mivotor.utils.files.FileUtils2;

public final class GoogleDriveAccountSetup {

	public static void createDefaultAccountIfMissing(Path appdata) throws IOException {
		// Create a default account config if missing.
		if (!accountFile(appdata, "").exists()) {
			GoogleDriveAccountConfig accountConfig = new GoogleDriveAccountConfig("test_account", "test@mail.example");
			File accountConfigFile = accountFile(appdata, "AccountConfig");
			FileUtils2.id1986286646(accountConfigFile.getParent());
			try (FileOutputStream fileOutput = new FileOutputStream(accountConfigFile)) {
				try (BufferedOutputStream bufferedOutput = new BufferedOutputStream(fileOutput)) {
					// Streams close innermost first, so the object stream flushes its buffered
					// bytes to the file before the file handle is released.
					try (ObjectOutputStream objectOutput = new ObjectOutputStream(bufferedOutput)) {
						objectOutput.writeObject(accountConfig);
					}
				}
			}
		}
	}

	private static File accountFile(Path appdata, String file) {
		Path accountDir = appdata.resolve("google_drive/saveduser/test_account/" + file);
		return accountDir.toFile();
	}
}
