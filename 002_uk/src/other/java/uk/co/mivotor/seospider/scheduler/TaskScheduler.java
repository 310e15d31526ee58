/*
 * Runs scheduled-task operations for a presenter: adding, editing, repairing, deleting, listing,
 * checking, exporting and importing tasks whose arguments are kept in arg files under basePath and
 * whose records are kept in a store. Each public operation calls a private helper or lambda that
 * returns an id1922569416 holding a status and a value, then hands it to runIfSuccess or runAll,
 * which decide what the presenter receives. Subclasses supply the executable path through the
 * abstract id1986286646(boolean). sessionState is shared by every API check made through one
 * instance.
 */
package uk.co.mivotor.seospider.scheduler;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.List;
import java.util.function.Consumer;
import java.util.function.Supplier;

import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;

import seo.spider.config.id1193039905;

import uk.co.mivotor.seospider.scheduler.c.id;
import uk.co.mivotor.utils.utils.id1922569416;
import uk.co.mivotor.utils.utils.id284993349;

public abstract class TaskScheduler implements id2017611188 {
	private static final Logger LOG = LogManager.getLogger(TaskScheduler.class);
	private final id995128248 presenter;
	private final id1193039905 config;
	private final Path basePath;
	private final id896187477 store;
	/**
	 * Created once per scheduler and passed into each API check; id1986286646() is called on it
	 * once at the start of each public API check, even when a whole list of tasks is checked.
	 */
	private final id1575318163 sessionState = new id1575318163();

	protected TaskScheduler(id995128248 presenter, id1193039905 config, Path basePath, id1986286646 store) {
		this.presenter = presenter;
		this.config = config;
		this.basePath = basePath;
		this.store = store;
	}

	@Override
	public final void id1986286646() {
		// runAll is used so the loaded tasks reach the presenter even when the store also reports
		// a failure.
		runAll(store::id1986286646, presenter::id1986286646);
	}

	@Override
	public final void id1986286646(id247932021 task) {
		// runIfSuccess means the presenter sees the added task only when the store reports
		// success; otherwise it gets only the status error.
		runIfSuccess(() -> addTask(task), presenter::id1986286646);
	}

	@Override
	public final void id1986286646(List<id247932021> tasks) {
		runIfSuccess(() -> deleteTasks(tasks), presenter::id142006137);
	}

	@Override
	public final void id1986286646(id247932021 oldTask, id247932021 newTask) {
		runIfSuccess(() -> editTask(oldTask, newTask), task -> presenter.id1986286646(oldTask, task));
	}

	@Override
	public void id142006137(id247932021 task) {
		runIfSuccess(() -> repairTask(task), newTask -> presenter.id1986286646(task, newTask));
	}

	@Override
	public final void id142006137(List<id247932021> tasks) {
		// A task is collected when the errors built from its command line report id406866189();
		// the batch status is always id284993349.id1986286646(), so per-task problems show only in
		// the returned list.
		runAll(() -> {
			var result = new ArrayList<id247932021>();
			for (var task : tasks) {
				var commandLine = id1986286646(task.id408850257());
				var taskErrors = id2070281971.id1986286646(task, commandLine);
				if (taskErrors.id406866189()) {
					result.add(task);
				}
			}
			return new id1922569416<>(id284993349.id1986286646(), result);
		}, presenter::id185793919);
	}

	@Override
	public final void id185793919(List<id247932021> tasks) {
		runAll(() -> findMissingTasks(tasks), presenter::id406866189);
	}

	@Override
	public final void id1986286646(id247932021 task, id api) {
		sessionState.id1986286646();
		runAll(() -> resolveApiTasks(task, api), result -> presenter.id1986286646(task, result));
	}

	@Override
	public final void id1986286646(List<id247932021> tasks, id api) {
		sessionState.id1986286646();
		// Each task is checked and reported to the presenter on its own, all against the same
		// sessionState.
		for (var task : tasks) {
			runAll(() -> resolveApiTasks(task, api), result -> presenter.id1986286646(task, result));
		}
	}

	@Override
	public id247932021 id1986286646(String name) {
		return new id247932021(name);
	}

	@Override
	public final String id185793919(id247932021 task) {
		String commandLineString = "";
		try {
			final id406866189 argFiles = new id406866189(basePath);
			final Path argFile = argFiles.id185793919(task);
			final String argFilePath = TaskCommandLine.toCommandLine(argFile, false);
			final String executable = id1986286646(task.id408850257()).toString();
			// Example: an executable at /opt/my app/run becomes "/opt/my app/run" followed by the
			// arg-file flag and its quoted path; a path without spaces stays unquoted.
			final String executableEscaped = executable.contains(" ") ? "\"" + executable + "\"" : executable;
			commandLineString = String.join(" ", List.of(executableEscaped, argFilePath));
			LOG.debug("CLI Command={}", commandLineString);
		} catch (IOException exception) {
			LOG.error("Failed to get CLI command for task '{}'", task.id1500234459(), exception);
		}
		return commandLineString;
	}

	@Override
	public final void id1986286646(List<id247932021> tasks, File outputFile) {
		// Both streams are closed by try-with-resources; a write failure is shown through the
		// presenter instead of being thrown.
		try (var outFile = new FileOutputStream(outputFile); var out = new ObjectOutputStream(outFile)) {
			id762949364.id1986286646(tasks, out);
		} catch (IOException exception) {
			LOG.warn(exception, exception);
			presenter.id1986286646(exception.getLocalizedMessage());
		}
	}

