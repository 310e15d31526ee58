/*
 * Writes a project directory into a zip archive. It measures the included files, builds metadata,
 * has ArchiveCreator write a temporary file beside the target, then moves that file onto the
 * target. Failures and cancellation become a failure result instead of being thrown. The source is
 * told the result on both the success and the failure path, after the temp file has been cleaned
 * up.
 */
package uk.co.mivotor.utils.archive;

import java.io.IOException;
import java.nio.file.AtomicMoveNotSupportedException;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.StandardCopyOption;
import java.time.Duration;
import java.time.Instant;
import java.util.ArrayList;
import java.util.List;
import java.util.function.Consumer;
import java.util.function.Predicate;
import java.util.function.Supplier;

import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;

import uk.co.mivotor.utils.utils.Progress;

public class Exporter {	
	
	private static final Logger logger = LogManager.getLogger(Exporter.class);
	/**
	 * The layout of the archives written here, recorded in their metadata.
	 */
	private static final String ARCHIVE_FORMAT_VERSION = "1";
	
	private final Consumer<Progress> progressListener;
	private final long progressIntervalMillis;
	private final Supplier<Boolean> isCancelled;
	
	Exporter(
			Consumer<Progress> progressListener,
			long progressIntervalMillis,
			Supplier<Boolean> isCancelled) {
		
		this.progressListener = progressListener;
		this.progressIntervalMillis = progressIntervalMillis;
		this.isCancelled = isCancelled;
	}
	
	final ArchiveExportResult export(
			ExportSource source,
			Path zipPath) {
		
		logger.info(() -> "Starting export of project: " + source.getName());
		
		Instant startTime = Instant.now();
		List<String> errors = new ArrayList<>();
		Path tempZip = null;
		ArchiveExportResult result;
		
		try {
	        Path parentDir = zipPath.toAbsolutePath().getParent();
	        // The temp file is made in the target's own directory, which keeps it on the same file
	        // store so that replaceFile can usually move it atomically.
	        tempZip = Files.createTempFile(parentDir, "export_", ".tmp");
	        result = exportTo(source, zipPath, tempZip, startTime);
		} 
		catch (InterruptedException e) {
			
			// Catching InterruptedException clears the thread's interrupt flag, so it is set again
			// here for code further up the call stack.
			Thread.currentThread().interrupt();
			logger.info("Export cancelled by user");
			// A cancellation carries no user message, unlike the generic error message used for
			// other failures.
			result = ArchiveExportResult.failure(null, e, errors);
		}
		catch (Exception e) {
			
			logger.error("Export failed", e);
			result = ArchiveExportResult.failure(
					uk.co.mivotor.utils.x.Messages.getString("project.export.error.generic"), e, errors);	
		}
		finally {
			
			// Remove the temp file if it was left behind
			if (tempZip != null) {
				try {
					// After a successful move the temp file is already gone and this does nothing;
					// a failed delete is only logged, so it cannot replace the result.
					Files.deleteIfExists(tempZip);
				} catch (IOException e) {
					logger.warn("Failed to delete temp file: {}", tempZip, e);
				}
			}
		}
		
		// This call is outside the try, so an exception thrown by the source here propagates to
		// the caller.
		source.onExportComplete(result);
		return result;
	}
	
	private ArchiveExportResult exportTo(
			ExportSource source,
			Path zipPath,
			Path zipPathTemp,
			Instant startTime)
		throws IOException,
			InterruptedException {
			
		// prepare is called before anything under the source path is measured or read.
		source.prepare();
		ProgressTracker progressTracker = new ProgressTracker(
				progressListener, 
				progressIntervalMillis, 
				"Exporting");
		
		Path sourcePath = source.getPath();
		// The same filter rule selects files for measuring and for writing, so the metadata totals
		// describe the same set of files that is archived.
		long[] measurements = measure(sourcePath, source.fileFilter());
		long totalBytes = measurements[0];
		// The file count is narrowed to int; a count above Integer.MAX_VALUE would wrap.
		int totalFiles = (int)measurements[1];
		ArchiveMetadata metadata = new ArchiveMetadata(
				uk.co.mivotor.utils.T.ProjectProperties.getInstance().getVersion(),
				source.getDisplayName(),
				totalBytes,
				totalFiles,
				ARCHIVE_FORMAT_VERSION);
		ArchiveCreator exporter = new ArchiveCreator(
				isCancelled,
				progressTracker);
		
		// Export the project
		List<String> errors = exporter.export(
				sourcePath, 
				zipPathTemp,
				metadata,
				source.fileFilter());
		// The target is replaced only after the whole archive has been written, so an export that
		// fails or is cancelled while writing leaves any existing file at zipPath as it was.
		replaceFile(zipPathTemp, zipPath);
		// The size is read at the final path after the move and is the compressed size behind the
		// savings figure.
		long exportedSize = Files.size(zipPath);
		
		Duration duration = Duration.between(startTime, Instant.now());
		ArchiveExportResult result = ArchiveExportResult.success(exportedSize, totalBytes, errors);
		logger.info(() ->
			String.format(
				"Export completed: %d files, %d bytes -> %d bytes (%.1f%% savings) in %dms",
				totalFiles, 
				totalBytes, 
				exportedSize,
				result.getSavingsPercent(),
				duration.toMillis()));
		
		return result;
	}
	
	private static void replaceFile(
			Path source,
			Path target) 
		throws IOException {
		
		try {
			// With ATOMIC_MOVE, Files.move ignores other options, and whether an existing target
			// is replaced depends on the platform.
			Files.move(source, target, StandardCopyOption.ATOMIC_MOVE);
		} catch (AtomicMoveNotSupportedException e) {
			// Fallback - atomic move not supported
			logger.warn("Atomic move not supported, falling back to copy & delete", e);
			// The fallback replaces any existing target and then removes the temp file; unlike the
			// atomic move, the target is partly written while the copy runs.
			Files.copy(source, target, StandardCopyOption.REPLACE_EXISTING);
			Files.delete(source);
		}
	}
	
	private static long[] measure(
			Path rootPath, 
			Predicate<Path> fileFilter) 
		throws IOException {
		
	    FileSizeCounter counter = new FileSizeCounter(rootPath, fileFilter);
	    Files.walkFileTree(rootPath, counter);
	    // Index 0 holds the byte total and index 1 the file count.
	    return counter.getTotals();
	}
}
