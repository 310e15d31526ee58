package uk.co.mivotor.utils.archive;

import java.util.List;
import java.util.Optional;

import uk.co.mivotor.analyser.project.Project;

/**
 * The outcome of importing a project archive: on success the name of the imported project, on
 * failure the exception and the message for the user (either may be null); in both cases the
 * non-fatal errors met on the way. The workspace adds the project it held open beside the import:
 * a failed import leaves it open, to be loaded again; a successful one replaces it.
 */
public final class ArchiveImportResult {
	
	private final boolean success;
	private final String projectName;
	private final Throwable exception;
	private final String message;
	private final List<String> errors;
	/**
	 * Only these two fields change after construction. withOpenProject sets exactly one of them,
	 * chosen by success, so the other always stays empty.
	 */
	private Project project;
	private Project projectToClose;
	
	private ArchiveImportResult(
			boolean success,
			String projectName,
			Throwable exception,
			String message,
			List<String> errors) {
		this.success = success;
		this.projectName = projectName;
		this.exception = exception;
		this.message = message;
		this.errors = errors;
	}
	
	public static ArchiveImportResult success(String projectName, List<String> errors) {
		return new ArchiveImportResult(true, projectName, null, null, errors);
	}
	
	public static ArchiveImportResult failure(Throwable exception, String message, List<String> errors) {
		return new ArchiveImportResult(false, null, exception, message, errors);
	}
	
	public boolean isSuccess() {
		return success;
	}
	
	/**
	 * The name of the imported project, as the workspace opens it; null when the import failed.
	 */
	public String getPath() {
		return projectName;
	}
	
	/**
	 * The message for the user when it failed, or else the exception's; null on success.
	 */
	public String getMessage() {
		// A non-null message wins over the exception's, even when it is empty. When both are null,
		// as on success, the result is null.
		return message != null || exception == null ? message : exception.getLocalizedMessage();
	}
	
	public List<String> getErrors() {
		return errors;
	}
	
	/**
	 * The project that the window goes back to after a failed import.
	 */
	public Optional<Project> getProject() {
		return Optional.ofNullable(project);
	}
	
	/**
	 * The project that the imported one replaces.
	 */
	public Optional<Project> getProjectToClose() {
		return Optional.ofNullable(projectToClose);
	}
	
	/**
	 * Names the project that the workspace held open beside the import (null for none).
	 */
	public ArchiveImportResult withOpenProject(Project openProject) {
		// Returns this so the call can be chained after success() or failure(). A second call
		// overwrites the first project given.
		if (success) {
			projectToClose = openProject;
		} else {
			project = openProject;
		}
		return this;
	}
	
	@Override
	public String toString() {
		return "ArchiveImportResult [success=" + success + ", projectName=" + projectName + ", exception=" + exception
				+ ", message=" + message + ", errors=" + errors + "]";
	}
}
