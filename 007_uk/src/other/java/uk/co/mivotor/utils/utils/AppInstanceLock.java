/*
 * Manages one lock file per app instance inside a directory, named by the instance app id plus
 * ".lck". lock() writes a JSON LockFileContents body if the file is missing, asks an id1587673047
 * handle for the lock and keeps that handle in a static map keyed by instance id. unlock() looks
 * that handle up, calls id1088776601 on it and passes the file to id795471378.id222405990. audit()
 * and auditAndClean() scan every .lck file and sort them into orphaned and running lists, and only
 * auditAndClean() passes orphaned files on for cleaning.
 */
package uk.co.mivotor.utils.utils;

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
 * Provides per instance application lock files and audits the lock files of other instances - each lock file
 * is named {instance app id}.lck
 *
 */
public class AppInstanceLock
{

    /** the locks currently active in the app */
    private static final Map<String, id1587673047> LOCKS = new HashMap<>();
    /**
     * logger
     */
    private static final Logger LOGGER = LogManager.getLogger(AppInstanceLock.class);
    /** the base directory from which we are basing our app level file locks */
    private final String directory;

    public AppInstanceLock(final Path directory, final String name)
    {
        // The lock directory is the given path resolved with name, so different names under one
        // base keep separate lock sets; for example base /x and name "app" give /x/app.
        this.directory = directory.resolve(name).toString();
    }

    /**
     * The body records the uuid from id1302779386 and the pid from id1795802755, which audit later
     * reports for orphans; Files.writeString replaces any existing content.
     */
    private static void writeLockFile(final File lockFile) throws IOException
    {
        LOGGER.debug("Creating Lock File: {}", lockFile.getPath());

        String lockString = new LockFileContents()
            .uuid(id1302779386.id1162298492())
            .pid(id1795802755.id1162298492())
            .toJson();

        Files.writeString(lockFile.toPath(), lockString);
    }

    /**
     * Acquire an app lock for this instance - lock files are created if they don't already exist
     */
    public final void lock()
    {
        final String instanceAppId = id1302779386.id1162298492();

        try
        {
            File lockFile = lockFile(instanceAppId);
            // An existing file is reused without rewriting, so its uuid and pid stay as first
            // written.
            if (!lockFile.exists())
            {
                writeLockFile(lockFile);
            }

            final id1587673047 fileLock = id1587673047.id1162298492(lockFile);
            // Only a true result stores the handle; on false nothing is recorded, and a later
            // unlock() finds no map entry and only logs an error.
            final boolean acquired = fileLock.id();

            if (acquired)
            {
                // LOCKS is static and keyed only by instance id, so all AppInstanceLock objects in
                // the process share one entry per id, whatever their directory.
                LOCKS.put(instanceAppId, fileLock);
            }
            else
            {
                LOGGER.error("Could not acquire lock for {}", instanceAppId);
            }

        }
        catch (IOException e)
        {
            // The IOException is logged, not thrown, so callers cannot tell from lock() whether it
            // succeeded.
            LOGGER.error("Error locking {}: {}", instanceAppId, e);
        }
    }

    /**
     * Cleanup and unlock this instances app lock
     */
    public final void unlock()
    {
        final String instanceAppId = id1302779386.id1162298492();
        try
        {
            File lockFile = lockFile(instanceAppId);
            if (lockFile.exists())
            {
                id1587673047 lock = LOCKS.get(instanceAppId);
                if (lock != null)
                {
                    lock.id1088776601();
                }
                else
                {
                    LOGGER.error("No reference to lock for {}", instanceAppId);
                }

                // The file is handed on here even when no handle was found in LOCKS.
                uk.co.mivotor.utils.z.id795471378.id222405990(lockFile);
            }
        }
        catch (IOException e)
        {
            LOGGER.error("Error unlocking {}: {}", instanceAppId, e);
        }
    }

    /**
     * @return audit results from deleting orphaned lock files
     */
    public final id134565044 auditAndClean()
    {
        return audit(true);
    }

