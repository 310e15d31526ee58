package uk.co.mivotor.utils.archive;

import java.util.List;

/**
 * The outcome of importing a project archive: on success the name of the imported project, on
 * failure the exception and the message for the user (either may be null); in both cases the
 * non-fatal errors met on the way.
 */
public final class ArchiveImportResult {
	
	private final boolean success;
	private final String projectName;
	private final Throwable exception;
	private final String message;
	private final List<String> errors;
	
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
		return message != null || exception == null ? message : exception.getLocalizedMessage();
	}
	
	public List<String> getErrors() {
		return errors;
	}
	
	@Override
	public String toString() {
		return "ArchiveImportResult [success=" + success + ", projectName=" + projectName + ", exception=" + exception
				+ ", message=" + message + ", errors=" + errors + "]";
	}
}
