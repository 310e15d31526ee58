/*
 * Copies a directory's files through object streams: writeDirectory writes a count then one
 * serialized entry per file, and readDirectory reads that count and recreates each entry as a file
 * under the target directory. Both report (done, total) progress after each entry and check for
 * interruption between entries.
 */
package seo.spider.results;

import java.io.File;
import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.nio.file.Path;
import java.util.function.BiConsumer;

import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;

import uk.co.mivotor.utils.files.FileUtils2;
import uk.co.mivotor.utils.progress.InterruptibleCheck;

public final class DirectoryPersister {
    private static final Logger log = LogManager.getLogger(DirectoryPersister.class);

    private DirectoryPersister() {
    }

    /**
     * The count is written before any file, so reading knows how many entries follow; an
     * IOException stops the write partway, is logged and is rethrown unchecked; an interrupt is
     * logged and the thread's interrupt flag set again, so the caller's next check stops its write.
     */
    public static void writeDirectory(File directory, BiConsumer<Integer, Integer> progress, ObjectOutputStream os, InterruptibleCheck interruptible) {
        // Each listed file becomes one entry, so the count written below matches the entries that
        // follow.
        var files = FileUtils2.listFiles(directory);

        var count = files.size();
        try {
            os.writeInt(count);

            int written = 0;
            for (File f : files) {
                ResultsFileSerializer.writeResults(f, os);
                written++;
                progress.accept(written, count);
                interruptible.check();
            }
        } catch (IOException | InterruptedException e) {
            log.error(() -> "Error writing directory " + e, e);
            if (e instanceof InterruptedException) {
                Thread.currentThread().interrupt();
                return;
            }
            throw new IllegalStateException("Error writing directory " + directory, e);
        }
    }

    /**
     * Expects writeDirectory's layout. Entries naming a path outside the directory are skipped but
     * still counted, keeping progress in step. An IOException or interrupt is logged and ends the
     * read, and files already written remain.
     */
    public static void readDirectory(File directory, BiConsumer<Integer, Integer> progress, ObjectInputStream os, InterruptibleCheck interruptible, String binaryFolderName) {
        try {
            var count = os.readInt();

            int read = 0;
            for (int i = 0; i < count; i++) {
                SerializedResultsFile serializedResults = ResultsFileSerializer.readResults(os, binaryFolderName);

                File f = new File(directory.getAbsolutePath() + File.separator + serializedResults.getName());

                if (!isInsideDirectory(directory, f)) {
                    log.error("Skipping file {} outside of {}", serializedResults.getName(), directory);
                } else {
                    log.debug("Saving to {}", f);

                    // One failed file write is logged and the loop moves on to the next entry.
                    try {
                        FileUtils2.writeBytes(f, serializedResults.getContent());
                    } catch (Exception e) {
                        log.error(() -> "Failed to write file " + e, e);
                    }
                }

                read++;
                progress.accept(read, count);
                interruptible.check();
            }
        } catch (IOException | InterruptedException e) {
            log.error(() -> "Error reading directory " + e, e);
        }
    }

    /**
     * Normalized absolute paths are compared, so .. segments resolve first: base /out with name
     * ../x gives /x and is rejected, as is a name that resolves to the directory itself.
     */
    private static boolean isInsideDirectory(File directory, File f) {
        Path base = directory.getAbsoluteFile().toPath().normalize();
        Path target = f.getAbsoluteFile().toPath().normalize();
        return target.startsWith(base) && !target.equals(base);
    }
}
