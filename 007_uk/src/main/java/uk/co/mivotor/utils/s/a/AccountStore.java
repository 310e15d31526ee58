package uk.co.mivotor.utils.s.a;

import java.io.File;
import java.io.IOException;
import java.util.List;

import uk.co.mivotor.utils.api.google.GoogleDriveAccountConfig;

/** Stores accounts */
public interface AccountStore {
    /**
     * List the saved accounts.
     * @return the sorted list of saved account names, empty if none have been saved.
     */
    List<String> listAccounts();

    /**
     * Retrieve previously selected account (may be "")
     * @return user name from previous successful sign-in
     */
    String getPreferredAccount();

    /**
     * Store the name of the preferred account
     * @param username user name to save
     */
    void setPreferredAccount(String username);

    /**
     * Remove any saved accounts which have no loadable configuration.
     */
    void deleteInvalidAccounts();

    /**
     * Delete the account of the given name
     * @param account the name of the account
     */
    void deleteAccount(String account) throws IOException;

    /**
     * Return the folder used to store credentials for the account.
     * @param account the name of the account, or null for a new user
     * @return the folder
     */
    File getAccountFolder(String account);

    /**
     * Save the account
     * @param account the name of the account
     * @param config the account configuration
     */
    void saveAccount(String account, GoogleDriveAccountConfig config) throws IOException;

}
