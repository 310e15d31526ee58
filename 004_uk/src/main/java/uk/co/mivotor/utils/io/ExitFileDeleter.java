package uk.co.mivotor.utils.io;

import java.io.File;
import java.io.IOException;
import java.util.HashSet;
import java.util.Set;

import org.apache.commons.io.FileUtils;
import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;

import uk.co.mivotor.utils.shutdown.IShutdownHookManager;

/**
 * Collects files to be force deleted once on exit.
 */
public class ExitFileDeleter
{
    private static final Logger logger = LogManager.getLogger(ExitFileDeleter.class);
    /**
     * Access goes through synchronized methods except for the deletionEnabled flag.
     */
    private static final Set<File> pendingFiles = new HashSet<>();
    private static boolean deletionEnabled = true;

    private ExitFileDeleter()
    {
    }

    public static void registerShutdownHook(final IShutdownHookManager manager)
    {
        // Files run through deleteFiles only when the shutdown hook fires, not through
        // File.deleteOnExit.
        manager.add(ExitFileDeleter::deleteFiles, "Exit File Deleter");
    }

    public static synchronized void forceDeleteOnExit(final File file)
    {
        pendingFiles.add(file);
    }

    /**
     * Removes every pending file whose path starts with the given path from the pending delete list.
     *
     * @param dir
     *            The directory to remove, with its contents, from the delete list.
     */
    public static synchronized void remove(final File dir)
    {
        // Matches by plain path prefix, so removing /a/b also drops /a/bc and its files.
        pendingFiles.removeIf(f -> f.getAbsolutePath().startsWith(dir.getAbsolutePath()));
    }

    /**
     * Deletes the pending files now, unless deletion on exit has been disabled.
     */
    public static synchronized void clear()
    {
        // Once disableFileDeletionOnExit has been called, this only logs and keeps the list.
        deleteFiles();
    }

    public static synchronized int size()
    {
        return pendingFiles.size();
    }

    public static void disableFileDeletionOnExit()
    {
        deletionEnabled = false;
    }

    private static synchronized void deleteFiles()
    {
        if(deletionEnabled)
        {
            for(final File f : pendingFiles)
                try
                {
                    // forceDelete removes directories recursively, and a failure on one file does
                    // not stop the rest.
                    FileUtils.forceDelete(f);
                }
                catch(final IOException e)
                {
                    logger.error(() -> "Failed to delete file " + e, e);
                }

            // The list is emptied even when some deletions failed, so those files are not tried
            // again.
            pendingFiles.clear();
        }
        else
        {
            logger.info("Not deleting files on exit {}", pendingFiles);
        }
    }
}
