package uk.co.mivotor.seospider.scheduler;

import java.io.File;
import java.util.List;

import uk.co.mivotor.utils.utils.Result;

/**
 * A simplified scheduler-backend API for managing scheduled tasks.
 */
public interface TaskScheduler {

	/**
	 * List the configured tasks.
	 *
	 * @return A Result containing the tasks in the primary List and any failures in
	 * the ValidationResult.
	 */
	Result<List<Task>> listTasks();

	/**
	 * Add the provided Task.
	 *
	 * @param task     The Task.
	 * @param filepath The file the Task was saved to.
	 * @return A Result containing the added Task and any failures in the
	 * ValidationResult.
	 */
	Result<Task> addTask(Task task, File filepath);

	/**
	 * Remove the provided Task.
	 *
	 * @param task The Task.
	 * @return A Result containing any failures in the ValidationResult.
	 */
	Result<Void> removeTask(Task task);

	/**
	 * Edit the provided Task.
	 *
	 * @param task        The Task.
	 * @param newTask     The new Task.
	 * @param argFilePath The file the new Task was saved to.
	 * @return A Result containing the updated Task and any failures in the
	 * ValidationResult.
	 */
	Result<Task> editTask(Task task, Task newTask, File argFilePath);

	/**
	 * Updates the provided Task in the backend, e.g. after repairing it.
	 *
	 * @param task        The Task.
	 * @param argFilePath The file the Task was saved to.
	 * @return A Result containing the repaired Task and any failures in the
	 * ValidationResult.
	 */
	Result<Task> repairTask(Task task, File argFilePath);

	/**
	 * Returns the backend's state.
	 *
	 * @return A LoadResult representing the scheduler state.
	 */
	LoadResult getState();
}
