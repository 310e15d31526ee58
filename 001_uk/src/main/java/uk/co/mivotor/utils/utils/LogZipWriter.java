/*
 * Zips log files on one background thread and reports progress, completion or failure to a
 * callback. saveAsync submits writeZip. writeZip first asks AppInfo to log debug info, then
 * gathers the rotated main and fatal logs, the .log and .csv files in the product directory, and
 * every file under each path from getMessages. Each file is then written as a zip entry with a
 * unique name. The Future yields true only when every file was written.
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

import uk.co.mivotor.utils.files.FileUtils2;
import uk.co.mivotor.utils.messages.UiStrings;
import uk.co.mivotor.utils.threading.NamedThreadFactory;

public class LogZipWriter {

    private static final Logger logger = LogManager.getLogger(LogZipWriter.class);
    /**
     * Single thread, so concurrent saveAsync calls are queued and run one after another.
     */
    private final ExecutorService executor = Executors.newSingleThreadExecutor(
            new NamedThreadFactory("LogFileWriter"));

    private final AppInfo config;
    private final LogZipFileWriterCallback progress;

    public LogZipWriter(AppInfo config, LogZipFileWriterCallback progress) {
        this.config = config;
        this.progress = progress;
    }

    /**
     * Returns at once; the outcome arrives through the Future and through the progress callback.
     */
    public final Future<Boolean> saveAsync(File outputFile) {
        return executor.submit(() -> writeZip(outputFile));
    }

    // NB: Called on secondary thread
    private boolean writeZip(File outputFile) {
        // Logs the debug info first, so it is in the log files that are collected.
        config.logDebugInfo();
        boolean success = false;
        // rotated log files
        List<File> files = rotatedFiles(config.getLogFile());
        logger.info("Saving " + files.size() + " log files to " + outputFile);
        files.addAll(rotatedFiles(config.getFatalLogFile()));

        // add log files and csv
        List<File> curLogDirFiles = FileUtils2.listFiles(config.getLogFolderInfo().getProductDir().toFile())
                .stream()
                .filter(File::isFile)
                .filter(x -> x.getName().contains(".log") || x.getName().contains(".csv"))
                // exclude .lck files from zipping
                .filter(x-> !x.getName().contains(".lck"))
                .collect(Collectors.toList());

        // Files are not de-duplicated; repeated file names are made unique by addToZipFile.
        files.addAll(curLogDirFiles);

        List<File> extraLogFiles = new ArrayList<>();
        for (String path : config.getMessages()) {
            // Lists each messages path recursively with no extension filter, so every file under
            // it is added.
            extraLogFiles.addAll(FileUtils2.listFiles(new File(path), null, true));
        }
        files.addAll(extraLogFiles);

        int progressCount = 0;
        Set<String> entryNames = new HashSet<>();
        // NB: This is in a try with resources
        try (FileOutputStream fos = new FileOutputStream(outputFile);
             ZipOutputStream zos = new ZipOutputStream(fos)
        ) {
            for (File file : files) {
                progressCount++;
                logger.info(() -> "Adding " + file.getName() + " to zip file, size: " + ByteSizeFormatter.format(file.length()));
                // The float cast avoids integer division; for the 3rd of 12 files the fraction is
                // 0.25, and the last file reports 1.0 before it is written.
                progress.logZipFileWriterProgressUpdate(new Progress(
                        (float)progressCount / files.size(),
                        UiStrings.translate("dialog.logzipfilewriter.writingout", file.getName())
                ));

                addToZipFile(file, zos, entryNames);
            }
            progress.logZipWriteComplete();
            success = true;
        } catch (IOException e) {
            // The first IOException stops the loop, so the remaining files are skipped; the
            // callback is told of the failure and false is returned.
            logger.warn("Failed to save log file" + e, e);
            progress.logZipWriterFailed(e.toString());
        }
        return success;
    }

    /**
     * Entries use the bare file name, with a numbered prefix when that name is already in the zip.
     */
    private static void addToZipFile(File file, ZipOutputStream zos, Set<String> entryNames) throws IOException {
        final byte[] buffer = new byte[1024];
        try (FileInputStream fis = new FileInputStream(file)) {
            String entryName = file.getName();
            // For example, the first app.log keeps its name, the second becomes 1_app.log, and a
            // third tries 1_app.log (taken) and then uses 2_app.log.
            for (int i = 1; !entryNames.add(entryName); i++) {
                entryName = i + "_" + file.getName();
            }
            ZipEntry zipEntry = new ZipEntry(entryName);
            zos.putNextEntry(zipEntry);
            int length;
            // Copies in 1024-byte chunks until read returns -1 at end of file.
            while ((length = fis.read(buffer, 0, 1024)) > 0) {
                zos.write(buffer, 0, length);
            }
            zos.closeEntry();
        }
    }

    /**
     * Collects the base file, then name.1, name.2 and so on, stopping at the first missing number.
     * With app.log, app.log.1 and app.log.2 present it returns three files; if the base file is
     * missing, the list is empty even when app.log.1 exists.
     */
    private static List<File> rotatedFiles(String name) {
        final List<File> files = new ArrayList<>();
        int rollingFilesCount = 0;
        File logFile = new File(name);
        while (logFile.isFile()) {
            files.add(logFile);
            logFile = new File(name + "." + ++rollingFilesCount);
        }
        return files;
    }

}
