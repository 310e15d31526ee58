/*
 * Unpacks a ZIP archive through the Commons Compress ZipFile, writing each regular file to its own
 * temp file in tempDir. The whole archive counts as one unit of progress: extract adds one to the
 * total, and opening the file marks it as processed. Directories and __MACOSX metadata paths are
 * skipped. Each kept entry becomes an UnpackResult whose path is the archive path plus the entry
 * name.
 */
package uk.co.mivotor.analyser.project.fileimporter.b.a;

import java.io.File;
import java.io.OutputStream;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

import lombok.SneakyThrows;

import org.apache.commons.compress.archivers.zip.ZipArchiveEntry;
import org.apache.commons.compress.archivers.zip.ZipFile;
import org.apache.commons.io.FilenameUtils;
import org.apache.commons.io.IOUtils;
import org.apache.commons.lang3.StringUtils;
import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;

import seo.spider.time.StopWatch;

import uk.co.mivotor.analyser.project.fileimporter.UnpackResult;
import uk.co.mivotor.analyser.project.fileimporter.ImportProgress;
import uk.co.mivotor.analyser.project.fileimporter.b.FileSource;
import uk.co.mivotor.utils.z.FileHelper;

/**
 * Extractor for ZIP ({@code zip}) archives.
 */
public class ZipExtractor extends Extractor {

    private static final Logger LOG = LogManager.getLogger(ZipExtractor.class);
    private static final String MAC_METADATA_DIR = "__MACOSX" + File.separator;

    /**
     * Creates the extractor.
     *
     * @param importer parent work state notifier
     * @param tempDir  temporary directory for extracted output
     */
    public ZipExtractor(ImportProgress importer, Path tempDir) {
        super(importer, tempDir);
    }

    /**
     * Extracts the archive entries into the configured temporary directory.
     *
     * @param source source of the archive
     * @return list of extracted entries
     */
    @Override
    public final List<UnpackResult> extract(FileSource source) {
        importer.addTotal(1);
        importer.reportArchive(source.getPath());
        return extractAll(source);
    }

    @SneakyThrows
    private List<UnpackResult> extractAll(FileSource source) {
        var stopWatch = new StopWatch();
        stopWatch.start();

        Collection<UnpackResult> output = new ArrayList<>();

        // A failure to open or read the archive escapes as an IOException through SneakyThrows,
        // even though extract declares none.
        try (var zip = new ZipFile.Builder().setFile(source.getFile()).get()) {
            importer.incrementProcessed();
            var entries = zip.getEntries();

            while (entries.hasMoreElements()) {
                // Checked before each entry; after cancellation, the files already written are
                // still returned.
                if (isCancelled()) {
                    break;
                }
                ZipArchiveEntry entry = entries.nextElement();
                String fullExtractedPath = joinPath(source.getPath(), entry.getName());
                extractEntry(output, fullExtractedPath, entry, zip);
            }
            LOG.info("Uncompressed zip archive %s, size: %s, %s".formatted(source.getPath(), FileHelper.getFormattedSize(source.getFile()), stopWatch.snapshot()));
        }

        // The cast holds because output is created as an ArrayList.
        return (List<UnpackResult>) output;
    }

    @SneakyThrows
    private void extractEntry(Collection<UnpackResult> output, String fullExtractedPath, ZipArchiveEntry entry, ZipFile zip) {
        // The metadata check runs on the joined path, where '/' has already become the platform
        // separator, so it can match MAC_METADATA_DIR.
        if (!entry.isDirectory() && !fullExtractedPath.contains(MAC_METADATA_DIR)) {
            importer.reportArchive(entry.getName());

            // The temp file keeps the entry's extension, e.g. an entry logs/a.log gives a temp
            // file whose name ends in .log.
            File extractedFile = Files.createTempFile(tempDir, "zip", '.' + FilenameUtils.getExtension(entry.getName())).toFile();
            LOG.info("Extracting file %s to %s".formatted(fullExtractedPath, extractedFile.getName()));
            try (OutputStream outputStream = Files.newOutputStream(extractedFile.toPath())) {
                IOUtils.copy(zip.getInputStream(entry), outputStream);
            }

            output.add(new UnpackResult(extractedFile, fullExtractedPath));
        }
    }

    /**
     * E.g. /logs/a.zip and dir/x.log give /logs/a.zip/dir/x.log, with '/' replaced by the platform
     * separator.
     */
    private static String joinPath(String path1, String path2) {
        return path1 + File.separatorChar + StringUtils.replaceChars(path2, '/', File.separatorChar);
    }
}
