/*
 * Unpacks a 7z archive from a FileSource into temporary files and returns one UnpackResult per
 * file entry. extract walks the archive in order and hands each entry to extractEntry, which reads
 * that entry's bytes from the shared SevenZFile stream. Both methods report to the inherited
 * importer progress object. Each result pairs its temp file with a display path made by joinPath.
 */
package uk.co.mivotor.analyser.project.fileimporter.b.a;

import java.io.File;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.List;

import lombok.SneakyThrows;

import org.apache.commons.compress.archivers.sevenz.SevenZArchiveEntry;
import org.apache.commons.compress.archivers.sevenz.SevenZFile;
import org.apache.commons.lang3.StringUtils;
import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;

import seo.spider.time.StopWatch;

import uk.co.mivotor.analyser.project.fileimporter.UnpackResult;
import uk.co.mivotor.analyser.project.fileimporter.ImportProgress;
import uk.co.mivotor.analyser.project.fileimporter.b.FileSource;
import uk.co.mivotor.utils.z.FileHelper;

/**
 * Extractor for 7-Zip ({@code 7z}) archives.
 */
public class SevenZipExtractor extends Extractor {

    private static final Logger LOG = LogManager.getLogger(SevenZipExtractor.class);

    /**
     * Creates the extractor.
     *
     * @param importer parent work state notifier
     * @param tempDir  temporary directory for extracted output
     */
    public SevenZipExtractor(ImportProgress importer, Path tempDir) {
        super(importer, tempDir);
    }

    /**
     * Extracts the archive entries into the configured temporary directory.
     *
     * @param source source of the archive
     * @return list of extracted entries
     */
    @SneakyThrows
    @Override
    public final List<UnpackResult> extract(FileSource source) {
        var stopWatch = new StopWatch();
        stopWatch.start();

        List<UnpackResult> output = new ArrayList<>();

        // try-with-resources closes the archive on normal exit, on cancellation and on exceptions,
        // which @SneakyThrows rethrows without declaring them.
        try (var zip = new SevenZFile.Builder().setFile(source.getFile()).get()) {
            List<SevenZArchiveEntry> entries = (List<SevenZArchiveEntry>) zip.getEntries();
            // The total counts every entry, directories included, matching extractEntry, which
            // marks each entry processed.
            importer.addTotal(entries.size());

            SevenZArchiveEntry entry;
            // getNextEntry positions the stream, so extractEntry must read the current entry
            // inside this loop before it advances.
            while ((entry = zip.getNextEntry()) != null) {
                // Cancellation is checked before each entry, and the results gathered so far are
                // still returned.
                if (isCancelled()) {
                    break;
                }

                extractEntry(output, source.getPath(), entry, zip);
            }
        }

        LOG.info("Uncompressed 7z archive: %s, size: %s, %s".formatted(source.getPath(), FileHelper.getFormattedSize(source.getFile()), stopWatch.snapshot()));

        return output;
    }

    @SneakyThrows
    private void extractEntry(List<UnpackResult> output, String sourcePath, SevenZArchiveEntry entry, SevenZFile zip) {
        importer.incrementProcessed();

        if (!entry.isDirectory()) {
            importer.reportArchive(entry.getName());

            // The temp file gets a generated name; the entry's archive path is kept only in the
            // UnpackResult.
            var file = Files.createTempFile(tempDir, "7z", null).toFile();
            String fullExtractedPath = joinPath(sourcePath, entry.getName());

            LOG.info("Extracting file %s".formatted(fullExtractedPath));
            byte[] fileBytes = new byte[(int) entry.getSize()];
            int offset = 0;
            // A single read may return fewer bytes than requested, so the loop repeats until the
            // buffer is full or read returns -1.
            while (offset < fileBytes.length) {
                int count = zip.read(fileBytes, offset, fileBytes.length - offset);
                if (count < 0) {
                    break;
                }
                offset += count;
            }

            Files.write(file.toPath(), fileBytes);

            output.add(new UnpackResult(file, fullExtractedPath));
        }
    }

    private static String joinPath(String path1, String path2) {
        // For example, on Windows "C:\a.7z" and "dir/f.txt" give "C:\a.7z\dir\f.txt".
        return path1 + File.separatorChar + StringUtils.replaceChars(path2, '/', File.separatorChar);
    }
}
