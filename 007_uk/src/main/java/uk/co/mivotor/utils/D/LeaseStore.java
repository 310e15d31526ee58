package uk.co.mivotor.utils.D;

import static uk.co.mivotor.utils.j.AesGcmCrypto.decrypt;

import com.google.gson.JsonSyntaxException;

import java.io.IOException;
import java.nio.file.Files;
import java.nio.file.Path;

import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;

import uk.co.mivotor.utils.utils.Outcome;

/**
 * Persists and retrieves {@link LicenseLease} objects as JSON in a {@code lease.json} file.
 */
public final class LeaseStore {

    /**
     * Log4j logger.
     */
    private static final Logger LOG = LogManager.getLogger(LeaseStore.class);







    private LeaseStore() { }


    /**
     * A no-op by default. It runs after every write attempt, successful or not.
     */
    private static Runnable afterWriteHook = () -> {};


    /**
     *
     * @param storage directory into which the lease should be persisted
     * @param lease lease to persist
     *
     * @return result of attempting the write operation
     */
    public static Outcome write(
        final Path storage,
        final LicenseLease lease
    ) {
        Outcome result = Outcome.success();
        try {
            // Creates or truncates the file, and the folder must already exist. A null lease
            // throws here, outside the catch.
            Files.writeString(leaseFile(storage), lease.toJson());
        } catch (IOException i) {
            LOG.warn(decrypt("yNdB8XmgMIu70QQM/icT25sDv9YtLoHIwPdFYVQBvskzk3UE2cLteJXZuXDtaAtqa2jgAjSRI3YkMYnjt3erlQ=="), i);
            result = Outcome.failure(i.getMessage());
        }

        // Runs even after a failed write.
        afterWriteHook.run();

        return result;
    }


    /**
     * Reads a persisted lease from file (if it exists).
     *
     * @param licenceKey     key of currently configured credentials
     * @param storage                                storage folder
     *
     * @return lease retrieved from storage; or <code>null</code> if the lease could not be read
     */
    public static LicenseLease read(String licenceKey, final Path storage) {
        LicenseLease lease = null;


        final Path leaseFile = leaseFile(storage);

        try {
            // If verification fails, the file is deleted and null is returned. If the file is
            // missing or its JSON is unreadable, null is returned and the file is left in place.
            lease =  LicenseLease.parse(Files.readString(leaseFile));
            if (!uk.co.mivotor.utils.m.LicenseCrypto.verifyLicenceLease(licenceKey, lease)) {
                LOG.debug(decrypt("tbsuYXrVO0IWlz7hGK397NtmyKtR04gSlDDWTqfQonw2PZXVquKNlbn7at74EUQud734xgcGMKBikV54WCLPhOIL8yJCUp9z9JsST4o2qH89dQ=="));
                lease = null;
                deleteLease(storage);
            }
        } catch (IOException | JsonSyntaxException e) {
            // An absent file arrives here as an IOException and is only logged at debug.
            LOG.debug("Could not read contents of {}: {}", leaseFile, e);
        }

        return lease;
    }


    /**
     * Deletes a persisted lease (if any)
     *
     * @param storage storage folder
     */
    private static void deleteLease(final Path storage) {
        uk.co.mivotor.utils.z.FileHelper.deleteFile(leaseFile(storage).toFile());
    }


    /**
     * Purges the lease if the credentials stored on disk differ from those of the lease.
     *
     * @param key licence key of currently configured credentials
     * @param path storage folder of the lease and credentials
     */
    public static void deleteIfChanged(String key, final Path path) {
        // Absent credentials come back as empty strings. They differ from any non-empty lease
        // username, so the lease is deleted.
        final LicenseCredentials credentialsOnDisk = new LeaseFile (path) .read();
        LicenseLease  lease;
        // Both sides are compared after trimming. With no lease, or one already deleted by a
        // failed verification, nothing happens.
        if ((lease = LeaseStore.read(key, path)) != null &&
            (!credentialsOnDisk.getUsername() .equals(lease.getUsername()) ||
             !credentialsOnDisk.getLicenceKey() .equals(lease.getLicenceKey())))
        {
            LOG.info("Deleting lease: credentials changed ({} -> {})",
                credentialsOnDisk.getUsername(), lease.getUsername());
            deleteLease(path);
        }
    }


    private static Path leaseFile(final Path storage) {
        // A fixed name inside the storage folder.
        return storage.resolve("lease.json");
    }

}
