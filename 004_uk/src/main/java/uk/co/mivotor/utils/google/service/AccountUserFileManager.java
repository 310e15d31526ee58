/*
 * Contract for the files kept per account of one named service. It covers listing saved accounts,
 * loading and saving each account's config, deleting corrupt or unwanted accounts, copying a newly
 * set-up account into saved storage, renaming an account, and remembering a preferred account
 * name.
 */
package uk.co.mivotor.utils.google.service;

import java.io.File;
import java.io.IOException;
import java.util.List;
import java.util.Optional;

public interface AccountUserFileManager {

	String getServiceName();

	void removeCorruptAccounts();

	List<String> getSavedAccounts();

	void removeSavedAccount(String name) throws IOException;

	<T extends GoogleServiceAccountConfig> Optional<T> getConfigForAccount(String name);

	void saveConfig(GoogleServiceAccountConfig authoriser) throws IOException;

	File getAccountDirectory(String name) throws IOException;

	void persistAccount(String accountUserName, GoogleServiceAccountConfig authoriser) throws IOException;

	String getPreferredAccount();

	void savePreferredAccount(String text);

	void moveAccount(String nameToBeFixed, String fixedAccountName) throws IOException;

}
