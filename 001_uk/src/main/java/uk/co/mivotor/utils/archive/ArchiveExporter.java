package uk.co.mivotor.utils.archive;

import com.google.gson.Gson;

import java.io.BufferedInputStream;
import java.io.BufferedOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.nio.ByteBuffer;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.ExecutionException;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.function.Predicate;
import java.util.function.Supplier;
import java.util.zip.Deflater;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

import javax.annotation.Nullable;

import lombok.SneakyThrows;

import org.apache.commons.collections.list.SynchronizedList;
import org.apache.commons.io.filefilter.IOFileFilter;

/**
 * Core logic for exporting/compressing directories into zip archives.
 * Handles parallel file reading via virtual threads and optional metadata.
 */
public final class ArchiveExporter
{
    private final Supplier<Boolean> cancelled;
    private final ArchiveProgress progress;
    private final Gson gson;
    
    /**
     * The cancellation supplier is polled before reading, after reading and before each written
     * entry.
     */
    private ArchiveExporter (Supplier<Boolean> cancelled, ArchiveProgress progress)
    {
        this.cancelled = cancelled;
        this.progress = progress;
        this.gson = ArchiveGsonFactory.create();
    }
    
    /**
     * Exports a directory tree to an archive file using default settings.
     * No metadata is written.
     *
     * @param sourceDir   the directory tree to archive (must not be null)
     * @param destination the target archive file (must not be null, will be replaced)
     * @param filter      paths not accepted by this filter are left out of the archive
     * @throws ArchiveException if an I/O error occurs during export
     */
    public static void export(Path sourceDir, Path destination, IOFileFilter filter) {
        // Progress messages are dropped and cancellation is never requested.
        ArchiveProgress progress = new ArchiveProgress(ignored -> {}, 0L, "Archiving");
        var exporter = new ArchiveExporter(() -> false, progress);
        // Null metadata means no .sf_archive.json entry; the returned read errors are not used.
        exporter.writeArchive(sourceDir,
                destination,
                null,
                (p) -> {
                    // IOFileFilter accepts paths to keep, while the predicate returns true for
                    // paths to leave out.
                    if (!filter.accept(p.toFile())) {
                        return true;
                    } else {
                        return false;
                    }
                });
    }
    
    /**
     * Core archive-writing logic.
     *
     * @return list of file read error messages
     * @throws ArchiveException on I/O failure
     */
    @SneakyThrows
    private List<String> writeArchive (Path sourceDir,
                                       Path destinationFile,
                                       @Nullable ArchiveMetadata metadata,
                                       Predicate<Path> exclude) {
        // Synchronized because reads on virtual threads append to it concurrently.
        List<String> errors = SynchronizedList.decorate(new ArrayList<>());
        try {
            // 1. Collect all file paths
            List<Path> paths = new ArrayList<>();
            // Walk order here fixes the order of the small entries in the archive.
            Files.walkFileTree(sourceDir, new PathCollector(sourceDir, exclude, paths));
            
            // 2. Calculate totals for progress reporting
            long totalBytes = 0;
            for (Path p : paths) {
                // Directories add nothing to the byte total but still count toward the file total.
                if (Files.isRegularFile(p)) {
                    totalBytes += Files.size(p);
                }
            }
            progress.start(totalBytes, paths.size());
            
            // 3. TWO-PHASE PARALLEL READING (Fixed Memory Strategy)
            // Partition by size: Small files -> Parallel Memory, Large files -> Streaming
            List<Path> smallFiles = new ArrayList<>();
            List<Path> largeFiles = new ArrayList<>();
            for (Path p : paths) {
                if (Files.isDirectory(p)) {
                    smallFiles.add(p);
                } else if (Files.size(p) > 50 * 1024 * 1024) { // > 50MB
                    largeFiles.add(p);
                } else {
                    smallFiles.add(p);
                }
            }
            
            if (Boolean.TRUE.equals(cancelled.get())) {
                throw new InterruptedException("Export cancelled by user");
            }
            
            // Every small file's contents stay on the heap until all entries are written.
            List<ArchiveEntry> entries = readEntries(sourceDir, smallFiles, errors);
            
            // 4. Write the archive to the destination
            try (OutputStream fos = Files.newOutputStream(destinationFile);
                 BufferedOutputStream bos = new BufferedOutputStream(fos, 256 * 1024);
                 ZipOutputStream zos = new ZipOutputStream(bos)) {
                zos.setLevel(Deflater.DEFAULT_COMPRESSION);
                
                // 5. Write metadata first (if requested)
                if (metadata != null) {
                    String json = gson.toJson(metadata);
                    byte[] jsonBytes = json.getBytes(StandardCharsets.UTF_8);
                    // Metadata goes first so it precedes every file entry.
                    zos.putNextEntry(new ZipEntry(".sf_archive.json"));
                    zos.write(jsonBytes);
                    zos.closeEntry();
                }
                
                // 6. Write pre-read small entries
                for (ArchiveEntry entry : entries) {
                    if (Boolean.TRUE.equals(cancelled.get())) {
                        throw new InterruptedException("Export cancelled by user");
                    }
                    
                    // A trailing slash is what marks a zip entry as a directory: "logs" becomes
                    // "logs/".
                    String zipName = entry.directory()
                            ? (entry.name().endsWith("/") ? entry.name() : entry.name() + "/")
                            : entry.name();
                    ZipEntry zipEntry = new ZipEntry(zipName);
                    
                    if (entry.directory()) {
                        zos.putNextEntry(zipEntry);
                    } else {
                        zos.putNextEntry(zipEntry);
                        // Write data
                        byte[] data = entry.data().array();
                        zos.write(data);
                        progress.recordFile(data.length);
                    }
                    zos.closeEntry();
                }
                
                // 7. Stream large files
                for (Path p : largeFiles) {
                    if (Boolean.TRUE.equals(cancelled.get())) {
                        throw new InterruptedException("Export cancelled by user");
                    }
                    writeFileEntry(zos, sourceDir, p);
                }
            }
            
            progress.flush();
        } catch (IOException e) {
            // Only I/O errors are wrapped here; InterruptedException on cancellation and parallel
            // read failures escape undeclared through @SneakyThrows.
            throw new ArchiveWriteException("Failed to create archive", e);
        }
        return errors;
    }
    
