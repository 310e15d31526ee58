package uk.co.mivotor.utils.accounts.storage;

import java.io.BufferedInputStream;
import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.nio.file.Path;
import java.util.List;
import java.util.Optional;

import com.google.api.client.auth.oauth2.StoredCredential;
import com.google.api.client.util.store.FileDataStoreFactory;

import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;

import uk.co.mivotor.utils.files.FileUtils2;
import uk.co.mivotor.utils.google.auth.SettingsStore;
import uk.co.mivotor.utils.google.auth.UserNameHolder;
import uk.co.mivotor.utils.storage.startup.Startable;

/**
 * The saved accounts of a service, kept in files under baseDir/serviceName: saveduser/&lt;account&gt;
 * holds each account's StoredCredential and AccountConfig, and newuser the credential of an account
 * being authorised.
 *
 * @param <T> the account configuration
 */
public class AccountFileStore<T extends UserNameHolder> implements SettingsStore<T>, Startable {

    private static final Logger LOG = LogManager.getLogger(AccountFileStore.class);

    private final String serviceName;

    /**
     * For example baseDir/search_console/newuser.
     */
    private final Path newUserDir;

    private final Path savedUserDir;

    /**
     * @param baseDir the folder used to store saved user data
     * @param serviceName the name of the service
     */
    public AccountFileStore(final Path baseDir, final String serviceName) {
        this.serviceName = serviceName;
        // Both folders sit under the service's own folder, so services sharing baseDir keep their
        // accounts apart.
        newUserDir = baseDir.resolve(serviceName).resolve("newuser");
        savedUserDir = baseDir.resolve(serviceName).resolve("saveduser");
    }

    /**
     * Creates this service's saveduser folder at launch, before any account is listed or saved; a
     * failure is logged by FileUtils2 and the launch goes on.
     */
    @Override
    public final void start() {
        FileUtils2.createDirectory(savedUserDir.toFile());
        LOG.debug("{} account store ready in {}", serviceName, savedUserDir);
    }

    /**
     * Sorted in case-sensitive String order, so "Bob" comes before "alice"; plain files under
     * saveduser are not accounts.
     */
    @Override
    public final List<String> getAccountNames() {
        // Each folder under saveduser is one account; names are sorted so the order is stable.
        return FileUtils2.listFiles(savedUserDir.toFile()).stream()
                .filter(File::isDirectory).map(File::getName).sorted().toList();
    }

    @Override
    public final File fileFor(final String account) {
        final Path path;
        // A null account means a new user, which starts from an empty folder
        if (account == null) {
            // Cleared on every call, so starting a second new-user authorisation discards the
            // first one's credential.
            FileUtils2.deleteDirectory(newUserDir.toFile());
            path = newUserDir;
        } else {
            // Only the path is built; no folder is created for a saved account.
            path = savedUserDir.resolve(account);
        }
        return path.toFile();
    }

    @Override
    public final Optional<T> findAccount(final String account) {
        // Empty for a missing or unreadable file; the reason appears only in the log.
        return Optional.ofNullable(loadAccountConfig(account));
    }

    @Override
    public final void put(final String account, final T config) {
        // The credential the new user was authorised with moves into the account's saved folder.
        FileUtils2.copyFile(newUserDir.resolve("StoredCredential").toFile(),
                savedUserDir.resolve(account).resolve("StoredCredential").toFile());
        // The copy must come before this delete, or the newly authorised credential is lost.
        FileUtils2.deleteDirectory(newUserDir.toFile());
        // The saved config's folder comes from its user name, so it is set to the account before
        // writing.
        config.setUserName(account);
        put(config);
    }

    @Override
    public final void put(final T config) {
        // Errors are logged and not thrown, so a caller cannot tell that the save failed.
        final File configFile = accountConfigFile(config.getUserName());
        try (var fos = new FileOutputStream(configFile);
             var bos = new BufferedOutputStream(fos);
             var oos = new ObjectOutputStream(bos)) {
            oos.writeObject(config);
            LOG.info("{} saved to {}", config, configFile);
        } catch (IOException e) {
            LOG.error(() -> "Failed to save AccountConfig " + e, e);
        }
    }

    @Override
    public final void put(final String account, final String newAccount) {
        // Loading first means that renaming an account with no readable config leaves the disk
        // untouched.
        final T config = loadAccountConfig(account);
        if (config == null) {
            LOG.warn("No config to rename for account {} of service {}", account, serviceName);
            return;
        }
        // The folder moves before the config is rewritten, so put(config) writes into the new
        // account folder.
        FileUtils2.moveDirectory(savedUserDir.resolve(account).toFile(), savedUserDir.resolve(newAccount).toFile());
        config.setUserName(newAccount);
        put(config);
    }

    @Override
    public final StoredCredential loadCredential(final String account) throws IOException {
        final File folder = savedUserDir.resolve(account).toFile();
        // The data store would create a missing folder, so an unsaved account is answered here.
        if (!folder.isDirectory()) {
            return null;
        }
        // The authoriser stores the credential under the "user" id in the account's folder.
        return StoredCredential.getDefaultDataStore(new FileDataStoreFactory(folder)).get("user");
    }

    @SuppressWarnings("unchecked")
    private T loadAccountConfig(final String account) {
        // Stays null on a missing or unreadable file.
        T result = null;
        final File configFile = accountConfigFile(account);
        try (var fis = new FileInputStream(configFile);
             var bis = new BufferedInputStream(fis);
             var ois = new ObjectInputStream(bis)) {
            // Erasure leaves this cast unchecked, so an object of another class is only found out
            // where the caller uses it as T.
            result = (T) ois.readObject();
            LOG.debug("{} restored from {}", result, configFile);
        } catch (FileNotFoundException fne) {
            LOG.warn("No config found to load for account {} in {} for service {}", account, configFile, serviceName);
        } catch (Exception e) {
            LOG.warn("Failed to load config for account {} of service {}", account, serviceName, e);
        }
        return result;
    }

    private File accountConfigFile(final String account) {
        // For example baseDir/search_console/saveduser/alice/AccountConfig.
        return savedUserDir.resolve(account).resolve("AccountConfig").toFile();
    }
}
