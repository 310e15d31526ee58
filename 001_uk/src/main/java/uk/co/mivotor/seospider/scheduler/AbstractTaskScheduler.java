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
import java.util.concurrent.locks.ReentrantLock;
import java.util.function.Consumer;
import java.util.function.Supplier;
import java.util.stream.Collectors;

import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;

import seo.spider.config.SpiderConfig;

import uk.co.mivotor.seospider.scheduler.display.ScheduleMenuFactory;
import uk.co.mivotor.utils.utils.Result;
import uk.co.mivotor.utils.utils.ValidationResult;

/**
 * A higher-level abstraction over the scheduling backend.
 */
public abstract class AbstractTaskScheduler implements ScheduleListener {

	/**
	 * The LOG.
	 */
	private static final Logger LOG = LogManager.getLogger(AbstractTaskScheduler.class);

	/**
	 * The ConfigSink to pass results to.
	 */
	private final ConfigSink listener;

	/**
	 * The cached SpiderConfig.
	 */
	private final SpiderConfig config;

	/**
	 * The working directory for saving tasks in.
	 */
	private final Path workDir;

	/**
	 * The backend scheduler implementation.
	 */
	private final TaskScheduler backend;

	/**
	 * The TaskResultCache to help with validation.
	 */
	private final TaskResultCache resultCache;

	/**
	 * The lock to guard concurrent schedule modification.
	 */
	private final ReentrantLock lock;

	/**
	 * Every backend call made by this class goes through locked, so changes to the schedule are
	 * made one at a time.
	 */
	protected AbstractTaskScheduler(ConfigSink listener, SpiderConfig config, Path workDir, AbstractScheduler backend) {
		this.resultCache = new TaskResultCache();
		this.lock = new ReentrantLock();
		this.listener = listener;
		this.config = config;
		this.workDir = workDir;
		this.backend = backend;
	}

	@Override
	public final void loadTasks() {
		// Reads the backend listing under the lock and hands its tasks to the listener without
		// checking the listing's validation.
		Result<List<Task2>> result = this.listLocked();
		this.listener.addCrawlUrls(result.getValue());
	}

	@Override
	public final void addTask(Task2 task) {
		// The supplier runs only inside applyIfValid, so the lock is held just for the backend
		// change and released before the listener is called.
		Supplier<Result<Task2>> update = () -> this.locked(() -> this.addTaskLocked(task));
		this.applyIfValid(update, this.listener::addCrawlUrl);
	}

	@Override
	public final void editTasks(List<Task2> tasks) {
		Supplier<Result<List<Task2>>> update = () -> this.locked(() -> this.deleteTasksLocked(tasks));
		this.applyIfValid(update, this.listener::addSitemapUrls);
	}

	@Override
	public final void editTask(Task2 oldTask, Task2 newTask) {
		Supplier<Result<Task2>> update = () -> this.locked(() -> this.editTaskLocked(oldTask, newTask));
		// The listener gets the task the caller passed as old together with the task the backend
		// returned.
		this.applyIfValid(update, task -> this.listener.addUrlPair(oldTask, task));
	}

	@Override
	public void repairTask(Task2 task) {
		Supplier<Result<Task2>> update = () -> this.locked(() -> this.repairTaskLocked(task));
		this.applyIfValid(update, fixedTask -> this.listener.addUrlPair(task, fixedTask));
	}

	@Override
	public void saveState() {
		LoadResult state;

		// An error from getState ends the call, and only its message reaches the listener.
		if ((state = this.locked(this.backend::getState)).hasError()) {
			this.listener.setSitemapUrl(state.getError());
			return;
		}

		// No properties means nothing failed, so the items are passed on as the crawl paths.
		if (state.getProperties().isEmpty()) {
			this.listener.setCrawlPaths(state.getItems());
			return;
		}

		// Each failure becomes one "key: value" line. For example, entries a→x and b→y give "a:
		// x\nb: y".
		String errorText = state.getProperties().entrySet().stream()
				.map(entry -> entry.getKey() + ": " + entry.getValue())
				.collect(Collectors.joining("\n"));
		String errorMessage;

		// Items hold the tasks that were handled. With two items the message starts "Deleted 2 bad
		// task(s)".
		if (state.getItems().isEmpty()) {
			errorMessage = "Problems deleting bad tasks:\n" + errorText;
		} else {
			errorMessage = "Deleted " + state.getItems().size() + " bad task(s), but had problems deleting others:\n"
					+ errorText;
		}

		this.listener.setSitemapUrl(errorMessage);
	}

