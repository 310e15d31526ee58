package uk.co.mivotor.seospider.scheduler;

import java.io.File;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import uk.co.mivotor.utils.utils.Result;
import uk.co.mivotor.utils.utils.ValidationResult;

/**
 * A scheduler backend which stores Tasks in memory. It is only for debugging.
 */
public class InMemoryTaskScheduler extends AbstractScheduler {

	/**
	 * The tasks.
	 */
	private static final Map<String, Task> tasksById = new HashMap<>();

	@Override
	public Result<List<Task>> listTasks() {
		ValidationResult validation = ValidationResult.valid();

		List<Task> tasksCopy = tasksById.values().stream()
				.map(task -> task.copy(task.getName()))
				.toList();

		return new Result<>(validation, tasksCopy);
	}

	@Override
	public final Result<Task> addTask(Task task, File unused) {
		Task oldTask = tasksById.put(task.getName(), task);
		assert oldTask == null;

		ValidationResult validation = ValidationResult.valid();
		Task addedTask = task.copy(task.getName());
		return new Result<>(validation, addedTask);
	}

	@Override
	public final Result<Void> removeTask(Task task) {
		Task oldTask = tasksById.remove(task.getName());
		assert oldTask != null;
		return Result.ofValidation(ValidationResult.valid());
	}

	@Override
	public LoadResult getState() {
		return LoadResult.empty();
	}
}
