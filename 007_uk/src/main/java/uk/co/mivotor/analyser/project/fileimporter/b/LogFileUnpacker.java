/*
 * Expands input files and directories into a flat list of plain files, opening archives into a
 * temporary directory under the base path and recursing into what they contain, including archives
 * inside archives. unpack drives a run: it starts a disk monitor that cancels the run when space
 * runs low, filters top-level inputs by name, then unpackEntries and unpackEntry call each other
 * until no directory or archive is left. Progress reaches the listener through an ImportProgress
 * that setListener replaces. unpack must run before deleteTempDirectory, which removes everything
 * extracted.
 */
package uk.co.mivotor.analyser.project.fileimporter.b;

import java.io.File;
import java.io.IOException;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collection;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;
import java.util.Objects;
import java.util.UUID;

import org.apache.commons.io.FileUtils;
import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;

import seo.spider.time.StopWatch;

import uk.co.mivotor.analyser.project.fileimporter.ImportProgress;
import uk.co.mivotor.analyser.project.fileimporter.UnpackResult;

/**
 * Unpacks archives within archives.
 */
public class LogFileUnpacker extends uk.co.mivotor.utils.utils.AbstractCancellable {

    static final Logger log = LogManager.getLogger(LogFileUnpacker.class);

    /**
     * A name that contains any of these parts, or starts with a dot, is skipped, e.g.
     * "report?.log" or ".DS_Store".
     */
    private static final List<String> EXCLUDED_NAME_PARTS = Arrays.asList("/", "\n", "\r", "\t", "\0", "\f", "`", "?", "*", "\\", "<", ">", "|", "\"", "DS_Store");

    private final uk.co.mivotor.utils.l.DiskMonitor diskMonitor;
    private final Path basePath;
    private ImportProgress progress;
    /**
     * Extractor of the archive opened most recently, kept so cancel can stop it mid-extraction.
     */
    private uk.co.mivotor.analyser.project.fileimporter.b.a.Extractor currentUnpacker;
    /**
     * Set by unpack; each entry gets its own random subdirectory beneath it.
     */
    private Path tempDir;
    /**
     * Set by LowDiskSpaceListener before it cancels, so unpack can tell a low-space stop from a
     * user cancel; volatile because it is written and read from different call paths that may run
     * on different threads.
     */
    volatile boolean lowDiskSpace;

    public LogFileUnpacker(Path basePath) {
        // Installs a no-op ImportProgress first so progress is never null even if no listener is
        // ever set.
        setListener(null);
        this.basePath = basePath;
        diskMonitor = new uk.co.mivotor.utils.l.DiskMonitor(new LowDiskSpaceListener(this), basePath);
    }

    @Override
    public void cancel() {
        super.cancel();
        if (currentUnpacker != null) {
            currentUnpacker.cancel();
        }
    }


    /**
     * Only top-level inputs are filtered here; files listed from directories or extracted from
     * archives are not checked.
     */
    public static boolean isExcluded(File file) {
        return file.getName().startsWith(".") ||
                EXCLUDED_NAME_PARTS.stream().anyMatch(part -> file.getName().contains(part));
    }

    /**
     * Replaces the ImportProgress, resetting its counts, and returns the listener actually used so
     * a caller can hold the same object.
     */
    final UnpackListener setListener(UnpackListener listener) {
        listener = Objects.requireNonNullElseGet(listener, NoOpListener::new);
        progress = new ImportProgress(listener);
        return listener;
    }

