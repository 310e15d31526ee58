/*
 * Runs the given controller's launchServer call as a JavaFX Task, so its ValidationResult can be
 * computed on a worker thread and read back from the task.
 */
package uk.co.mivotor.seospider.ui.preferences;

import java.util.Objects;

import javafx.concurrent.Task;

import uk.co.mivotor.utils.utils.ValidationResult;

final class DirectoryValidationTask extends Task<ValidationResult> {

	private McpServerController source;

	DirectoryValidationTask(McpServerController source) {
		this.source = Objects.requireNonNull(source);
	}

	@Override
	protected final ValidationResult call() {
		return source.launchServer();
	}
}