	@Override
	public final void deleteTasks(List<Task2> tasks) {
		// Tasks with an invalid executable are reported to the listener and then repaired. Other
		// tasks are repaired only when needsRepair returns true.
		List<Task2> badClasspath = new ArrayList<>();
		List<Task2> needRepair = new ArrayList<>();

		for (Task2 task : tasks) {
			Task2 taskCopy = task;
			Task2 currentTask = task;
			ValidationResult executableValidation = ScheduleValidator.validateExecutable(currentTask,
					getAppName(currentTask.isHeadless()));

			if (executableValidation.isInvalid()) {
				badClasspath.add(taskCopy);

				// Skipping needsRepair here means a task with an invalid executable is repaired
				// only once.
				continue;
			}

			if (this.needsRepair(taskCopy)) {
				needRepair.add(taskCopy);
			}
		}

		// The listener sees the invalid-executable tasks before any repair is attempted.
		this.listener.addFileUrls(badClasspath);
		badClasspath.forEach(this::repairTask);
		needRepair.forEach(this::repairTask);
	}

	@Override
	public final void validateArgFiles(List<Task2> tasks) {
		Supplier<Result<List<Task2>>> update;
		update = () -> this.locked(() -> this.validateArgFilesLocked(tasks));
		// applyAndReport forwards the list of tasks with missing files even when the validation
		// failed.
		this.applyAndReport(update, this.listener::addListUrls);
	}

	@Override
	public final void validateTask(Task2 task, ScheduleMenuFactory menuFactory) {
		// The cache lasts for one validation run, so it is emptied before each run.
		this.resultCache.clear();
		Supplier<Result<ValidationResult>> update;
		update = () -> {
			ScheduleMenuFactory factoryCopy = menuFactory;
			Task2 taskCopy = task;
			Result<List<Task2>> listing;
			Result<ValidationResult> result;
			ValidationResult validation;
			// When the listing fails, the task is not validated and the listing's validation is
			// what gets reported.
			result = Result.ofValidation(validation = (listing = this.listLocked()).getValidation());

			if (validation.isValid()) {
				result = new Result<>(validation, this.validateTaskWith(taskCopy, listing.getValue(), factoryCopy));
			}

			return result;
		};

		this.applyAndReport(update, result -> this.listener.addUrlWithResult(task, result));
	}

	@Override
	public final void validateTasks(List<Task2> tasks, ScheduleMenuFactory menuFactory) {
		ValidationResult result;
		this.resultCache.clear();
		Result<List<Task2>> listing;
		ValidationResult validation;

		// On a failed listing, every task is reported with a null result and the listing's message
		// goes to setInputPath.
		if ((validation = (listing = this.listLocked()).getValidation()).isInvalid()) {
			tasks.forEach(task -> this.listener.addUrlWithResult(task, null));
			result = validation;
		} else {
			List<Task2> tasksList = listing.getValue();
			// Every task is checked against the same listing, taken once under the lock.
			tasks.forEach(task -> this.listener.addUrlWithResult(task, this.validateTaskWith(task, tasksList, menuFactory)));
			result = ValidationResult.VALID;
		}

		if (result.isInvalid()) {
			this.listener.setInputPath(result.getMessage());
		}
	}

	@Override
	public Task2 createTask(String name) {
		return new Task2(name);
	}

	@Override
	public final String getCommandLine(Task2 task) {
		// If an IOException is thrown, the result stays an empty string.
		String result = "";

		try {
			TaskFileStore fileStore;
			Path argsFilePath;
			String argsPath = ScheduleUtils.buildCommandLine(argsFilePath = (fileStore = new TaskFileStore(this.workDir))
					.taskPath(task), false);
			String appName;
			Task2 taskCopy = task;
			AbstractTaskScheduler usedScheduler = this;

			// An app name containing a space is quoted so it stays one word on the command line.
			// For example, My App becomes "My App".
			if ((appName = usedScheduler.getAppName(taskCopy.isHeadless())).contains(" ")) {
				appName = "\"" + appName + "\"";
			}

			result = String.join(" ", List.of(appName, argsPath));
			LOG.debug("CLI Command={}", result);
		} catch (IOException e) {
			LOG.error("Failed to get CLI command for task '{}'", task.getName(), e);
		}

		return result;
	}

	@Override
	public final void saveTasks(List<Task2> tasks, File filePath) {
		// Failures are logged and their message is reported; nothing is thrown.
		try (FileOutputStream fileOut = new FileOutputStream(filePath);
				ObjectOutputStream objectOut = new ObjectOutputStream(fileOut)) {
			ScheduleSerializer.writeSchedules(tasks, objectOut);
		} catch (IOException e) {
			LOG.warn(e, e);
			this.listener.setSitemapUrl(e.getLocalizedMessage());
		}
	}