    final List<UnpackResult> unpack(Collection<File> logFiles) throws IOException {
        List<UnpackResult> unpacked = Collections.emptyList();
        try {
            diskMonitor.start();

            // Created fresh on every call, replacing the previous tempDir reference.
            tempDir = Files.createTempDirectory(basePath, "LogFileUnpacker");
            StopWatch watch = new StopWatch();
            watch.start();
            unpacked = unpackEntries(logFiles.stream()
                    .filter(file -> !isExcluded(file))
                    .map(file -> new UnpackResult(file, file.getName())).toList());

            // A cancelled run returns nothing, even files already extracted; when low disk space
            // caused the cancel, an IOException with a translated message is thrown instead.
            if (isCancelled()) {
                log.info("Unpacked 0 log files due to cancel");
                unpacked = Collections.emptyList();
                if (lowDiskSpace) {
                    throw new IOException(uk.co.mivotor.utils.x.Messages.getString("dialog.low_disk_space"));
                }
            } else {
                // unpackEntries returns a mutable ArrayList, so sorting in place works; results
                // are ordered by their recorded name.
                unpacked.sort(Comparator.comparing(UnpackResult::getFileName));
                log.info("Unpacked %d files from %d input files in %s".formatted(unpacked.size(), logFiles.size(), watch.snapshot()));
                unpacked.forEach(file ->
                log.info("File: '%s', name: '%s', size: %s".formatted(
                        file.getFile(),
                        file.getFileName(),
                        uk.co.mivotor.utils.z.FileHelper.getFormattedSize(file.getFile())
                )));
            }
        } finally {
            // The monitor is stopped even when unpacking or the low-space check throws.
            diskMonitor.stop();
        }

        return unpacked;
    }

    /**
     * Failures are logged, not thrown; tempDir must already have been set by unpack.
     */
    final void deleteTempDirectory() {
        try {
            FileUtils.forceDelete(tempDir.toFile());
        } catch (IOException e) {
            log.warn("Failed to delete directory after log file unpacking " + tempDir + " " + e, e);
        }
    }

    private List<UnpackResult> unpackEntries(Collection<UnpackResult> entries) {
        // Only compressed archives among these entries are added to the total, and each recursion
        // adds its own, e.g. two zip inputs give 2, and a gzip found inside one raises it to 3.
        progress.addTotal((int) entries.stream().filter(file -> isArchive(file.getFile())).count());
        List<UnpackResult> unpacked = new ArrayList<>();
        for (UnpackResult entry : entries) {
            // Cancel is checked between entries; an archive already being extracted is stopped
            // through currentUnpacker instead.
            if (isCancelled()) {
                break;
            }
            unpackEntry(entry, unpacked);
        }

        return unpacked;
    }

    private void unpackEntry(UnpackResult entry, Collection<UnpackResult> unpacked) {
        File file = entry.getFile();
        if (file.isDirectory()) {
            // A directory's files are listed and fed back through unpackEntries, so archives
            // inside folders are expanded too.
            Collection<File> children = uk.co.mivotor.utils.z.FileHelper.listFiles(file, null, true);
            unpacked.addAll(unpackEntries(toEntries(children)));
        } else {

            // Each entry gets its own directory so same-named files from different archives do not
            // overwrite each other; it is created before knowing whether the file is an archive.
            final Path unpackingDir = createUniqueDir(tempDir);
            currentUnpacker = uk.co.mivotor.analyser.project.fileimporter.b.a.ExtractorFactory.create(entry.getFile(), progress, unpackingDir);

            // A null extractor means the file is not handled as an archive, so it is kept as it
            // is.
            if (currentUnpacker != null) {
                progress.incrementProcessed();
                progress.reportArchive(entry.getFileName());
                try {
                    var rootEntries = entry.getTempFile();
                    var children = currentUnpacker.extract(rootEntries);
                    unpacked.addAll(unpackEntries(children));
                } catch (IOException e) {
                    entry.setMessage(e.getLocalizedMessage());
                    unpacked.add(entry);
                }
            } else {
                unpacked.add(entry);
            }
        }
    }

    private static List<UnpackResult> toEntries(Collection<File> children) {
        return children.stream().map(UnpackResult::new).toList();
    }

    private static boolean isArchive(File file) {
        return !file.isDirectory() && ArchiveDetector.detect(file).map(ArchiveType::isCompressed).orElse(false);
    }

    private static Path createUniqueDir(Path parentDir) {
        Path tempSubDir = parentDir.toAbsolutePath().resolve(UUID.randomUUID().toString());
        uk.co.mivotor.utils.z.FileHelper.ensureDirectory(tempSubDir.toFile());
        return tempSubDir;
    }


}
