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
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.Collections;
import java.util.List;
import java.util.Optional;
import java.util.stream.Collectors;

import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;

import uk.co.mivotor.utils.io.SFFileUtils;
import uk.co.mivotor.utils.io.SFPathUtils;

/**
 * Default implementation for {@link AccountUserFileManager}
 */
public class AccountUserFileManagerImpl implements AccountUserFileManager {

	/**
	 * The default class logger.
	 */
	private static final Logger logger = LogManager.getLogger(AccountUserFileManagerImpl.class);

	/**
	 * Root directory where we store all files
	 */
	private final Path rootDirectory;

	/**
	 * The name of the service for which this AccountUserFileManager manages users
	 */
	private final String serviceName;

	/**
	 * directory used to store the new Google User which is only saved once an actual user name is provided. During the
	 * creation of a new user the credentials are stored in this predefined directory. If the user provides an actual
	 * user name, the credentials are moved from the new user directory and persisted.
	 */
	private final Path newUserDirectory;

	/**
	 * contains the saved users, each with its own directory
	 */
	private final Path savedUserDirectory;

	/**
	 * Creates an {@link AccountUserFileManagerImpl}
	 * 
	 * @param rootDirectory {@link Path} to the directory were the associated data is saved. Must exist and must be an existing
	 *            directory.
	 * @param serviceName The name of the service for which the new AccountUserFileManager is managing users.
	 * @throws AssertionError if parent directory does not exist or is not a directory.
	 */
	public AccountUserFileManagerImpl(Path rootDirectory, String serviceName) {
		// Assertions run only when enabled, so with them off a bad root is not caught here.
		assert Files.exists(rootDirectory) :  rootDirectory + " does not exist";
		assert Files.isDirectory(rootDirectory) :  rootDirectory + " is not a directory";
		this.rootDirectory = rootDirectory;
		this.serviceName = serviceName;
		// Both paths are fixed at construction from the root and service name, giving
		// root/service/newuser and root/service/saveduser.
		newUserDirectory = resolveSubdirectory(serviceName, "newuser");
		savedUserDirectory = resolveSubdirectory(serviceName, "saveduser");

	}

	@Override
	public String getServiceName() {
		return serviceName;
	}

	/**
	 * Fetch a list of user accounts saved on disk. 
	 * 
	 * Looks in the services data directory, which contains sub directories, one for each account stored on disk. 
	 * Each directory represents a single stored account, listing all of these directories results in the list of saved user accounts. The 
	 * account is also stored and retrieved as the folder name of the directory. 
	 * 
	 * @return sorted list of current saved accounts. 
	 */
	@Override
	public List<String> getSavedAccounts() {

		// Recomputes the same path as savedUserDirectory.
		Path savedAccountPath = resolveSubdirectory(serviceName, "saveduser");

		// Each account is a subdirectory whose name is the account name; plain files are ignored.
		List<String> accounts = SFFileUtils.listFiles(savedAccountPath.toFile())
				.stream()
				.filter(File::isDirectory)
				.map(File::getName)
				.collect(Collectors.toList());

		Collections.sort(accounts);
		return accounts;
	}

	private String preferredAccountFile() {
		// Stored as root/service/preferredAccount, next to the newuser and saveduser directories.
		return serviceDirectory(serviceName) + File.separator + "preferredAccount";
	}
	
	@Override
	public String getPreferredAccount() {
		// Returns "" when no preferred account file exists or it cannot be read.
		String preferredAccount = "";
		String savedPreferredAccountFile = preferredAccountFile();

		try (FileInputStream fis = new FileInputStream(savedPreferredAccountFile);
			 BufferedInputStream bis = new BufferedInputStream(fis);
			 ObjectInputStream ois = new ObjectInputStream(bis)) {

			// The file holds a single Java-serialised String, as written by savePreferredAccount.
			preferredAccount = (String) ois.readObject();
			logger.info("'{}' restored from {}", preferredAccount, savedPreferredAccountFile);
		} catch (FileNotFoundException e) {
			logger.info("Preferred Account file not found");
		} catch (Exception e) {
			logger.warn(() -> "Failed to load Preferred Account from file " + e, e);
		}

		return preferredAccount;
	}
	
	@Override
	public void savePreferredAccount(String account) {
		String savedPreferredAccountFile = preferredAccountFile();

		// Overwrites any previous value; failures are logged, not thrown.
		try (FileOutputStream fos = new FileOutputStream(savedPreferredAccountFile);
			 BufferedOutputStream bos = new BufferedOutputStream(fos);
			 ObjectOutputStream oos = new ObjectOutputStream(bos)) {

			oos.writeObject(account);
			logger.info("'{}' saved to {}", account, savedPreferredAccountFile);

		} catch (IOException e) {
			logger.error(() -> "Failed to save preferred account user " + e.toString(), e);
		}
	}

	@Override
	public void removeCorruptAccounts() {
		// all saved account directories
		List<File> accountDirectories = SFFileUtils.listFiles(savedUserDirectory.toFile())
				.stream()
				.filter(File::isDirectory)
				.collect(Collectors.toList());

		// the valid ones contain a loadable saved config
		List<File> validAccounts = accountDirectories.stream()
				.filter(accountDirectory -> getConfigForAccount(accountDirectory.getName()).isPresent())
				.collect(Collectors.toList());

		// Uses File equality, which compares paths, to leave only the invalid directories.
		accountDirectories.removeAll(validAccounts);

		accountDirectories.forEach(file -> {
			SFFileUtils.forceDelete(file);
			logger.info(() -> "Deleting invalid google service account " + file.getName());
		});
	}

