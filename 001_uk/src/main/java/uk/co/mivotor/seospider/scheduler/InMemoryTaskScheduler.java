/*
 * Keeps scheduler tasks in one static map keyed by task name, so every instance shares the same
 * tasks for the life of the JVM. listTasks and addTask return copies made with copy, not the
 * stored objects.
 */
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
	private static final Map<String, Task2> tasksById = new HashMap<>();

	@Override
	public Result<List<Task2>> listTasks() {
		ValidationResult validation = ValidationResult.valid();

		List<Task2> tasksCopy = tasksById.values().stream()
				.map(task -> task.copy(task.getName()))
				.toList();

		return new Result<>(validation, tasksCopy);
	}

	@Override
	public final Result<Task2> addTask(Task2 task, File unused) {
		// A repeated name silently replaces the stored task unless assertions are enabled.
		Task2 oldTask = tasksById.put(task.getName(), task);
		assert oldTask == null;

		ValidationResult validation = ValidationResult.valid();
		Task2 addedTask = task.copy(task.getName());
		return new Result<>(validation, addedTask);
	}

	@Override
	public final Result<Void> removeTask(Task2 task) {
		// Removing an unknown name also passes unless assertions are enabled.
		Task2 oldTask = tasksById.remove(task.getName());
		assert oldTask != null;
		return Result.ofValidation(ValidationResult.valid());
	}

	@Override
	public LoadResult getState() {
		return LoadResult.empty();
	}
}
