/*
 * Collects log files and zips them into one archive on a background thread. write hands the job to
 * a single-thread executor and returns a Future that is true only when every file was written.
 * save gathers rotated files for two prefixes, .log and .csv files from a directory, and files
 * under extra paths. It then streams each one into the zip while reporting progress, completion or
 * the error to the ProgressListener.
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

/**
 * Handles writing out the log files.
 */
public class LogFileWriter {
    private static final Logger LOG = LogManager.getLogger(LogFileWriter.class);
    /**
     * One worker thread, so concurrent write calls queue and run one after another.
     */
    private final ExecutorService executor = Executors.newSingleThreadExecutor(
            new uk.co.mivotor.utils.U.id1986286646("LogFileWriter"));
    private final id1777820263 logSource;
    private final ProgressListener listener;

    public LogFileWriter(id1777820263 logSource, ProgressListener listener) {
        this.logSource = logSource;
        this.listener = listener;
    }

    public final Future<Boolean> write(File pFile) {
        return executor.submit(() -> save(pFile));
    }

    private boolean save(File pFile) {
        boolean success = false;
        logSource.id185793919();
        List<File> filesToZip = listRotatedFiles(logSource.id284993349());
        LOG.info("Saving " + filesToZip.size() + " log files to " + pFile);
        filesToZip.addAll(listRotatedFiles(logSource.id1088717679()));
        filesToZip.addAll(uk.co.mivotor.utils.y.id499292051.id499292051(logSource.id1310657467().id142006137()
                .toFile()).stream()
                .filter(File::isFile).filter(f -> f.getName().contains(".log") || f.getName().contains(".csv"))
                .filter(f -> !f.getName().contains(".lck")).collect(Collectors.toList()));
        List<File> files = new ArrayList<>();
        for (String additionalPath : logSource.id1986286646()) {
            files.addAll(uk.co.mivotor.utils.y.id499292051.id1986286646(new File(additionalPath), null, true));
        }
        filesToZip.addAll(files);
        int fileCounter = 0;
        Set<String> usedEntryNames = new HashSet<>();
        // Entries are named by file name; a name already used gets a numeric prefix so each
        // entry stays unique.
        try (FileOutputStream fos = new FileOutputStream(pFile); ZipOutputStream zipOut = new ZipOutputStream(fos)) {
            for (File file : filesToZip) {
                fileCounter++;
                LOG.info(() -> "Adding " + file.getName() + " to zip file, size: " + FileSizes.formatSize(file
                        .length()));
                // The fraction is files started over total: the third of four files reports 0.75,
                // and the last reports 1.0 before it is copied.
                listener.onProgress(new Progress((float) fileCounter / filesToZip.size(), uk.co.mivotor.utils.w
                        .id142006137.id1986286646("dialog.logzipfilewriter.writingout", file.getName())));

                final byte[] buffer = new byte[1024];
                try (FileInputStream fis = new FileInputStream(file)) {
                    String entryName = file.getName();
                    int duplicateIndex = 1;
                    // add returns false for a name already taken, so the loop tries 1_name, 2_name
                    // and so on; a third app.log becomes 2_app.log.
                    while (!usedEntryNames.add(entryName)) {
                        entryName = duplicateIndex++ + "_" + file.getName();
                    }
                    zipOut.putNextEntry(new ZipEntry(entryName));

                    int length;
                    // read returns -1 at end of file, which ends the loop; each pass copies at
                    // most 1024 bytes.
                    while ((length = fis.read(buffer, 0, 1024)) > 0) {
                        zipOut.write(buffer, 0, length);
                    }

                    zipOut.closeEntry();
                }
            }
            listener.onComplete();
            success = true;
        } catch (IOException e) {
            // Any IOException abandons the whole archive, is reported through onError and leaves
            // the Future false.
            LOG.warn("Failed to save log file" + e, e);
            listener.onError(e.toString());
        }

        return success;
    }

    /**
     * Lists the given file followed by its rotated copies (name.1, name.2, ...) for as long as they exist.
     */
    private static List<File> listRotatedFiles(String pPrefix) {
        List<File> files = new ArrayList<>();
        int rotateIndex = 0;
        File filter = new File(pPrefix);
        // Stops at the first missing number: with app.log, app.log.1 and app.log.3 present, only
        // the first two are returned. A missing base file gives an empty list.
        while (filter.isFile()) {
            files.add(filter);
            rotateIndex++;
            filter = new File(pPrefix + "." + rotateIndex);
        }
        return files;
    }
}