    /**
     * Reads file contents in parallel using virtual threads.
     * Must only be called for files that fit comfortably in JVM heap.
     */
    @SneakyThrows
    private List<ArchiveEntry> readEntries (Path sourceDir, List<Path> paths, List<String> errors) {
        // Closing the executor waits for every submitted read to finish.
        try (ExecutorService readExecutor = Executors.newVirtualThreadPerTaskExecutor()) {
            var futures = paths.stream()
                    .map(file -> readExecutor.submit(() -> readEntry(sourceDir, file, errors)))
                    .toList();
            
            List<ArchiveEntry> entries = new ArrayList<>(futures.size());
            List<Throwable> readFailures = new ArrayList<>();
            // Futures are drained in submission order, so entries keep the order of paths.
            for (var future : futures) {
                try {
                    entries.add(future.get());
                } catch (ExecutionException e) {
                    readFailures.add(e.getCause());
                }
            }
            if (!readFailures.isEmpty()) {
                // Every failure is kept: the first becomes the cause, the rest are suppressed.
                var aggregate = new ArchiveWriteException(
                        "Parallel file reading failed: " + readFailures.size() + " file(s) failed",
                        readFailures.getFirst());
                readFailures.stream().skip(1).forEach(aggregate::addSuppressed);
                throw aggregate;
            }
            
            // Cancellation is seen only once all reads have finished.
            if (Boolean.TRUE.equals(cancelled.get())) {
                throw new InterruptedException("Export cancelled by user");
            }
            return entries;
        }
    }
    
    private static ArchiveEntry readEntry (Path sourceDir, Path file, List<String> errors) throws IOException {
        // Source "/data" and file "/data/a/b.txt" give "a/b.txt"; Windows separators become "/".
        String zipName = sourceDir.relativize(file).toString().replace('\\', '/');
        if (Files.isDirectory(file)) {
            return new ArchiveEntry(zipName, null, true);
        }
        try {
            ByteBuffer buffer = ByteBuffer.wrap(Files.readAllBytes(file));
            return new ArchiveEntry(zipName, buffer, false);
        } catch (IOException e) {
            // The message is recorded, then the rethrow fails the whole parallel read.
            errors.add("Failed to read file: " + file + " - " + e.getMessage());
            throw e;
        }
    }
    
    /**
     * Writes a single file to the zip using streaming I/O (no memory accumulation).
     */
    private void writeFileEntry(ZipOutputStream zos, Path sourceDir, Path file) throws IOException {
        String zipName = sourceDir.relativize(file).toString().replace('\\', '/');
        zos.putNextEntry(new ZipEntry(zipName));
        // Fixed 256 KiB chunks keep memory flat regardless of file size.
        byte[] buffer = new byte[256 * 1024];
        long bytesWritten = 0;
        try (InputStream fis = Files.newInputStream(file);
             BufferedInputStream bis = new BufferedInputStream(fis, 256 * 1024)) {
            int len;
            while ((len = bis.read(buffer)) != -1) {
                zos.write(buffer, 0, len);
                bytesWritten += len;
            }
        }
        zos.closeEntry();
        // Progress advances once per file, after its whole copy.
        progress.recordFile(bytesWritten);
    }
}
