/*
 * Extracts the non-directory entries of a RAR archive with the junrar Archive API, writing each to
 * its own temp file in tempDir. It returns one UnpackResult per entry in header order, stopping
 * early on cancellation. The progress total is raised by the header count before iterating, and
 * each extracted entry is reported by name.
 */
package uk.co.mivotor.analyser.project.fileimporter.b.a;

import com.github.junrar.Archive;
import com.github.junrar.exception.RarException;
import com.github.junrar.rarfile.FileHeader;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.List;

import lombok.SneakyThrows;

import org.apache.commons.lang3.StringUtils;

import uk.co.mivotor.analyser.project.fileimporter.UnpackResult;
import uk.co.mivotor.analyser.project.fileimporter.ImportProgress;
import uk.co.mivotor.analyser.project.fileimporter.b.FileSource;

/**
 * Extractor for RAR ({@code rar}) archives.
 */
public final class RarExtractor extends Extractor {

    /**
     * Creates the extractor.
     *
     * @param importer parent work state notifier
     * @param tempDir  temporary directory for extracted output
     */
    public RarExtractor(ImportProgress importer, Path tempDir) {
        super(importer, tempDir);
    }

    /**
     * Extracts the archive entries into the configured temporary directory.
     *
     * @param source source of the archive
     * @return list of extracted entries
     * @throws IOException if extraction fails
     */
    @Override
    public final List<UnpackResult> extract(FileSource source) throws IOException {
        // RarException is wrapped so that callers only have to handle the IOException that extract
        // declares.
        try {
            return extractAll(source);
        } catch (RarException e) {
            throw new IOException(e);
        }
    }

    private List<UnpackResult> extractAll(FileSource source) throws IOException, RarException {
        List<UnpackResult> output = new ArrayList<>();

        try (Archive rar = new Archive(source.getFile())) {
            // The total includes directory headers, and every header visited, directory or not,
            // increments the processed count, so the two match when nothing is cancelled.
            importer.addTotal(rar.getFileHeaders().size());

            for (FileHeader fileHeader : rar.getFileHeaders()) {
                // Cancellation is checked before each header; entries extracted so far are still
                // returned.
                if (isCancelled()) {
                    break;
                }
                importer.incrementProcessed();

                if (!fileHeader.isDirectory()) {
                    output.add(extractEntry(rar, fileHeader, source.getPath()));
                }
            }
        }

        return output;
    }

    @SneakyThrows
    private UnpackResult extractEntry(Archive rar, FileHeader entry, String sourcePath) {
        importer.reportArchive(entry.getFileName());

        // A null suffix gives the temp file the default .tmp ending, so the entry's own extension
        // is not kept here.
        File extractedFile = Files.createTempFile(tempDir, "rar", null).toFile();

        try (OutputStream os = new FileOutputStream(extractedFile)) {
            rar.extractFile(entry, os);
        }

        String fullExtractedPath = joinPath(sourcePath, entry.getFileName());

        return new UnpackResult(extractedFile, fullExtractedPath);
    }

    /**
     * Backslashes in entry names become the platform separator, e.g. /logs/a.rar with dir\x.log
     * gives /logs/a.rar/dir/x.log where the separator is '/'.
     */
    private static String joinPath(String path1, String path2) {
        return path1 + File.separatorChar + StringUtils.replaceChars(path2, '\\', File.separatorChar);
    }
}
