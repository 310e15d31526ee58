package uk.co.mivotor.utils.google.auth;

import java.io.File;
import java.io.IOException;
import java.util.List;
import java.util.Optional;

import com.google.api.client.auth.oauth2.StoredCredential;

/**
 * The saved Google accounts of one service: each account has a folder holding its stored
 * credential and its configuration.
 *
 * @param <T> the account configuration
 */
public interface SettingsStore<T extends UserNameHolder> {

    /**
     * @return the sorted names of the saved accounts, empty if none have been saved
     */
    List<String> getAccountNames();

    /**
     * @param account the name of a saved account, or null for a new user, whose folder is emptied
     * @return the folder the account's credential is stored in
     */
    File fileFor(String account);

    /**
     * @return the configuration of the saved account, empty when it is missing or unreadable
     */
    Optional<T> findAccount(String account);

    /**
     * Saves a new user's credential under the given account name, with its configuration.
     */
    void put(String account, T config);

    /**
     * Saves the configuration of an account that is already saved, under its user name.
     */
    void put(T config);

    /**
     * Renames a saved account, its folder and the user name of its configuration.
     */
    void put(String account, String newAccount);

    /**
     * @return the OAuth credential saved for the account when it was authorised, null if none is
     * saved
     */
    StoredCredential loadCredential(String account) throws IOException;
}
