/*
 * Gathers the main log and its rotations, crash logs, matching files from the product directory
 * and everything the log directories list, then writes them all into one zip file on a background
 * thread. Progress, completion and failure are reported through the callback from that thread. The
 * zipEntryNames set is cleared at the start of each run and gives repeated file names numbered
 * prefixes. Because the executor has a single thread, jobs queued by several write calls run one
 * after another, never sharing that set at the same time.
 */
package uk.co.mivotor.utils.utils;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.Future;
import java.util.stream.Collectors;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;

import uk.co.mivotor.utils.i18n.UtilsKeys;
import uk.co.mivotor.utils.io.SFFileUtils;
import uk.co.mivotor.utils.threading.NamedThreadFactory;

public class LogZipFileWriter {
    private static final Logger log = LogManager.getLogger(LogZipFileWriter.class);

    private final ExecutorService executor;
    private final SystemInfo systemInfo;
    private final LogZipFileWriterCallback callback;
    private final Set<String> zipEntryNames = new HashSet<>();

    public LogZipFileWriter(final SystemInfo systemInfo, final LogZipFileWriterCallback callback) {
        // A single worker thread runs jobs in submission order, so only one run touches
        // zipEntryNames at a time.
        executor = Executors.newSingleThreadExecutor(new NamedThreadFactory("LogFileWriter"));
        this.systemInfo = systemInfo;
        this.callback = callback;
    }

    public Future<Boolean> write(final File outputFile) {
        // The Future gives true once every file has been written and false after an IOException.
        return executor.submit(() -> writeLogs(outputFile));
    }

    private boolean writeLogs(final File outputFile) {
        boolean success = false;
        zipEntryNames.clear();
        systemInfo.dump();
        final List<File> filesForZipping = new ArrayList<>();

        //Logs
        filesForZipping.addAll(rotatedFiles(systemInfo.getLogFile()));

        // The count logged covers only the main log and its rotations gathered so far.
        log.info("Saving " + filesForZipping.size() + " log files to " + outputFile);

        //Crash log
        filesForZipping.addAll(rotatedFiles(systemInfo.getCrashLogFile()));

        //File belonging to the product e.g. *.log, *.csv
        filesForZipping.addAll(SFFileUtils.listFiles(systemInfo.getProductDirs().productDir().toFile()).stream()
            .filter(File::isFile)
            .filter(file -> file.getName().contains(".log") || file.getName().contains(".csv"))
            //Skip lock files
            .filter(file -> ! file.getName().contains(".lck"))
            .collect(Collectors.toList()));

        //All files under the log directories
        final List<File> logDirFiles = new ArrayList<>();
        for(final String logDir : systemInfo.getLogDirs()) {
            logDirFiles.addAll(SFFileUtils.listFiles(new File(logDir), null, true));
        }

        // A file reached from more than one source is listed again, and addToZip stores each
        // repeat under a prefixed name.
        filesForZipping.addAll(logDirFiles);

        int filesZipped = 0;

        // Resources close in reverse order, so the zip stream finishes its data before the file
        // stream closes.
        try(FileOutputStream input = new FileOutputStream(outputFile);
            ZipOutputStream out = new ZipOutputStream(input)) {
            for (final File file : filesForZipping) {
                filesZipped++;
                log.info(() ->
                        "Adding " + file.getName() + " to zip file, size: " +
                                DigitalStorageConversions.getDisplaySize(file.length()));
                // The counter is bumped before the file is written, so with 3 files the updates
                // read 1/3, 2/3 and then 1.0 while the last file is still being added.
                callback.logZipFileWriterProgressUpdate(new Progress((float) filesZipped / (float) filesForZipping.size(),
                        UtilsKeys.getCompoundString("dialog.logzipfilewriter.writingout",
                                file.getName())));
                // Entries use the file name, with a numbered prefix when that name is already
                // in the zip.
                addToZip(file, out, 1024);
            }
            callback.logZipWriteComplete();
            success = true;
        }
        catch (IOException e) {
            log.warn("Failed to save log file" + e, e);
            // Only the exception text reaches the callback; the stack trace goes to the log.
            callback.logZipWriterFailed(e.toString());
        }
        return success;
    }

    // The log file itself, then its rotations .1, .2, ... until one is missing
    private static List<File> rotatedFiles(final String logFile) {
        final List<File> files = new ArrayList<>();
        File rotatingFile = new File(logFile);
        int rotation = 0;
        // The search stops at the first missing rotation, so if .2 is missing, .3 is never
        // checked; a missing base file gives an empty list.
        while(rotatingFile.isFile()) {
            files.add(rotatingFile);
            rotation++;
            rotatingFile = new File(logFile + "." + rotation);
        }
        return files;
    }

    private void addToZip(final File inputFile, final ZipOutputStream out, final int bufferSize) throws IOException {
        final byte[] buffer = new byte[bufferSize];

        // The input is opened before a name is reserved, so an unreadable file throws before any
        // entry is started.
        try(FileInputStream in = new FileInputStream(inputFile)) {
            String entryName = inputFile.getName();
            // add returns false for a name already used, so two app.log files become app.log and
            // 1_app.log; a third tries 1_app.log, finds it taken, and gets 2_app.log.
            for (int i = 1; !zipEntryNames.add(entryName); i++) {
                entryName = i + "_" + inputFile.getName();
            }
            out.putNextEntry(new ZipEntry(entryName));

            int size;

            // read returns -1 at end of file, which ends the loop.
            while ((size = in.read(buffer, 0, buffer.length)) > 0) {
                out.write(buffer, 0, size);
            }

            // Each entry must be closed before putNextEntry starts the next one.
            out.closeEntry();
        }
    }
}
