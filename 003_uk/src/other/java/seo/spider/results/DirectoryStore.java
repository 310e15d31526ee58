/*
 * Serializes every file of a directory into an object stream, and unpacks such a stream into a
 * target directory. The stream holds the file count followed by one record per file, and each
 * record is written and read by FileStreamIO. After each file, both directions pass (files done,
 * total) to the progress callback and then run the interruptible check, so a caller can stop
 * between files. A write error becomes an UncheckedIOException, while a read logs per-file write
 * failures and carries on.
 */
package seo.spider.results;

import java.io.File;
import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.io.UncheckedIOException;
import java.util.List;
import java.util.function.BiConsumer;

import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;

import uk.co.mivotor.utils.file.FileUtils2;
import uk.co.mivotor.utils.functions.InterruptibleAction;

public final class DirectoryStore {
    private static final Logger log = LogManager.getLogger(DirectoryStore.class);
    
    private DirectoryStore() {}
    
    /**
     * Records follow the order that listFiles returns, and the count goes first so the reader
     * knows how many to expect. Progress is reported from 1, so three files give (1,3), (2,3),
     * (3,3).
     */
    public static void writeDirectory(File directory, BiConsumer<Integer,Integer> progress, ObjectOutputStream targetStream, InterruptibleAction progressCheck) {
        List<File> files = FileUtils2.listFiles(directory);
        Integer numFiles = files.size();
        try {
            targetStream.writeInt(numFiles);
            int fileCount = 0;
            for (File file: files){
                FileStreamIO.writeFile(file, targetStream);
                fileCount++;
                progress.accept(fileCount, numFiles);
                progressCheck.check();
            }
        } catch (IOException e) {
            log.error(() -> "Error writing directory " + e, e);
            // Wrapped so callers see the failure without a checked exception, and the stream may
            // already hold part of the data.
            throw new UncheckedIOException(e);
        }
    }
    
    /**
     * Reads the count, then exactly that many records. The writer strips extensions, so
     * defaultExtension is added back to every name.
     */
    public static void readDirectory(File targetDirectory,
                                     BiConsumer<Integer,Integer> progress, ObjectInputStream source,
                                     InterruptibleAction progressCheck, String defaultExtension) {
        try {
            Integer numFiles = source.readInt();
            int fileCount = 0;
            for (int i = 0; i < numFiles; i++) {
                NamedFileData fileData = FileStreamIO.readFile(source, defaultExtension);
                // The name comes from the stream and is joined onto the absolute directory path,
                // so it may contain separators or ".." segments.
                File target = new File(targetDirectory.getAbsolutePath() + File.separator + fileData.getName());
                log.debug("Saving to {}", target);
                try {
                    // Only write files that stay inside the target directory.
                    if (target.toPath().normalize().startsWith(targetDirectory.toPath().toAbsolutePath().normalize())) {
                        FileUtils2.writeBytes(target, fileData.getContent());
                    } else {
                        log.error("Skipping file outside of {}: {}", targetDirectory, target);
                    }
                } catch (IOException e) {
                    // A failed write only skips that file, and it still counts toward progress.
                    log.error(() -> "Failed to write file " + e, e);
                }
                fileCount++;
                progress.accept(fileCount, numFiles);
                progressCheck.check();
            }
        } catch (IOException e) {
            // Only IOException ends the read here, with a log. readFile reports its errors as
            // IllegalStateException, and those propagate to the caller.
            log.error(() -> "Error reading directory " + e, e);
        }
    }
}
