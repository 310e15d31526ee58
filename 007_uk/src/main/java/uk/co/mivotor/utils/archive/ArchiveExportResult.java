package uk.co.mivotor.utils.archive;

import java.util.List;
import java.util.Optional;

import uk.co.mivotor.analyser.project.Project;

/**
 * The outcome of exporting a project archive: on success the size of the archive and of the
 * project files it holds, on failure the message for the user and the exception (either may be
 * null); in both cases the non-fatal errors met on the way. The workspace adds the exported project
 * when it holds it open: the export leaves it open.
 */
public final class ArchiveExportResult {
	
	private final boolean success;
	private final long exportedSize;
	private final long totalBytes;
	private final String message;
	private final Throwable exception;
	private final List<String> errors;
	/**
	 * Not final: withOpenProject sets it after construction, so a result can change after it is
	 * made.
	 */
	private Project project;
	
	private ArchiveExportResult(
			boolean success,
			long exportedSize,
			long totalBytes,
			String message,
			Throwable exception,
			List<String> errors) {
		this.success = success;
		this.exportedSize = exportedSize;
		this.totalBytes = totalBytes;
		this.message = message;
		this.exception = exception;
		// The error list is stored as passed, not copied.
		this.errors = errors;
	}
	
	public static ArchiveExportResult success(long exportedSize, long totalBytes, List<String> errors) {
		return new ArchiveExportResult(true, exportedSize, totalBytes, null, null, errors);
	}
	
	public static ArchiveExportResult failure(String message, Throwable exception, List<String> errors) {
		// A failure always reports both sizes as 0, so its savings percent is 0.
		return new ArchiveExportResult(false, 0L, 0L, message, exception, errors);
	}
	
	public boolean isSuccess() {
		return success;
	}
	
	/**
	 * How much smaller the archive is than the files it holds, in percent; 0 when there were no
	 * bytes to export.
	 */
	public double getSavingsPercent() {
		// For 1000 bytes held in a 250-byte archive, 100 × 750 / 1000 = 75.0. An archive larger
		// than its files gives a negative value.
		return totalBytes == 0L ? 0.0 : 100.0 * (totalBytes - exportedSize) / totalBytes;
	}
	
	/**
	 * The message for the user when it failed, or else the exception's; null on success.
	 */
	public String getMessage() {
		// The message wins when set. On success both fields are null, so this returns null.
		return message != null || exception == null ? message : exception.getLocalizedMessage();
	}
	
	public List<String> getErrors() {
		return errors;
	}
	
	/**
	 * The exported project, when the workspace holds it open: after a failure the window goes back to
	 * it.
	 */
	public Optional<Project> getProject() {
		return Optional.ofNullable(project);
	}
	
	/**
	 * None: an export writes an archive and replaces no project.
	 */
	public Optional<Project> getProjectToClose() {
		return Optional.empty();
	}
	
	/**
	 * Names the exported project when the workspace holds it open (null when it is closed).
	 */
	public ArchiveExportResult withOpenProject(Project openProject) {
		// Changes this result and returns it rather than a copy. Passing null clears the project.
		project = openProject;
		return this;
	}
	
	@Override
	public String toString() {
		// The project is left out.
		return "ArchiveExportResult [success=" + success + ", exportedSize=" + exportedSize + ", totalBytes=" + totalBytes
				+ ", message=" + message + ", exception=" + exception + ", errors=" + errors + "]";
	}
}
