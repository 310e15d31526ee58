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
	Result<List<Task2>> listTasks();

	/**
	 * Add the provided Task.
	 *
	 * @param task     The Task.
	 * @param filepath The file the Task was saved to.
	 * @return A Result containing the added Task and any failures in the
	 * ValidationResult.
	 */
	Result<Task2> addTask(Task2 task, File filepath);

	/**
	 * Remove the provided Task.
	 *
	 * @param task The Task.
	 * @return A Result containing any failures in the ValidationResult.
	 */
	Result<Void> removeTask(Task2 task);

	/**
	 * Edit the provided Task.
	 *
	 * @param task        The Task.
	 * @param newTask     The new Task.
	 * @param argFilePath The file the new Task was saved to.
	 * @return A Result containing the updated Task and any failures in the
	 * ValidationResult.
	 */
	Result<Task2> editTask(Task2 task, Task2 newTask, File argFilePath);

	/**
	 * Updates the provided Task in the backend, e.g. after repairing it.
	 *
	 * @param task        The Task.
	 * @param argFilePath The file the Task was saved to.
	 * @return A Result containing the repaired Task and any failures in the
	 * ValidationResult.
	 */
	Result<Task2> repairTask(Task2 task, File argFilePath);

	/**
	 * Returns the backend's state.
	 *
	 * @return A LoadResult representing the scheduler state.
	 */
	LoadResult getState();
}
