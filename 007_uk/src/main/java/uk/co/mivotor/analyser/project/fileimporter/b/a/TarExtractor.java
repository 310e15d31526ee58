/*
 * Streams a tar archive entry by entry with Commons Compress and copies each regular file into its
 * own temp file in tempDir, returning one UnpackResult per file. A ProgressInputStream under the
 * buffered tar stream tracks how much of the archive file has been read, and that fraction is
 * reported for each extracted entry. Directory entries and paths containing the __MACOSX metadata
 * directory are skipped.
 */
package uk.co.mivotor.analyser.project.fileimporter.b.a;

import java.io.BufferedInputStream;
import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.List;

import lombok.SneakyThrows;

import org.apache.commons.compress.archivers.ArchiveEntry;
import org.apache.commons.compress.archivers.tar.TarArchiveInputStream;
import org.apache.commons.lang3.StringUtils;
import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;

import seo.spider.time.StopWatch;

import uk.co.mivotor.analyser.project.fileimporter.UnpackResult;
import uk.co.mivotor.analyser.project.fileimporter.ImportProgress;
import uk.co.mivotor.analyser.project.fileimporter.b.FileSource;
import uk.co.mivotor.utils.z.FileHelper;
import uk.co.mivotor.utils.z.ProgressInputStream;

/**
 * Extractor for tarball ({@code tar}) archives.
 */
public class TarExtractor extends Extractor {

    private static final Logger LOG = LogManager.getLogger(TarExtractor.class);
    /**
     * Matched against the joined path after '/' has become the platform separator, so the
     * separator here must be File.separator too.
     */
    private static final String MAC_METADATA_DIR = "__MACOSX" + File.separator;

    /**
     * Creates the extractor.
     *
     * @param importer parent work state notifier
     * @param tempDir  temporary directory for extracted output
     */
    public TarExtractor(ImportProgress importer, Path tempDir) {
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
        return extractAll(source);
    }

    @SneakyThrows
    private List<UnpackResult> extractAll(FileSource source) {
        var stopWatch = new StopWatch();
        stopWatch.start();
        importer.reportArchive(source.getPath());


        List<UnpackResult> output = new ArrayList<>();

        // Declared outside the try so that its progress can be read inside the loop; closing the
        // tar stream closes it through the BufferedInputStream.
        ProgressInputStream progressInputStream = new ProgressInputStream(new FileInputStream(source.getFile()), source.getFile().length());
        try (TarArchiveInputStream stream = new TarArchiveInputStream(new BufferedInputStream(progressInputStream))) {
            ArchiveEntry entry;
            // getNextEntry returns null after the last entry; between calls, reads on the stream
            // return only the current entry's data.
            while ((entry = stream.getNextEntry()) != null) {
                if (isCancelled()) {
                    break;
                }

                // E.g. source /logs/a.tar and entry dir/x.log join to /logs/a.tar/dir/x.log, with
                // '/' replaced by the platform separator.
                String fullExtractedPath = joinPath(source.getPath(), entry.getName());
                File extractedFile = Files.createTempFile(tempDir, "tar", null).toFile();
                if (!entry.isDirectory() && !new File(fullExtractedPath).getPath().contains(MAC_METADATA_DIR)) {
                    // The reported value is the fraction of the archive file read so far, taken
                    // before this entry's data is copied.
                    importer.reportFileProgress(progressInputStream.getProgress(), entry.getName());
                    LOG.info("Extracting file %s to %s".formatted(fullExtractedPath, extractedFile.getName()));

                    writeEntry(stream, extractedFile);
                    output.add(new UnpackResult(extractedFile, fullExtractedPath));
                }
            }
            LOG.info("Uncompressed tarball %s, size: %s, %s".formatted(source.getPath(), FileHelper.getFormattedSize(source.getFile()), stopWatch.snapshot()));
        }

        return output;
    }

    @SneakyThrows
    private static void writeEntry(TarArchiveInputStream in, File extractedFile) {
        byte[] buffer = new byte[2048];

        int offset = 0, length = 2048;

        try (var fos = new FileOutputStream(extractedFile);
             var outputStream = new BufferedOutputStream(fos, 2048)) {
            int read;
            while ((read = in.read(buffer, offset, length)) != -1) {
                outputStream.write(buffer, 0, read);
            }
        }
    }

    private static String joinPath(String path1, String path2) {
        return path1 + File.separatorChar + StringUtils.replaceChars(path2, '/', File.separatorChar);
    }
}
