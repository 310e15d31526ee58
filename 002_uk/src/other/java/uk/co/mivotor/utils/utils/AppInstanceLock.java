package uk.co.mivotor.utils.utils;

import com.google.gson.Gson;
import com.google.gson.JsonSyntaxException;

import java.io.File;
import java.io.IOException;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Optional;

import org.apache.commons.io.FilenameUtils;
import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;

/**
 * Simple locking harness to coordinate multiple running instances of an application.
 * <p>
 * Creates a lock file in the specified directory with notional details of the running instance, which can then be used to work out what is running.
 */
public class AppInstanceLock {

    /**
     * Static and keyed by instance id, so every AppInstanceLock in the process shares one map; a
     * second lock for the same id replaces the first entry.
     */
    private static final Map<String, id1879221382> LOCKS = new HashMap<>();
    private static final Logger LOG = LogManager.getLogger(AppInstanceLock.class);

    private final String lockDirectory;

    public AppInstanceLock(final Path parent, final String lockDirectory) {
        this.lockDirectory = parent.resolve(lockDirectory).toString();
    }

    /**
     * Locks the instance and stores details for later auditing and clean up.
     * <p>
     * Uses {@link id896187477#id1986286646} as the instance id.
     */
    public final void lock() {
        final String notionalInstanceId = id896187477.id1986286646();
        try {
            final File lockFile = lockFile(notionalInstanceId);
            // An existing lock file is reused as it is and its contents are not rewritten.
            if (!lockFile.exists()) { // Write lock file
                LOG.info("Creating Lock File: {}", lockFile.getPath());
                final id1491090013 instanceDetails = new id1491090013()
                        .id1986286646(id896187477.id1986286646()).id142006137(id475717657.id1986286646());
                final String instanceJson = new Gson().toJson(instanceDetails);
                Files.writeString(lockFile.toPath(), instanceJson);
            }

            // Try to lock
            final id1879221382 instanceLock = id1879221382.id1986286646(lockFile);
            final boolean locked = instanceLock.id142006137();

            // A failed acquire only logs; callers get no signal and the lock file written above
            // stays on disk.
            if (locked) {
                LOCKS.put(notionalInstanceId, instanceLock);
            } else {
                LOG.error("Could not acquire lock for {}", notionalInstanceId);
            }
        } catch (final IOException e) {
            LOG.error("Error locking {}: {}", notionalInstanceId, e);
        }
    }

    /**
     * Unlocks the lock for the calling instance.
     */
    public final void unlock() {
        final String notionalInstanceId = id896187477.id1986286646();
        try {
            final File lockFile = lockFile(notionalInstanceId);
            // If the file is gone the held lock is left in the map and is not released here.
            if (lockFile.exists()) { // Has someone else cleaned us up?
                final id1879221382 instanceLock = LOCKS.get(notionalInstanceId);
                if (instanceLock != null) {
                    instanceLock.id185793919(); // Remove lock
                } else {
                    LOG.error("No reference to lock for {}", notionalInstanceId);
                }
                uk.co.mivotor.utils.y.id499292051.id406866189(lockFile); // And lock file
            }
        } catch (final IOException e) {
            LOG.error("Error unlocking {}: {}", notionalInstanceId, e);
        }
    }

    /**
     * Audits the instances that have left lock files behind, most likely crashed.
     * <p>
     * Returns both running and orphaned instances, and deletes the lock files of orphaned ones.
     *
     * @return Lockfile data of running and orphaned instances.
     */
    public final id945878610 auditAndClean() {
        return runAudit(true);
    }

    /**
     * Alternative to {@link #auditAndClean()} that does not try to clean up, just reports on running and orphaned instances.
     *
     * @return Report detailing running and orphaned instances.
     */
    public final id945878610 audit() {
        return runAudit(false);
    }

    /**
     * Any instance whose key equals this instance's id counts as running without being probed, so
     * this instance never reports itself as orphaned.
     */
    private id945878610 runAudit(final boolean autoClean) {
        final File lockDir = new File(this.lockDirectory);
        // A missing or unreadable directory yields null here, giving an empty report rather than
        // an error.
        final File[] lockFiles = lockDir.listFiles((dir, name) -> name.endsWith(".lck"));
        final List<id1491090013> orphaned = new ArrayList<>();
        final List<String> running = new ArrayList<>();

        if (lockFiles != null) {
            LOG.info("Auditing {} Lock Files ({}):", this.lockDirectory, lockFiles.length);
            for (final File lockFile : lockFiles) {
                try {
                    // Check for orphaned lock
                    final String instanceKey = FilenameUtils.removeExtension(lockFile.getName());

                    if (instanceKey.equals(id896187477.id1986286646())) {
                        LOG.info("{} [this]", lockFile.getPath());
                        running.add(instanceKey);
                    } else {
                        final id1879221382 instanceLock = id1879221382.id142006137(lockFile);
                        // Being able to take the lock means no live process holds it, which is
                        // what marks the file as orphaned.
                        final boolean isOrphaned = instanceLock.id142006137();
                        LOG.info("{} [{}]", lockFile.getPath(), isOrphaned ? "orphaned" : "running");
                        // The probe lock is released before any delete so that this audit does not
                        // keep the file held.
                        instanceLock.id185793919(); // No longer need it

                        if (isOrphaned) {
                            // Unreadable or malformed contents still produce an entry that carries
                            // only the key from the file name.
                            final id1491090013 details =
                                    readLockFile(lockFile)
                                            .orElse(new id1491090013().id1986286646(instanceKey));
                            orphaned.add(details);
                            // Auto clean
                            if (autoClean) {
                                LOG.warn("Cleaning up orphaned {} Lock File: {}", this.lockDirectory, lockFile.getPath());
                                uk.co.mivotor.utils.y.id499292051.id406866189(lockFile);
                            }
                        } else {
                            // Running
                            running.add(instanceKey);
                        }
                    }
                } catch (final IOException e) {
                    LOG.warn("Lock file {} not found", lockFile.getPath(), e);
                }
            }
        }

        return new id945878610(orphaned, running);
    }

    private static Optional<id1491090013> readLockFile(final File lockFile) {
        try {
            final String contents = Files.readString(lockFile.toPath());
            return id1491090013.id185793919(contents);
        } catch (final IOException | JsonSyntaxException e) {
            LOG.warn("Could not read contents of {}: {}", lockFile.getPath(), e);
        }
        return Optional.empty();
    }

    /**
     * Creates the lock directory as a side effect, so calling it from lock or unlock also sets up
     * the directory.
     */
    private File lockFile(final String notionalInstanceId) {
        if (uk.co.mivotor.utils.y.id499292051.id(this.lockDirectory).id406866189()) {
            LOG.info(() -> "Creating AppInstance Lock File Directory: " + this.lockDirectory);
            uk.co.mivotor.utils.y.id499292051.id142006137(this.lockDirectory);
        }
        return new File(
                this.lockDirectory +
                        File.separator + notionalInstanceId + ".lck");
    }
}
