/*
 * Imports a project archive. It reads the zip's metadata, asks the target whether that metadata is
 * acceptable, extracts into a new temporary directory, has the target open the extracted files and
 * measures the opened archive. Failures listed by the extractor are added to the result's errors
 * instead of stopping the import. Other errors and cancellation become failure results, the temp
 * directory is removed afterwards, and the result then goes to the target's reportResult.
 */
package uk.co.mivotor.utils.archive;

import java.io.IOException;
import java.nio.file.Files;
import java.nio.file.Path;
import java.time.Duration;
import java.time.Instant;
import java.util.ArrayList;
import java.util.List;
import java.util.function.Consumer;
import java.util.function.Supplier;

import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;

import uk.co.mivotor.utils.utils.Progress;
import uk.co.mivotor.utils.utils.AppDirs;

public class Importer {
	
	private static final Logger logger = LogManager.getLogger(Importer.class);
	
	private final Consumer<Progress> progressListener;
	private final long progressIntervalMillis;
	private final Supplier<Boolean> isCancelled;
	
	public Importer(
			Consumer<Progress> progressListener,
			long progressIntervalMillis,
			Supplier<Boolean> isCancelled) {
		
		this.progressListener = progressListener;
		this.progressIntervalMillis = progressIntervalMillis;
		this.isCancelled = isCancelled;
	}
	
	public final ArchiveImportResult importProject(
			ImportTarget importTarget,
			Path projectZip) {
		
		logger.info(() -> "Starting import from: " + projectZip);
		
		Instant startTime = Instant.now();
        List<String> errors = new ArrayList<>();
        Path tempDirPath = null;
        ArchiveImportResult result;
        
        try	{
    		
        	// The metadata is read before any temp directory exists, so an unreadable or rejected
        	// archive leaves nothing to clean up.
        	ArchiveMetadata metadata = ArchiveExtractor.readMetadata(projectZip);
    		logger.info("Importing project with metadata: {}", metadata);
    		
    		uk.co.mivotor.utils.utils.Outcome validationResult = importTarget.validateMetadata(metadata);

    		if (validationResult.isSuccess()) {
    			// The application temp directory is created if it is missing, and a new import
    			// directory is made inside it.
    			tempDirPath = Files.createTempDirectory(
    					Files.createDirectories(AppDirs.getInstance().getTempDir()), 
    					"import");
    			result = performImport(
    					projectZip, 
    					metadata, 
    					tempDirPath, 
    					importTarget, 
    					errors, 
    					startTime);
    		}
    		else {
    			
    			// The target rejected the metadata
    			result = ArchiveImportResult.failure(
    					null, 
    					validationResult.message(),
    					List.of());
    		}
        }
        catch (InterruptedException e) {
        	
			// Restores the interrupt flag that catching InterruptedException cleared, so callers
			// can still see the cancellation.
			Thread.currentThread().interrupt();
			logger.info("Import cancelled by user");
			result = ArchiveImportResult.failure(e, null, errors);
		}
		catch (Exception e) {
			
			logger.error("Import failed", e);
			result = ArchiveImportResult.failure(
					e, 
					uk.co.mivotor.utils.x.Messages.getString("project.import.error.generic"), 
					errors);	
		}
        finally {
        	
        	// All done - we don't need the temp project directory any more
        	if (tempDirPath != null) {
        		// tempDirPath stays null until the directory is created, so deletion is tried only
        		// for a directory that was actually made.
        		uk.co.mivotor.utils.z.FileHelper.forceDelete(tempDirPath.toFile());
        	}
        }

        // The target is told the result only after the temp directory has been deleted.
        importTarget.reportResult(result);
		return result;
	}

	private ArchiveImportResult performImport(
			Path projectZip, 
			ArchiveMetadata metadata, 
			Path tempDirPath,
			ImportTarget importTarget, 
			List<String> errors, 
			Instant startTime)
		throws IOException,
			InterruptedException {
		
		ProgressTracker progressTracker = new ProgressTracker(
				progressListener, 
				progressIntervalMillis, 
				"Importing");
		ArchiveExtractor reader = new ArchiveExtractor(
				isCancelled, 
				progressTracker);
		
		// Import the file to a temporary directory
		errors.addAll(reader.extract(
				projectZip,
				metadata,
				tempDirPath).failures());
		
		// Open the archive containing the project data
		ImportedArchive archive = importTarget.openArchive(tempDirPath);
		// The size is taken at the path the opened archive reports, which is not necessarily the
		// extraction directory.
		long projectSize = measureSize(archive.path());
		
		Duration duration = Duration.between(startTime, Instant.now());
		logger.info(() -> 
			String.format(
				"Import completed: %d files, %d bytes in %dms", 
				metadata.fileCount(), 
				projectSize, 
				duration.toMillis()));
		
		// Success carries only the opened archive's name; the duration and size are logged.
		return ArchiveImportResult.success(archive.name(), errors);
	}
	
	private static long measureSize(Path folder) throws IOException {	
		
		long[] total = { 0L };
		// A one-element array lets the visitor add to a total that this method reads back after
		// the walk.
		Files.walkFileTree(folder, new TotalSizeVisitor(total));
		return total[0];
	}	
}