	@Override
	public final void loadTasks(File filePath) {
		try (FileInputStream fileIn = new FileInputStream(filePath);
				ObjectInputStream objectIn = new ObjectInputStream(fileIn)) {
			// Each task read goes through addTask, so it is added and reported on its own. A
			// failed add does not stop the rest.
			List<Task2> tasks = ScheduleSerializer.readSchedules(objectIn, this::createTask);

			for (Task2 task : tasks) {
				this.addTask(task);
			}
		} catch (IOException | ClassNotFoundException e) {
			LOG.warn(e, e);
			this.listener.setSitemapUrl(e.getLocalizedMessage());
		}
	}

	/**
	 * Gets the name of the scheduled app.
	 *
	 * @param headless Whether headless mode is required.
	 * @return The app name.
	 */
	protected abstract String getAppName(boolean headless);

	/**
	 * Whether the given task should be repaired. Subclasses may override this.
	 *
	 * @param task The task.
	 * @return true if the task should be repaired.
	 */
	protected boolean needsRepair(Task2 task) {
		return false;
	}

	/**
	 * Adds the task to the backend.
	 *
	 * @param task The task.
	 * @return The added task and any failures in the ValidationResult.
	 */
	private Result<Task2> addTaskLocked(Task2 task) {
		Result<Task2> result;

		try {
			// The task file is written first because the backend is given its path.
			TaskFileStore taskFileStore = new TaskFileStore(this.workDir);
			File filepath = taskFileStore.saveTask(task);
			result = this.backend.addTask(task, filepath);
		} catch (IOException e) {
			LOG.error("Failed to add task '{}'", task.getName(), e);
			ValidationResult validation = ValidationResult.invalid(e.getLocalizedMessage());
			result = new Result<>(validation, null);
		}

		return result;
	}

	/**
	 * Edits the task in the backend.
	 *
	 * @param oldTask The old task.
	 * @param newTask The new task.
	 * @return The updated task and any failures in the ValidationResult.
	 */
	private Result<Task2> editTaskLocked(Task2 oldTask, Task2 newTask) {
		Result<Task2> result;

		try {
			TaskFileStore taskFileStore;

			(taskFileStore = new TaskFileStore(this.workDir)).deleteTask(oldTask);
			File filepath = taskFileStore.saveTask(newTask);
			result = this.backend.editTask(oldTask, newTask, filepath);
		} catch (IOException e) {
			LOG.error("Failed to edit task '{}'", oldTask.getName(), e);
			ValidationResult validation = ValidationResult.invalid(e.getLocalizedMessage());
			result = new Result<>(validation, null);
		}
		return result;
	}

	@Override
	public final void runTask(Task2 task) {
		try {
			// The process is started but not waited for. Its output and errors are discarded, so
			// only a failure to start is reported.
			Path taskFilePath = new TaskFileStore(this.workDir).taskPath(task);
			List<String> fullArgs = new ArrayList<>();
			fullArgs.add(getAppName(task.isHeadless()));
			fullArgs.addAll(ScheduleUtils.buildArgList(taskFilePath, true));
			LOG.info("Running task '{}' now: {}", task.getName(), fullArgs);
			new ProcessBuilder(fullArgs)
					.redirectOutput(ProcessBuilder.Redirect.DISCARD)
					.redirectError(ProcessBuilder.Redirect.DISCARD)
					.start();
		} catch (IOException e) {
			LOG.error("Failed to run task '{}' now", task.getName(), e);
			this.listener.setSitemapUrl(e.getLocalizedMessage());
		}
	}

	/**
	 * Repairs the provided task in the backend.
	 *
	 * @param task The task to repair.
	 * @return The repaired task and any failures in the ValidationResult.
	 */
	private Result<Task2> repairTaskLocked(Task2 task) {
		Result<Task2> result;

		try {
			TaskFileStore taskFileStore;
			(taskFileStore = new TaskFileStore(this.workDir)).deleteTask(task);
			File filepath = taskFileStore.saveTask(task);
			result = this.backend.repairTask(task, filepath);
		} catch (IOException e) {
			LOG.error("Failed to repair task '{}'", task.getName(), e);
			ValidationResult validation = ValidationResult.invalid(e.getLocalizedMessage());
			result = new Result<>(validation, null);
		}
		return result;
	}