	@Override
	public void removeSavedAccount(String accountName) throws IOException {
		String dirToDelete = savedUserDirectory + File.separator + accountName;
		SFFileUtils.deleteDirectory(new File(dirToDelete));
	}

	/**
	 * {@inheritDoc}
	 */
	@SuppressWarnings("unchecked")
	@Override
	public <T extends GoogleServiceAccountConfig> Optional<T> getConfigForAccount(String accountName) {
		// The cast is unchecked; a config of another subtype fails only when the caller uses it as
		// T.
		return Optional.ofNullable((T) loadConfig(accountName));
	}

	@Override
	public void saveConfig(GoogleServiceAccountConfig config) {
		writeConfig(config);
	}

	/**
	 * {@inheritDoc}
	 * <p>
	 * Should a new account be fetched (null account name) then the new user directory is cleared and returned; it does not exist,
	 * but should be created by the caller. The config and credentials of the new account should be saved here.
	 *
	 * @throws IOException Should an error occur when attempting to delete the newUserDirectory
	 */
	@Override
	public File getAccountDirectory(String accountName) throws IOException {

		Path accountDirectoryPath;

		if (accountName == null) {
			// A null name means a new account: any leftover new user directory is removed first so
			// old credentials are not reused.
			SFPathUtils.deleteDirectoryQuietly(newUserDirectory);
			accountDirectoryPath = newUserDirectory;
		} else {
			accountDirectoryPath = savedUserDirectory.resolve(accountName);
		}

		return accountDirectoryPath.toFile();
	}

	@Override
	public void persistAccount(String newAccountName, GoogleServiceAccountConfig newConfig) throws IOException {

		File newStoredCredentialFile = new File(newUserDirectory + File.separator + "StoredCredential");
		// The credential moves into a directory named after the account, which is where
		// configFilePath expects the config to sit.
		File persistedStoredCredentialFile = new File(savedUserDirectory + File.separator + newAccountName + File.separator + "StoredCredential");

		SFFileUtils.moveFile(newStoredCredentialFile, persistedStoredCredentialFile);

		// The credential has been moved to the named account, so the new user directory is no longer needed.
		SFPathUtils.deleteDirectoryQuietly(newUserDirectory);

		// The config is written under newConfig's account user name, so it must equal
		// newAccountName for the credential and config to share a directory.
		writeConfig(newConfig);
	}

	@Override
	public void moveAccount(String sourceAccountName, String targetAccountName) throws IOException {
		// get config - if doesn't exist, user hasn't been persisted so this is invalid move
		GoogleServiceAccountConfig config = getConfigForAccount(sourceAccountName).orElseThrow(() -> new IOException("source config not found"));

		File sourceDirectory = new File(savedUserDirectory + File.separator + sourceAccountName);
		File destinationDirectory = new File(savedUserDirectory + File.separator + targetAccountName);

		// move the account directory
		SFFileUtils.moveDirectory(sourceDirectory, destinationDirectory);

		// save new config, updated with new account
		config.setAccountUserName(targetAccountName);
		writeConfig(config);
	}

	/**
	 * Loads a config from the local cache and returns it
	 * 
	 * @param accountName name of the account previously stored
	 * @param <T> This parameter should be declared as the return type by the code which calls this.
	 * @return the config previously saved, or null if it could not be loaded
	 */
	@SuppressWarnings("unchecked")
	private <T> T loadConfig(String accountName) {

		// Null is returned when the file is missing or cannot be deserialised.
		T savedConfig = null;
		String savedAccountFile = configFilePath(accountName);

		try (FileInputStream fis = new FileInputStream(savedAccountFile);
			 BufferedInputStream bis = new BufferedInputStream(fis);
			 ObjectInputStream ois = new ObjectInputStream(bis)) {

			savedConfig = (T) ois.readObject();
			logger.info("{} restored from {}", savedConfig, savedAccountFile);
		} catch (FileNotFoundException e) {
			logger.warn(() -> "No default config found to load for account " + accountName + " in " + savedAccountFile);
		} catch (Exception e) {
			logger.warn(() -> "Failed to load default config " + e, e);
		}
		return savedConfig;
	}

	private void writeConfig(GoogleServiceAccountConfig newConfig) {
		// The file path comes from the config's own account user name, not from any argument.
		String savedAccountFile = configFilePath(newConfig.getAccountUserName());

		// Any existing config is overwritten; IOExceptions, including a missing account directory,
		// are only logged.
		try (FileOutputStream fos = new FileOutputStream(savedAccountFile);
			 BufferedOutputStream bos = new BufferedOutputStream(fos);
			 ObjectOutputStream oos = new ObjectOutputStream(bos)) {

			oos.writeObject(newConfig);
			logger.info(() -> newConfig + " saved to " + savedAccountFile);
		} catch (IOException e) {
			logger.error(() -> "Failed to save AccountConfig " + e.toString(), e);
		}
	}

	private String configFilePath(String accountName) {
		return savedUserDirectory + File.separator + accountName + File.separator + "AccountConfig";
	}

	/**
	 * Utility method to resolve subdirectories.
	 *
	 * @param name the service name
	 * @param subdirectory the subdirectory within the service directory
	 * @return the resolved subdirectory path
	 */
	private Path resolveSubdirectory(String name, String subdirectory) {
		return serviceDirectory(name).resolve(subdirectory);
	}

	private Path serviceDirectory(String name) {
		return rootDirectory.resolve(name);
	}
}