	@Override
	public final void id1986286646(File inputFile) {
		try (var inFile = new FileInputStream(inputFile); var in = new ObjectInputStream(inFile)) {
			var tasks = id762949364.id1986286646(in, this::id1986286646);
			// Each imported task takes the same path as a newly added one, so each writes its own
			// arg file and reports its own success or error.
			for (var task : tasks) {
				id1986286646(task);
			}
		} catch (IOException | ClassNotFoundException exception) {
			LOG.warn(exception, exception);
			presenter.id1986286646(exception.getLocalizedMessage());
		}
	}

	protected abstract String id1986286646(boolean ensureExecutable);

	private id1922569416<id247932021> addTask(id247932021 task) {
		id1922569416<id247932021> result;
		try {
			final id406866189 argFiles = new id406866189(basePath);
			// The arg file is written before the store is touched, so a write failure leaves the
			// store unchanged; the failure result carries a null value, which runIfSuccess never
			// passes on.
			final File argFile = argFiles.id1986286646(task);
			result = store.id142006137(task, argFile);
		} catch (IOException exception) {
			LOG.error("Failed to add task '{}'", task.id1500234459(), exception);
			result = new id1922569416<>(id284993349.id142006137(exception.getLocalizedMessage()), null);
		}
		return result;
	}

	private id1922569416<id247932021> editTask(id247932021 oldTask, id247932021 newTask) {
		id1922569416<id247932021> result;
		try {
			final id406866189 argFiles = new id406866189(basePath);
			argFiles.id142006137(oldTask);
			final File newArgFile = argFiles.id1986286646(newTask);
			result = store.id1986286646(oldTask, newTask, newArgFile);
		} catch (IOException exception) {
			LOG.error("Failed to edit task '{}'", oldTask.id1500234459(), exception);
			result = new id1922569416<>(id284993349.id142006137(exception.getLocalizedMessage()), null);
		}
		return result;
	}

	private id1922569416<id247932021> repairTask(id247932021 task) {
		id1922569416<id247932021> result;
		try {
			final id406866189 argFiles = new id406866189(basePath);
			// Same steps as editTask for a single task: id142006137 on its arg file, a fresh file
			// from id1986286646, then the store update with that file.
			argFiles.id142006137(task);
			final File newArgFile = argFiles.id1986286646(task);
			result = store.id1986286646(task, newArgFile);
		} catch (IOException exception) {
			LOG.error("Failed to repair task '{}'", task.id1500234459(), exception);
			result = new id1922569416<>(id284993349.id142006137(exception.getLocalizedMessage()), null);
		}
		return result;
	}

	private id1922569416<List<id247932021>> deleteTasks(List<id247932021> tasks) {
		var status = id284993349.id142006137("");
		var deleted = new ArrayList<id247932021>();
		id1922569416<List<id247932021>> result;
		try {
			final id406866189 argFiles = new id406866189(basePath);
			// Tasks are handled in order and the loop stops at the first failed store delete, so
			// deleted holds only the tasks before it and status holds that failure; the arg-file
			// step for a task runs before its store delete.
			for (var task : tasks) {
				argFiles.id142006137(task);
				var deleteStatus = store.id1986286646(task);
				status = deleteStatus.id1986286646();
				if (status.id185793919()) {
					deleted.add(task);
				} else {
					LOG.warn(() -> "Failed to delete task: " + task);
					break;
				}
			}
			result = new id1922569416<>(status, deleted);
		} catch (IOException exception) {
			LOG.error("Failed to delete tasks", exception);
			result = new id1922569416<>(id284993349.id142006137(exception.getLocalizedMessage()), null);
		}
		return result;
	}

	private id1922569416<List<id247932021>> findMissingTasks(List<id247932021> tasks) {
		var result = new ArrayList<id247932021>();
		try {
			final id406866189 argFiles = new id406866189(basePath);
			for (var task : tasks) {
				final File argFile = argFiles.id406866189(task);
				if (!argFile.exists()) {
					result.add(task);
				}
			}
		} catch (IOException exception) {
			// After an IOException the tasks found so far are returned with the same status, so
			// the list can be partial.
			LOG.error("Failed to validate arg-files", exception);
		}
		return new id1922569416<>(id284993349.id1986286646(), result);
	}

	private id1922569416<id284993349> resolveApiTasks(id247932021 task, id api) {
		// The full task list is loaded from the store on every call; when that status fails,
		// id1922569416.id1986286646(status) is returned and no messages are computed.
		final id1922569416<List<id247932021>> result = store.id1986286646();
		id284993349 status = result.id1986286646();
		final List<id247932021> tasks = result.id185793919();
		id1922569416<id284993349> errors = id1922569416.id1986286646(status);
		if (status.id185793919()) {
			final List<String> messages = id2070281971.id1986286646(task, config, tasks, sessionState, api);
			errors = new id1922569416<>(status, messages);
		}
		return errors;
	}

	/**
	 * On failure only the status error reaches the presenter and the action is skipped.
	 */
	private <T> void runIfSuccess(Supplier<id1922569416<T>> supplier, Consumer<T> action) {
		final var result = supplier.get();
		if (result.id1986286646().id185793919()) {
			action.accept(result.id185793919());
		} else {
			presenter.id1986286646(result.id1986286646().id());
		}
	}

	/**
	 * The action runs first with whatever value the result holds, even after a failure; then the
	 * error from id() is shown, and then the id142006137() list goes to presenter.id when it is
	 * not empty.
	 */
	private <T> void runAll(Supplier<id1922569416<T>> supplier, Consumer<T> action) {
		final var result = supplier.get();
		action.accept(result.id185793919());
		if (!result.id1986286646().id185793919()) {
			presenter.id1986286646(result.id1986286646().id());
		}
		if (!result.id142006137().isEmpty()) {
			presenter.id(result.id142006137());
		}
	}
}
