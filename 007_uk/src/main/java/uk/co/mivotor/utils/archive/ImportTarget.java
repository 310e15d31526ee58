package uk.co.mivotor.utils.archive;

import java.nio.file.Path;

/**
 * Receives a project that is being imported.
 */
public interface ImportTarget {

	/**
	 * Checks whether a project with the given metadata can be imported.
	 */
	uk.co.mivotor.utils.utils.Outcome validateMetadata(ArchiveMetadata metadata);

	/**
	 * Opens the extracted project files so that they can be imported.
	 * 
	 * @param filesPath the root path in which all the project data files are located
	 * @return the opened archive
	 */
	ImportedArchive openArchive(Path filesPath);
	
	/**
	 * Receives the outcome of an import, whether it succeeded or failed.
	 * 
	 * @param result the result of an import
	 */
	void reportResult(ArchiveImportResult result);
}
