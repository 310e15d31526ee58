/*
 * Keeps per-service Google account data on disk under baseDir/serviceName. A "newuser" folder
 * collects credentials during a fresh sign-in, and a "saveduser" folder holds one subfolder per
 * account with a StoredCredential and a serialized AccountConfig. A "preferredAccount" file holds
 * the chosen name as a serialized Java String. A sign-in is expected to call
 * getAccountFolder(null), which empties newuser, and then saveAccount, which moves the credential
 * into the account's folder and writes its config. Account listings and clean-up read those
 * folders back, and an account counts as valid only when its config deserializes.
 */
package uk.co.mivotor.utils.s.a;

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
import java.nio.file.Paths;
import java.nio.file.StandardCopyOption;
import java.util.List;
import java.util.Optional;
import java.util.stream.Collectors;

import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;

import uk.co.mivotor.utils.api.google.GoogleDriveAccountConfig;
import uk.co.mivotor.utils.z.Directories;
import uk.co.mivotor.utils.z.FileHelper;

/**
 * Helper class to manage multiple user accounts and the preferred user for a service.
 * {@link #FileAccountStore(Path, String)} gives an object that stores a list of user accounts,
 * and manages the preferred user account, which we store separately.
 */
@SuppressWarnings("FieldCanBeLocal") public class FileAccountStore implements AccountStore {

    private static final Logger LOG = LogManager.getLogger(FileAccountStore.class);

    private final Path baseDir;

    private final String serviceName;

    private final Path newUserDir;

    private final Path savedUserDir;

    /**
     * Create an account store
     * @param baseDir the folder used to store saved user data
     * @param serviceName the name of the service
     */
    public FileAccountStore(Path baseDir, String serviceName) {
        // These checks run only when assertions are enabled with -ea; otherwise a missing or
        // non-directory baseDir is not detected here.
        assert Files.exists(baseDir) : baseDir + " does not exist";
        assert Files.isDirectory(baseDir) : baseDir + " is not a directory";

        this.baseDir = baseDir;
        this.serviceName = serviceName;

        // Both paths are fixed at construction; nothing in the constructor creates the folders.
        newUserDir = resolveUserFile(serviceName, "newuser");
        savedUserDir = resolveUserFile(serviceName, "saveduser");
    }

    /** {@inheritDoc} */
    @Override public final List<String> listAccounts() {
        // This is the same path as savedUserDir; only subfolder names count as accounts, so plain
        // files in saveduser are ignored.
        var path = resolveUserFile(serviceName, "saveduser");
        return FileHelper.listFiles(path.toFile()).stream()
                .filter(File::isDirectory).map(File::getName).sorted().toList();
    }

    private String preferredAccountFile() {
        return userDir(serviceName) + File.separator + "preferredAccount";
    }

    /** {@inheritDoc} */
    @Override public final String getPreferredAccount() {
        // The empty string is returned when the file is absent or unreadable, or when it holds
        // something other than a String, because the failed cast is caught by the general handler.
        var result = "";
        var file = preferredAccountFile();
        try (var fis = new FileInputStream(file);
             var bis = new BufferedInputStream(fis);
             var ois = new ObjectInputStream(bis)) {
            result = (String) ois.readObject();
            LOG.info("'{}' restored from {}", result, file);
        } catch (FileNotFoundException fne) {
            LOG.info("Preferred Account file not found");
        } catch (Exception e) {
            LOG.warn(() -> "Failed to load Preferred Account from file " + e, e);
        }
        return result;
    }

    /** {@inheritDoc} */
    @Override public final void setPreferredAccount(String preferredAccount) {
        var localFile = preferredAccountFile();
        try (var fos = new FileOutputStream(localFile);
             var bos = new BufferedOutputStream(fos);
             var oos = new ObjectOutputStream(bos)) {
            oos.writeObject(preferredAccount);
            LOG.info("'{}' saved to {}", preferredAccount, localFile);
        } catch (IOException e) {
            // Failures are only logged, so a caller cannot tell that the name was not saved.
            LOG.error(() -> "Failed to save preferred account user " + e, e);
        }
    }

    /** {@inheritDoc} */
    @Override public final void deleteInvalidAccounts() {
        // Collectors.toList is used because removeAll below must change this list, and
        // Stream.toList would return an unmodifiable one.
        List<File> savedUserJson = FileHelper.listFiles(savedUserDir.toFile()).stream()
                .filter(File::isDirectory)
                .collect(Collectors.toList());

        // Loads each folder's AccountConfig; a folder whose config is missing or fails to
        // deserialize drops out here and is deleted below.
        List<File> savedAccounts = savedUserJson.stream()
                .filter(file -> findSavedConfig(file.getName()).isPresent())
                .toList();

        savedUserJson.removeAll(savedAccounts);

        savedUserJson.forEach(userJson -> {
            FileHelper.deleteFile(userJson);
            LOG.info("Deleting invalid google service account {} for service {}", userJson.getName(), serviceName);
        });
    }

