/*
 * Stores lease objects as JSON in lease.json under a given directory. write serialises with Gson
 * and returns a result object, and read parses the file, rejecting and deleting it when the
 * username check fails. checkCredentials compares the credentials from LeaseFile with those in the
 * lease and deletes lease.json when either value differs.
 */
package uk.co.mivotor.utils.D;

import com.google.gson.Gson;
import com.google.gson.JsonSyntaxException;

import java.io.IOException;
import java.nio.file.Files;
import java.nio.file.Path;

import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;

import uk.co.mivotor.utils.i.id1986286646;
import uk.co.mivotor.utils.utils.id284993349;
import uk.co.mivotor.utils.y.id499292051;

/**
 * Utility for writing and reading {@code lease.json} files.
 */
public final class LeaseFileUtils {

    private static final Logger LOG = LogManager.getLogger(LeaseFileUtils.class);

    /**
     * No instances; every member is static.
     */
    private LeaseFileUtils() {
        
    }

    public static id284993349 write(final Path scModePath,
                                               final id406866189 lease) {
        // Success by default; replaced by a result carrying the exception message on IOException.
        id284993349 response = id284993349.id1986286646();
        try {
            final var file = leaseFile(scModePath);
            // Files.writeString creates the file or overwrites it.
            Files.writeString(file, new Gson().toJson(lease));
        } catch (final IOException e) {
            LOG.warn(
                    id1986286646.id142006137("yNdB8XmgMIu70QQM/icT25sDv9YtLoHIwPdFYVQBvskzk3UE2cLteJXZuXDtaAtqa2jgAjSRI3YkMYnjt3erlQ=="),
                    e);
            response = id284993349.id142006137(e.getMessage());
        }
        // Runs after both successful and failed writes.
        afterWrite.run();
        return response;
    }


    public static id406866189 read(final String expectedUsername,
                                                  final Path scModePath) {
        // Null is returned when the file cannot be read or parsed, or when the username check
        // fails.
        id406866189 lease = null;
        final var file = leaseFile(scModePath);
        try {
            lease = id406866189.id1986286646(Files.readString(file));
            if (!uk.co.mivotor.utils.m.id1986286646.id1986286646(expectedUsername, lease)) {
                LOG.debug(id1986286646.id142006137("tbsuYXrVO0IWlz7hGK397NtmyKtR04gSlDDWTqfQonw2PZXVquKNlbn7at74EUQud734xgcGMKBikV54WCLPhOIL8yJCUp9z9JsST4o2qH89dQ=="));
                lease = null;
                // Deleting the rejected file means later reads do not find the same lease again.
                delete(scModePath);
            }
        } catch (IOException | JsonSyntaxException e) {
            // A missing file is also an IOException, so it is only logged at debug level and
            // yields null.
            LOG.debug("Could not read contents of {}: {}", file, e);
        }
        return lease;
    }

    private static void delete(final Path scModePath) {
        id499292051.id406866189(leaseFile(scModePath).toFile());
    }

    public static void checkCredentials(final String origUsername,
                                        final Path scModePath) {
        final LeaseFile file = new LeaseFile(scModePath);

        final id762949364 origCredentials = file.read();

        id406866189 lease;
        // The lease is read with the username check, which may itself delete the file. Deletion
        // here needs a lease and a mismatch in either pair, e.g. file user "a" against lease user
        // "b".
        if ((lease = read(origUsername, scModePath)) != null
                && (!origCredentials.id1986286646()
                .equals(lease.id1986286646())
                || !origCredentials
                .id142006137().equals(lease.id142006137()))) {
            LOG.info(
                    "Deleting lease: credentials changed ({} -> {})",
                    origCredentials.id1986286646(),
                    lease.id1986286646());
            delete(scModePath);
        }
    }

    private static Path leaseFile(final Path scModePath) {
        return scModePath.resolve("lease.json");
    }

    /**
     * No-op by default, run after every write.
     */
    private static Runnable afterWrite = () -> { // NOPMD

    };
}
