/*
 * Keeps account data under the project data directory, in a folder per service. A "newuser" folder
 * holds an account being set up. A "saveduser" folder holds one subfolder per account, each with a
 * "StoredCredential" file and a Java-serialized "AccountConfig". A serialized "preferredAccount"
 * file sits beside them. The usual flow is getAccountDirectory(null), which wipes and returns the
 * newuser folder, then persistAccount, which copies the credential into the saved folder and
 * writes the config. Read failures are logged and give empty results, while config write failures
 * are logged and rethrown.
 */
package uk.co.mivotor.utils.google.service;

import java.io.BufferedInputStream;
import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.util.List;
import java.util.Optional;
import java.util.stream.Collectors;

import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;

import uk.co.mivotor.utils.io.SFFileUtils;
import uk.co.mivotor.utils.systeminfo.ProjectProperties;

public class AccountUserFileManagerImpl implements AccountUserFileManager {

	private static final Logger log = LogManager.getLogger(AccountUserFileManagerImpl.class);
	/**
	 * Shared by every instance and by the static helpers; getDataDir supplies the root of all
	 * paths built here.
	 */
	private static final ProjectProperties projectProperties = new ProjectProperties();

	private final String serviceName;
	private final String newUserDir;
	private final String savedUserDir;

	/**
	 * Both folder paths are fixed here from serviceName, so each instance is bound to one service.
	 */
	public AccountUserFileManagerImpl(String serviceName) {
		this.serviceName = serviceName;
		newUserDir = resolveUserDir(serviceName, "newuser");
		savedUserDir = resolveUserDir(serviceName, "saveduser");
	}

	@Override
	public String getServiceName() {
		return this.serviceName;
	}

	@Override
	public List<String> getSavedAccounts() {
		return getSavedAccounts(serviceName);
	}

	/**
	 * Static so callers can list accounts without an instance. Every subfolder name counts as an
	 * account, whether or not its config can be loaded.
	 */
	public static List<String> getSavedAccounts(String serviceName) {
		String savedUserDir = resolveUserDir(serviceName, "saveduser");
		return SFFileUtils.listFiles(new File(savedUserDir))
			.stream()
			.filter(File::isDirectory)
			.map(File::getName)
			.collect(Collectors.toList());
	}

	private String preferredAccountPath() {
		return serviceDataDir(serviceName) + File.separator + "preferredAccount";
	}

	@Override
	public String getPreferredAccount() {
		// Stays empty when the file is missing or unreadable, so callers cannot tell "none saved"
		// from a failed read.
		String account = "";
		String path = preferredAccountPath();
		try (FileInputStream fis = new FileInputStream(path);
		     BufferedInputStream bis = new BufferedInputStream(fis);
		     ObjectInputStream ois = new ObjectInputStream(bis)) {
			account = (String)ois.readObject();
			log.info("'{}' restored from {}", account, path);
		} catch (FileNotFoundException e) {
			log.info("Preferred Account file not found");
		} catch (Exception e) {
			log.warn("Failed to load Preferred Account from file " + e, e);
		}
		return account;
	}

	@Override
	public void savePreferredAccount(String preferredAccount) {
		String path = preferredAccountPath();
		try (FileOutputStream fos = new FileOutputStream(path);
		     BufferedOutputStream bos = new BufferedOutputStream(fos);
		     ObjectOutputStream oos = new ObjectOutputStream(bos);) {
			oos.writeObject(preferredAccount);
			log.info("'{}' saved to {}", preferredAccount, path);
		} catch (IOException e) {
			log.error("Failed to save preferred account user " + e.toString(), e);
		}
	}

	@Override
	public void removeCorruptAccounts() {
		List<File> savedAccounts = SFFileUtils.listFiles(new File(savedUserDir)).stream()
			.filter(File::isDirectory)
			.collect(Collectors.toList());
		List<File> validAccounts = savedAccounts.stream()
			.filter(file -> getConfigForAccount(file.getName()).isPresent())
			.collect(Collectors.toList());
		// Relies on File equality by path, so the entries matched here are the same folders that
		// were listed above.
		savedAccounts.removeAll(validAccounts);
		savedAccounts.forEach(file -> {
			SFFileUtils.forceDelete(file);
			log.info(() -> "Deleting invalid google service account " + file.getName());
		});
	}

