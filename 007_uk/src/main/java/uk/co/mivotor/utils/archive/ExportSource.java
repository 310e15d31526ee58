/*
 * Describes a project to be exported and decides which of its files stay out of the archive.
 */
package uk.co.mivotor.utils.archive;

import java.nio.file.Path;
import java.util.function.Predicate;

/**
 * Provides the project that is being exported.
 */
public interface ExportSource {
 
	Path getPath();

	String getName();

	String getDisplayName();

	String getPrefix();

	void prepare();

	void onExportComplete(ArchiveExportResult result);

	default Predicate<Path> fileFilter() {
		return p -> isIgnoredFile(p, getPrefix());
	}

	static boolean isIgnoredFile(Path path, String prefix) {
	
		String fileName = path.getFileName().toString();
		
		// Lock files and .tmp or .temp files are always excluded, and so are dot-files unless they
		// start with the source prefix; with prefix ".proj", ".cache" is ignored but ".proj_meta"
		// is kept.
		return fileName.equals("sf_project_lock") ||
				fileName.equals("dbex.lck") ||
				fileName.equals("db.lck") ||
				fileName.equals("lfa_project_lock") ||
				fileName.endsWith(".tmp") ||
				fileName.endsWith(".temp") ||
				fileName.startsWith(".") && !fileName.startsWith(prefix);
	}

}