	/**
	 * Deletes the provided tasks from the backend.
	 *
	 * @param tasks The tasks to delete.
	 * @return The deleted tasks in the primary-list and any failures in the
	 * ValidationResult.
	 */
	private Result<List<Task2>> deleteTasksLocked(List<Task2> tasks) {
		Result<List<Task2>> result;
		TaskFileStore fileStore;
		ValidationResult validation = ValidationResult.invalid("");
		List<Task2> deleted = new ArrayList<>();

		try {
			fileStore = new TaskFileStore(this.workDir);

			for (Task2 task : tasks) {
				// The first backend failure stops the loop. That task's file is already deleted,
				// later tasks are untouched, and deleted holds only the tasks removed before it.
				fileStore.deleteTask(task);

				if (!(validation = this.backend.removeTask(task).getValidation()).isValid()) {
					LOG.warn(() -> "Failed to delete task: " + task);
					break;
				}

				deleted.add(task);
			}

			result = new Result<>(validation, deleted);
		} catch (IOException e) {
			LOG.error("Failed to delete tasks", e);
			ValidationResult resultHolder = ValidationResult.invalid(e.getLocalizedMessage());
			// An IOException drops the list of tasks already deleted.
			result = new Result<>(resultHolder, null);
		}

		return result;
	}

	/**
	 * Validates that the arg-files are present for the provided tasks.
	 *
	 * @param tasks The tasks.
	 * @return A Result containing the tasks with missing arg-files in the primary List.
	 */
	private Result<List<Task2>> validateArgFilesLocked(List<Task2> tasks) {
		List<Task2> missing = new ArrayList<>();

		try {
			TaskFileStore fileStore = new TaskFileStore(this.workDir);

			for (Task2 task : tasks) {
				if (!fileStore.taskFile(task).exists()) {
					missing.add(task);
				}
			}
		} catch (IOException e) {
			// The exception is only logged. The tasks found missing so far are still returned with
			// a valid result.
			LOG.error("Failed to validate arg-files", e);
		}

		ValidationResult validation = ValidationResult.valid();
		return new Result<>(validation, missing);
	}

	/**
	 * Validates the provided task against the existing tasks, which the scheduler lists with the task
	 * itself: that one is left out, as ScheduleValidator.validate asks.
	 *
	 * @param task        The task.
	 * @param tasks       The existing tasks.
	 * @param menuFactory The menu factory.
	 * @return The ValidationResult.
	 */
	private ValidationResult validateTaskWith(Task2 task, List<Task2> tasks, ScheduleMenuFactory menuFactory) {
		// Tasks are matched by name, so every listed task with that name is left out.
		List<Task2> others = tasks.stream().filter(other -> !other.getName().equals(task.getName())).toList();
		return ScheduleValidator.validate(task, this.config, others, this.resultCache, menuFactory);
	}

	/**
	 * Lists the tasks in the scheduler while holding the lock.
	 *
	 * @return The Result containing tasks.
	 */
	private Result<List<Task2>> listLocked() {
		return this.locked(this.backend::listTasks);
	}

	/**
	 * Simple wrapper to hold the lock while executing the supplier.
	 *
	 * @param <T>      The return-type.
	 * @param resource The supplier.
	 * @return The value calculated by the supplier.
	 */
	private <T> T locked(Supplier<T> resource) {
		// Unlocking in finally means an exception from the supplier does not leave the lock held.
		this.lock.lock();

		try {
			return resource.get();
		} finally {
			this.lock.unlock();
		}
	}

	/**
	 * Invokes the provided update and then forwards the result to the
	 * provided consumer if valid, or posts the result's ValidationResult message to the
	 * listener otherwise.
	 *
	 * @param update The update to perform.
	 * @param action A consumer of the update's payload.
	 * @param <T>    The result's payload type.
	 */
	private <T> void applyIfValid(Supplier<Result<T>> update, Consumer<T> action) {
		Result<T> result;

		// The consumer runs only on success; otherwise only the validation message reaches the
		// listener.
		if ((result = update.get()).getValidation().isValid()) {
			action.accept(result.getValue());
		} else {
			this.listener.setSitemapUrl(result.getValidation().getMessage());
		}
	}

	/**
	 * Similar to applyIfValid, but always forwards the payload and then reports
	 * failures and warnings to the listener.
	 *
	 * @param update The update to perform.
	 * @param action A consumer of the update's payload.
	 * @param <T>    The result's payload type.
	 */
	private <T> void applyAndReport(Supplier<Result<T>> update, Consumer<T> action) {
		Result<T> result = update.get();

		// The payload is forwarded before any failure is reported, so the consumer must accept
		// whatever value a failed Result carries.
		action.accept(result.getValue());

		if (!result.getValidation().isValid()) {
			this.listener.setSitemapUrl(result.getValidation().getMessage());
		}

		if (!result.getWarnings().isEmpty()) {
			this.listener.setExcludePatterns(result.getWarnings());
		}
	}
}
