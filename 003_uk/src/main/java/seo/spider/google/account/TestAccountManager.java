/*
 * Keeps account configs in a map, creating one from the supplied factory the first time an account
 * is asked for; saveConfig and persistAccount can replace entries. Operations that touch account
 * directories, removal or moving throw IOException, while the saved-account list and preferred
 * account are fixed values.
 */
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
import uk.co.mivotor.utils.google.service.AccountUserFileManager;

/**
 * In-memory AccountUserFileManager for tests; file operations that need real storage throw
 * IOException.
 */
public final class TestAccountManager implements AccountUserFileManager {

	/**
	 * Maps an account name to its config; filled lazily by getConfigForAccount and overwritten by
	 * both save methods.
	 */
	private final Map<String, GoogleServiceAccountConfig> accounts = new HashMap<>();
	private final String userName;
	private final Supplier<GoogleServiceAccountConfig> factory;
	private static String TEST_ACCOUNT_NAME = "test_account";

	public TestAccountManager(String name, Supplier<GoogleServiceAccountConfig> accountConfigSupplier) {
		userName = name;
		factory = accountConfigSupplier;
	}

	@Override
	public String getServiceName() {
		return userName;
	}

	@Override
	public void removeCorruptAccounts() {

	}

	@Override
	public List<String> getSavedAccounts() {
		// Returns the same single name whatever the map holds.
		return Arrays.asList("test_account");
	}

	@Override
	public void removeSavedAccount(String name) throws IOException {
		throw new IOException();
	}

	@SuppressWarnings("unchecked")
	@Override
	public <T extends GoogleServiceAccountConfig> Optional<T> getConfigForAccount(String account) {
		// computeIfAbsent calls the factory only on the first request for a name, so later calls
		// return that same instance; Optional.of throws NullPointerException if the factory
		// returns null.
		var result =
				(T) accounts.computeIfAbsent(account, n -> factory.get());
		return Optional.of(result);
	}

	@Override
	public void saveConfig(GoogleServiceAccountConfig accountConfig) {
		// Keyed by the config's own user name, while persistAccount keys by app name.
		var account = accountConfig.getAccountUserName();
		accounts.put(account, accountConfig);

	}

	@Override
	@SneakyThrows
	public File getAccountDirectory(String account) {
		// @SneakyThrows lets the checked IOException escape a method that declares none.
		throw new IOException();
	}


	@Override
	public void persistAccount(String appName, GoogleServiceAccountConfig accountConfig) {
		accounts.put(appName, accountConfig);
	}

	@Override
	public String getPreferredAccount() {
		return "";
	}

	@Override
	public void savePreferredAccount(String appFolderName) {

	}

	@Override
	public void moveAccount(String oldName, String newName) throws IOException {
		throw new IOException();
	}

}
