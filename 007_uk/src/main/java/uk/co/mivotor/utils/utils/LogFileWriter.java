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

/**
 * Writes the application's log files into a single zip file
 */
public class LogFileWriter {
    private static final Logger LOGGER = LogManager.getLogger(LogFileWriter.class);

    /**
     * A single worker thread means concurrent saveAsync calls write their zip files one after
     * another, never interleaved.
     */
    private final ExecutorService executor = Executors.newSingleThreadExecutor(
            new uk.co.mivotor.utils.V.NamedThreadFactory("LogFileWriter"));
    private final AppInfo logPaths;
    private final Reporter reporter;



    public LogFileWriter(AppInfo logPaths, Reporter reporter) {
        this.logPaths = logPaths;
        this.reporter = reporter;
    }

    /**
     * @param file zip file to write
     * @return whether the zip file was written
     */
    public final Future<Boolean> saveAsync(File file) {
        return executor.submit(() -> save(file));
    }

    private boolean save(File outputFile) {
        boolean success = false;

        // This runs before any files are listed, so its effect on the log files is in place before
        // they are collected.
        logPaths.logDebugInfo();

        final List<File> logFiles = rotatedFiles(logPaths.getLogFile());
        // The count logged here covers only the first rotated set, not the files appended below.
        LOGGER.info("Saving " + logFiles.size() + " log files to " + outputFile);
        // Files are appended in a fixed order, and a file found by more than one listing is added
        // twice, under a numbered entry name the second time.
        logFiles.addAll(rotatedFiles(logPaths.getFatalLogFile()));
        logFiles.addAll(listLogDirectoryFiles());
        logFiles.addAll(listExtraFiles());

        int i = 0;
        final Set<String> entryNames = new HashSet<>();
        try (FileOutputStream fos = new FileOutputStream(outputFile);
             ZipOutputStream zos = new ZipOutputStream(fos)) {
            for (File file : logFiles) {
                ++i;
                // The bare name is used as the entry name, with a numbered prefix when that name
                // is already in the zip.
                final String filePath =  file.getName();
                LOGGER.info(() -> "Adding " + filePath + " to zip file, size: "
                        + SizeFormatter.format(file.length()));
                // Progress is the fraction of files started, e.g. the 3rd of 12 files reports
                // 0.25; with no files the loop never runs, so there is no division by zero.
                reporter.report(new Progress((float)i / logFiles.size(),
                        uk.co.mivotor.utils.x.Messages.getString("dialog.logzipfilewriter.writingout", filePath)));
                addToZip(zos, file, entryNames);
            }
            reporter.report();
            // Success is set only after every file was added and the reporter notified; any
            // IOException leaves it false and reports the message instead.
            success = true;
        } catch (IOException e) {
            LOGGER.warn("Failed to save log file" + e, e);
            reporter.report(e.toString());
        }
        return success;
    }

    /**
     * List the .log and .csv files in the log directory, skipping lock files
     */
    private List<File> listLogDirectoryFiles() {
        return uk.co.mivotor.utils.z.FileHelper.listFiles(logPaths.getLogFolderInfo().getProductDir().toFile()).stream()
                .filter(File::isFile)
                .filter(file -> {
                    // Matching is by substring, so names like "app.log.1" or "x.csv.bak" are
                    // included too.
                    return (file.getName().contains(".log") || file.getName().contains(".csv"));
                })
                .filter(file -> !file.getName().contains(".lck"))
                .collect(Collectors.toList());
    }

    private List<File> listExtraFiles() {
        final List<File> extraFiles = new ArrayList<>();
        // Each extra path is expanded through the helper, and its results are added in the order
        // the paths are given.
        for (final String path : logPaths.getMessages()) {
            extraFiles.addAll(uk.co.mivotor.utils.z.FileHelper.listFiles(new File(path),
                    null, true));
        }
        return extraFiles;
    }

    /**
     * @param baseName path of the current log file
     * @return the base file followed by baseName.1, baseName.2, ... while they exist
     */
    private static List<File> rotatedFiles(String baseName) {
        final List<File> files = new ArrayList<>();

        int i = 0;
        File rotated = new File(baseName);
        // Stops at the first missing index, so a gap (e.g. .1 missing while .2 exists) hides every
        // later file; if the base file is missing, the list is empty.
        while (rotated.isFile()) {
            files.add(rotated);
            ++i;
            rotated = new File(baseName + "." + i);
        }

        return files;
    }

    private static void addToZip(ZipOutputStream zos, File file, Set<String> entryNames) throws IOException {
        final byte[] buffer = new byte[1024];

        try (FileInputStream fis = new FileInputStream(file)) {
            String entryName = file.getName();
            for (int i = 1; !entryNames.add(entryName); i++) {
                entryName = i + "_" + file.getName();
            }
            zos.putNextEntry(new ZipEntry(entryName));

            int length;
            // Copies in 1024-byte chunks until read returns -1 at end of file.
            while ((length = fis.read(buffer, 0, 1024)) > 0) {
                zos.write(buffer, 0, length);
            }

            // The entry is closed inside the try so the input stream is only closed after the
            // entry is complete.
            zos.closeEntry();
        }
    }

}