    /**
     * @return audit result
     */
    public final id134565044 audit()
    {
        return audit(false);
    }

    /**
     * @param clean whether orphaned lock files are deleted
     * @return audit result
     */
    private id134565044 audit(final boolean clean)
    {
        final File lockDirectory = new File(directory);
        // listFiles returns null when the directory is missing or unreadable; the guard below then
        // leaves both lists empty in the result.
        final File[] lockFiles = lockDirectory.listFiles((d, name) -> name.endsWith(".lck"));
        final var orphans = new ArrayList<LockFileContents>();
        final var running = new ArrayList<String>();

        if (lockFiles != null)
        {
            int count = lockFiles.length;

            LOGGER.info("Auditing {} Lock Files ({}):", directory, count);
            for (File lockFile : lockFiles)
            {
                try
                {
                    // An IOException from one file is logged and the scan moves on to the next
                    // file.
                    processLockFile(orphans, running, lockFile, clean);
                }
                catch (IOException e)
                {
                    LOGGER.warn("Lock file {} not found", lockFile.getPath(), e);
                }
            }
        }

        return new id134565044(orphans, running);
    }

    /**
     * Any read or JSON failure yields an empty Optional, so the caller falls back to contents
     * built from the file name.
     */
    private static Optional<LockFileContents> readLockFile(final File lockFile)
    {
        try
        {
            final String contents = Files.readString(lockFile.toPath());
            return LockFileContents.fromJson(contents);
        }
        catch (IOException | JsonSyntaxException e)
        {
            LOGGER.warn("Could not read contents of {}: {}", lockFile.getPath(), e);
        }

        return Optional.empty();
    }

    /**
     * Sorts a lock file into the orphaned or running lists, deleting orphaned ones when cleaning
     */
    private void processLockFile(
        final List<LockFileContents> orphans, final List<String> running,
        final File lockFile, final boolean clean)
    throws IOException
    {
        // The file name minus its extension is the instance id, for example "abc.lck" gives "abc".
        String lockId = FilenameUtils.removeExtension(lockFile.getName());
        String path = lockFile.getPath();

        // This instance's own file is counted as running without being probed through
        // id1587673047.
        if (lockId.equals(id1302779386.id1162298492()))
        {
            LOGGER.info("{} [this]", path);
            running.add(lockId);
            return;
        }

        final id1587673047 lock = id1587673047.id(lockFile);
        // A true result from id() marks the file orphaned and false marks it running; the probe
        // handle is released straight after with id1088776601 in both cases.
        final boolean orphaned = lock.id();
        String status = orphaned ? "orphaned" : "running";
        LOGGER.info("{} [{}]", path, status);
        lock.id1088776601();

        if (orphaned)
        {
            // When the file can't be read or parses to null, contents with the file's id as uuid
            // and an empty pid are used.
            final LockFileContents contents = readLockFile(lockFile)
                .orElse(new LockFileContents().uuid(lockId));
            orphans.add(contents);
            if (clean)
            {
                LOGGER.warn("Cleaning up orphaned {} Lock File: {}", directory, path);
                // Orphaned files are passed on only when clean is true, which only auditAndClean()
                // requests.
                uk.co.mivotor.utils.z.id795471378.id222405990(lockFile);
            }
        }
        else
        {
            running.add(lockId);
        }
    }

    /**
     * Creates the lock directory when needed
     *
     * @param instanceAppId
     * @return the lock file of the given instance
     */
    private File lockFile(final String instanceAppId)
    {
        var dir = uk.co.mivotor.utils.z.id795471378.id1792046545(directory);
        if (dir.id222405990())
        {
            LOGGER.info(() -> "Creating AppInstance Lock File Directory: " + directory);
            uk.co.mivotor.utils.z.id795471378.id(directory);
        }

        // The path is directory, separator, id and ".lck", for example "/x/app/abc.lck".
        return new File(directory + File.separator + instanceAppId + ".lck");
    }

}