	@Override
	public void removeSavedAccount(final String name) throws IOException {
		// The name is appended to the path unchanged, and the whole folder is deleted.
		String removePath = savedUserDir + File.separator + name;
		SFFileUtils.deleteDirectory(new File(removePath));
	}

	@Override
	public <T extends GoogleServiceAccountConfig> Optional<T> getConfigForAccount(final String accountUserName) {
		// A null result from loadConfig, whether from a missing file or a failed read, becomes an
		// empty Optional.
		return Optional.ofNullable(loadConfig(accountUserName));
	}

	@Override
	public void saveConfig(GoogleServiceAccountConfig config) throws IOException {
		saveConfigFile(config);
	}

	@Override
	public File getAccountDirectory(final String accountUserName) throws IOException {
		String path;
		// A null name means a new account. Its folder is wiped first so setup starts with no
		// leftover credential. A non-null name only builds the saved path and does not create the
		// folder.
		if (accountUserName == null) {
			SFFileUtils.deleteDirectory(new File(newUserDir));
			path = newUserDir;
		} else {
			path = savedUserDir + File.separator + accountUserName;
		}
		return new File(path);
	}

	@Override
	public void persistAccount(final String accountUserName, GoogleServiceAccountConfig config) throws IOException {
		// Copies the credential written during setup into the saved folder. The config is then
		// written to a path built from config.getAccountUserName(), not from accountUserName, so
		// the two names should match.
		SFFileUtils.copyFile(
			new File(newUserDir + File.separator + "StoredCredential"),
			new File(savedUserDir + File.separator + accountUserName + File.separator + "StoredCredential"));
		saveConfigFile(config);
	}

	@Override
	public void moveAccount(String currentAccountName, String futureAccountName) throws IOException {
		// The config is loaded before anything moves, so a missing config throws without touching
		// any file. After the folder is renamed, the config gets the new name and is rewritten
		// inside the moved folder.
		GoogleServiceAccountConfig config = getConfigForAccount(currentAccountName).orElseThrow(() -> new IOException("source config not found"));
		SFFileUtils.moveDirectory(
			new File(savedUserDir + File.separator + currentAccountName),
			new File(savedUserDir + File.separator + futureAccountName));
		config.setAccountUserName(futureAccountName);
		saveConfigFile(config);
	}

	@SuppressWarnings("unchecked")
	private <T> T loadConfig(final String accountUserName) {
		T accountConfig = null;
		String path = accountConfigPath(accountUserName);
		try (FileInputStream fis = new FileInputStream(path);
		     BufferedInputStream bis = new BufferedInputStream(fis);
		     ObjectInputStream ois = new ObjectInputStream(bis)) {
			accountConfig = (T)ois.readObject();
			log.info("{} restored from {}", accountConfig, path);
		} catch (FileNotFoundException e) {
			log.warn(() -> "No default config found to load for account " + accountUserName + " in " + path);
		} catch (Exception e) {
			log.warn("Failed to load default config " + e, e);
		}
		return accountConfig;
	}

	/**
	 * The path comes from the config's own account name, so that account's folder must already
	 * exist. Errors are logged and then rethrown to the caller.
	 */
	private void saveConfigFile(GoogleServiceAccountConfig config) throws IOException {
		String path = accountConfigPath(config.getAccountUserName());
		try (FileOutputStream fos = new FileOutputStream(path);
		     BufferedOutputStream bos = new BufferedOutputStream(fos);
		     ObjectOutputStream oos = new ObjectOutputStream(bos);) {
			oos.writeObject(config);
			log.info(() -> config + " saved to " + path);
		} catch (IOException e) {
			log.error("Failed to save AccountConfig " + e.toString(), e);
			throw e;
		}
	}

	/**
	 * For service "google_drive" and account "alice", this gives
	 * dataDir/google_drive/saveduser/alice/AccountConfig.
	 */
	private String accountConfigPath(final String accountUserName) {
		return savedUserDir + File.separator + accountUserName + File.separator + "AccountConfig";
	}

	private static String resolveUserDir(String serviceName, String accountUserDir) {
		return serviceDataDir(serviceName) + File.separator + accountUserDir;
	}

	private static String serviceDataDir(String serviceName) {
		return projectProperties.getDataDir() + File.separator + serviceName;
	}
}
