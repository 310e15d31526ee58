package seo.spider.google.account;

import java.io.File;
import java.io.IOException;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Optional;
import java.util.function.Supplier;

import lombok.SneakyThrows;

import uk.co.mivotor.utils.google.service.GoogleServiceAccountConfig;
import uk.co.mivotor.utils.googledrive.GoogleDriveService;

/**
 * In-memory GoogleDriveService for tests; file operations that need real storage throw
 * IOException.
 */
public final class TestAccountManager implements GoogleDriveService {

	private final Map<String, GoogleServiceAccountConfig> accounts = new HashMap<>();
	private final String userName;
	private final Supplier<GoogleServiceAccountConfig> factory;
	private static String TEST_ACCOUNT_NAME = "test_account";

	public TestAccountManager(String name, Supplier<GoogleServiceAccountConfig> accountConfigSupplier) {
		userName = name;
		factory = accountConfigSupplier;
	}

	@Override
	public void disconnect() {

	}

	@Override
	public List<String> listFileIds() {
		// Always reports exactly one account, whatever has been saved.
		return Arrays.asList("test_account");
	}

	@Override
	public void removeFile(String name) throws IOException {
		throw new IOException();
	}

	/**
	 * Never empty: an unknown account gets a fresh config from the supplier, which is kept for
	 * later calls. The cast is unchecked, so the supplier must produce the type the caller asks
	 * for.
	 */
	@SuppressWarnings("unchecked")
	@Override
	public <T extends GoogleServiceAccountConfig> Optional<T> findFile(String account) {
		var result =
				(T) accounts.computeIfAbsent(account, n -> factory.get());
		return Optional.of(result);
	}

	@Override
	public void save(GoogleServiceAccountConfig accountConfig) {
		// Keyed by the config's own user name, while store keys by app name.
		var account = accountConfig.getAccountUserName();
		accounts.put(account, accountConfig);

	}

	@Override
	@SneakyThrows
	public File getLocalFile(String account) {
		throw new IOException();
	}


	@Override
	public void store(String appName, GoogleServiceAccountConfig accountConfig) {
		accounts.put(appName, accountConfig);
	}

	@Override
	public String getRootFolderId() {
		return "";
	}

	@Override
	public void setRootFolder(String appFolderName) {

	}

	@Override
	public void renameFile(String oldName, String newName) throws IOException {
		throw new IOException();
	}

}
