/*
 * Chooses an extractor for a file from its detected archive type and logs the detected MIME type.
 */
package uk.co.mivotor.analyser.project.fileimporter.b.a;

import java.io.File;
import java.nio.file.Path;

import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;

import uk.co.mivotor.analyser.project.fileimporter.ImportProgress;
import uk.co.mivotor.analyser.project.fileimporter.b.ArchiveDetector;

public final class ExtractorFactory {

	private static final Logger LOG = LogManager.getLogger(ExtractorFactory.class);

	private ExtractorFactory() {
	}

	/**
	 * Returns null, not an empty Optional, when ArchiveDetector does not recognise the file, so
	 * callers must check the result.
	 */
	public static Extractor create(File compressedFile, ImportProgress importer, Path tempDir) {
		return ArchiveDetector.detect(compressedFile).map(recognized -> {
			LOG.info("File %s has mimeType: %s".formatted(compressedFile.getName(), recognized.getMimeType()));
			return recognized.createUnpacker(importer, tempDir); // create new extractor for recognized FileType
		}).orElse(null);
	}
}