    /** {@inheritDoc} */
    @Override
    public final void deleteAccount(String account) throws IOException {
        // The account name is joined onto the path exactly as given.
        var userDir = savedUserDir + File.separator + account;
        FileHelper.deleteDirectory(new File(userDir));
    }

    private <T extends uk.co.mivotor.utils.google.service.GoogleServiceAccountConfig> Optional<T> findSavedConfig(String account) {
        // A null from a failed load becomes an empty Optional.
        T result = loadAccountConfig(account);
        return Optional.ofNullable(result);
    }

    /** {@inheritDoc} */
    @Override
    public final File getAccountFolder(String account) {
        Path path;
        // A null account means a new user, which has its own folder
        if (account == null) {
            // The sign-in folder is cleared first so that a new user starts without files left
            // from an earlier attempt.
            Directories.delete(newUserDir);
            path = newUserDir;
        } else {
            // A named account only has its folder resolved; the folder is neither created nor
            // checked here.
            path = savedUserDir.resolve(account);
        }

        return path.toFile();
    }

    /** {@inheritDoc} */
    @Override
    public final void saveAccount(String account, GoogleDriveAccountConfig config) throws IOException {
        var source = new File(newUserDir + File.separator + "StoredCredential");
        var dest = new File(savedUserDir + File.separator + account + File.separator + "StoredCredential");
        // Moves the credential from the sign-in folder to saveduser/<account>, and newuser is then
        // removed so the next sign-in starts empty.
        FileHelper.moveFile(source, dest);
        Directories.delete(newUserDir);
        // The config file's location comes from config.getAccountUserName(), not from the account
        // argument.
        saveAccountConfig(config);
    }

    @SuppressWarnings("unchecked") private <T> T loadAccountConfig(String account) {
        T result = null;
        var config = accountConfigFile(account);
        try (var fis = new FileInputStream(config);
             var bis = new BufferedInputStream(fis);
             var ois = new ObjectInputStream(bis)) {

            // Because of erasure this cast is not checked against T; a wrong type surfaces only
            // where the caller uses the value.
            result = (T) ois.readObject();
            LOG.debug("{} restored from {}", result, config);

        } catch (FileNotFoundException fne) {
            // A missing file and any other failure both leave the result null, logged at warn
            // level.
            LOG.warn("No default config found to load for account {} in {} for service {}", account, config, serviceName);

        } catch (Exception e) {
            LOG.warn("Failed to load default config {} for service {}", e, serviceName, e);
        }
        return result;
    }

    /** Write the config to a temporary file, then move it into place */
    private void saveAccountConfig(uk.co.mivotor.utils.google.service.GoogleServiceAccountConfig config) throws IOException {
        var configFile = accountConfigFile(config.getAccountUserName());
        var destFile = Paths.get(configFile);
        Path tempFile = null;
        try {
            // The temp file is created beside the destination so the move stays on one file store,
            // as ATOMIC_MOVE requires; readers then see either the old config or the complete new
            // one.
            tempFile = Files.createTempFile(destFile.getParent(), "config_", ".tmp");

            try (var fos = new FileOutputStream(tempFile.toFile());
                 var bos = new BufferedOutputStream(fos);
                 var oos = new ObjectOutputStream(bos)) {
                oos.writeObject(config);
            }
            Files.move(tempFile, destFile, StandardCopyOption.REPLACE_EXISTING, StandardCopyOption.ATOMIC_MOVE);
            LOG.info(() -> config + " saved to " + configFile);

        } catch (IOException e) {
            LOG.error(() -> "Failed to save AccountConfig " + e, e);
            // On failure the partial temp file is removed and the original exception is rethrown.
            if (tempFile != null) {
                FileHelper.deleteFile(tempFile.toFile());
            }
            throw e;
        }
    }

    private String accountConfigFile(String account) {
        // Example: account "acct1" resolves to baseDir/serviceName/saveduser/acct1/AccountConfig.
        return savedUserDir + File.separator + account + File.separator + "AccountConfig";
    }

    /** Resolve a file under service/user */
    private Path resolveUserFile(String serviceName, String filename) {
        return userDir(serviceName).resolve(filename);
    }

    /** Return the user root directory for the service */
    private Path userDir(String serviceName) {
        // Example: baseDir /data and service "drive" give /data/drive.
        return baseDir.resolve(serviceName);
    }
}
