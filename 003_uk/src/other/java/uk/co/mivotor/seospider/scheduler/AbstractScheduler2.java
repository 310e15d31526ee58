/*
 * Keeps scheduled crawl tasks in two places and reports each outcome to a ConfigSink backend. Each
 * task gets an argument file on disk, written through a TaskFileStore rooted at the configured
 * path, and a registration in the injected ScheduleStore. Each public operation runs a private
 * worker that returns a Result. consume passes that value to a backend callback only when the
 * verdict passed, and otherwise reports the verdict detail through setInputPath; consumeAll always
 * passes the value on and also forwards warnings. Subclasses supply only the executable name,
 * which is used both for command lines and for executable checks.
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

import seo.spider.config.SpiderConfig;

import uk.co.mivotor.seospider.scheduler.edit.TaskDataSource;
import uk.co.mivotor.utils.utils.Result;
import uk.co.mivotor.utils.utils.BooleanWithReason;

public abstract class AbstractScheduler2 implements ScheduleManager {

    private static final Logger LOG = LogManager.getLogger(AbstractScheduler2.class);

    /**
     * Registry that receives an add, replace, register or delete for each task whose argument file
     * is written or removed here.
     */
    private final ScheduleStore store;
    private final ConfigSink backend;
    private final Path path;
    private final SpiderConfig config;
    /**
     * Shared validation state handed to ScheduleValidator.validate; it lives only for the length
     * of one schedule or scheduleAll call.
     */
    private final TaskResultCache batch = new TaskResultCache();

    protected AbstractScheduler2(ConfigSink backend, SpiderConfig config, Path path, ScheduleStore store) {
        this.backend = backend;
        this.config = config;
        this.path = path;
        this.store = store;
    }

    @Override
    public final void reset() {
        // The listing reaches the backend even when it failed, because consumeAll does not gate on
        // the verdict.
        consumeAll(store::listAll, backend::addCrawlUrls);
    }

    @Override
    public final void add(Task2 task) {
        consume(() -> addTask(task), backend::addCrawlUrl);
    }

    @Override
    public final void addAll(List<Task2> tasks) {
        consume(() -> deleteTasks(tasks), backend::addSitemapUrls);
    }

    @Override
    public final void replace(Task2 old, Task2 updated) {
        consume(() -> editTask(old, updated), t -> backend.addUrlPair(old, t));
    }

    @Override
    public void remove(Task2 task) {
        consume(() -> repairTask(task), t -> backend.addUrlPair(task, t));
    }

    @Override
    public final void removeAll(List<Task2> tasks) {
        consumeAll(() -> validateRemove(tasks), backend::addFileUrls);
    }

    @Override
    public final void cancelAll(List<Task2> tasks) {
        consumeAll(() -> validateFiles(tasks), backend::addListUrls);
    }

    @Override
    public final void schedule(Task2 task, TaskDataSource source) {
        // Cleared so that validation of this task is not affected by tasks checked in an earlier
        // call.
        batch.clear();
        consumeAll(() -> scheduleTask(task, source), v -> backend.addUrlWithResult(task, v));
    }

    @Override
    public final void scheduleAll(List<Task2> task, TaskDataSource source) {
        // Cleared once, not per task, so each task in the list is validated against whatever
        // earlier tasks in the same list left in the cache.
        batch.clear();
        for (Task2 t : task) {
            consumeAll(() -> scheduleTask(t, source), v -> backend.addUrlWithResult(t, v));
        }
    }

    @Override
    public Task2 getTask(String name) {
        return new Task2(name);
    }

    @Override
    public final String describeTask(Task2 task) {
        // Stays empty if building the file path or the arguments throws, so callers get "" rather
        // than an exception.
        var command = "";
        try {
            var taskStore = new TaskFileStore(path);
            var file = taskStore.taskPath(task);
            var args = CliOptionMapper.buildCommandLine(file, false);
            var exe = getCommandName(task.isHeadless());
            // An executable path with a space, such as C:\Program Files\app.exe, becomes
            // "C:\Program Files\app.exe" so the shell keeps it as one token ahead of the
            // arguments.
            if (exe.contains(" ")) {
                exe = "\"" + exe + "\"";
            }
            command = String.join(" ", List.of(exe, args));
            LOG.debug("CLI Command={}", command);
        } catch (IOException e) {
            LOG.error("Failed to get CLI command for task '{}'", task.getName(), e);
        }
        return command;
    }

    @Override
    public final void saveTasks(List<Task2> tasks, File destinationFile) {
        try (FileOutputStream fileOut = new FileOutputStream(destinationFile);
             ObjectOutputStream out = new ObjectOutputStream(fileOut)) {
            ScheduleSerializer.writeSchedules(tasks, out);
        } catch (IOException e) {
            // The failure is logged and shown through the backend rather than rethrown, so the
            // caller cannot tell from the return that nothing was written.
            LOG.warn(e, e);
            backend.setInputPath(e.getLocalizedMessage());
        }
    }

    @Override
    public final void loadTasks(File sourceFile) {
        try (FileInputStream fileIn = new FileInputStream(sourceFile);
             ObjectInputStream in = new ObjectInputStream(fileIn)) {
            // getTask is the factory the reader uses to turn each stored name into a Task2.
            List<Task2> deserializedTasks = ScheduleSerializer.readSchedules(in, this::getTask);

            // Every task goes through add, so each one gets its own argument file and store entry;
            // a failed add is reported and the loop moves on to the next task.
            for (var dt : deserializedTasks) {
                add(dt);
            }
        } catch (IOException | ClassNotFoundException e) {
            LOG.warn(e, e);
            backend.setInputPath(e.getLocalizedMessage());
        }
    }

    /**
     * Used by describeTask to build the command line and by validateRemove to check the executable
     * for each task.
     */
    protected abstract String getCommandName(boolean headless);

    private Result<Task2> addTask(Task2 t) {
        try {
            var taskStore = new TaskFileStore(path);
            // The argument file is written before the store sees the task, and the store records
            // that file's path.
            var file = taskStore.saveTask(t);
            return store.add(t, file);
        } catch (IOException e) {
            LOG.error("Failed to add task '{}'", t.getName(), e);
            return new Result<>(BooleanWithReason.createFalse(e.getLocalizedMessage()), null);
        }
    }

    private Result<Task2> editTask(Task2 old, Task2 updated) {
        try {
            var taskStore = new TaskFileStore(path);
            // The old file is removed first, then the updated task is saved and the store swaps
            // the entry to point at the new file.
            taskStore.deleteTask(old);
            var file = taskStore.saveTask(updated);
            return store.replace(old, updated, file);
        } catch (IOException e) {
            LOG.error("Failed to edit task '{}'", old.getName(), e);
            return new Result<>(BooleanWithReason.createFalse(e.getLocalizedMessage()), null);
        }
    }

    private Result<Task2> repairTask(Task2 t) {
        try {
            var taskStore = new TaskFileStore(path);
            // Deletes and rewrites the task's own file, then registers it with the store through
            // register rather than add.
            taskStore.deleteTask(t);
            var file = taskStore.saveTask(t);
            return store.register(t, file);
        } catch (IOException e) {
            LOG.error("Failed to repair task '{}'", t.getName(), e);
            return new Result<>(BooleanWithReason.createFalse(e.getLocalizedMessage()), null);
        }
    }

    private Result<List<Task2>> deleteTasks(List<Task2> t) {
        var v = BooleanWithReason.createFalse("");
        var removed = new ArrayList<Task2>();
        try {
            var fileStore = new TaskFileStore(path);
            // Stops at the first task the store fails to delete, whose file is already gone by
            // then; for tasks a, b and c with b failing, the result is a false verdict and the
            // list [a].
            for (var task : t) {
                fileStore.deleteTask(task);
                v = store.delete(task).getVerdict();
                if (v.isTrue()) {
                    removed.add(task);
                } else {
                    LOG.warn(() -> "Failed to delete task: " + task);
                    break;
                }
            }
            return new Result<>(v, removed);
        } catch (IOException e) {
            LOG.error("Failed to delete tasks", e);
            return new Result<>(BooleanWithReason.createFalse(e.getLocalizedMessage()), null);
        }
    }

    private Result<List<Task2>> validateFiles(List<Task2> input) {
        var invalid = new ArrayList<Task2>();
        try {
            var fileStore = new TaskFileStore(path);
            for (var task : input) {
                // Collects the tasks whose argument file does not exist. The verdict is always
                // true, and an IOException only logs and returns the tasks found so far.
                var file = fileStore.taskFile(task);
                if (!file.exists()) {
                    invalid.add(task);
                }
            }
        } catch (IOException e) {
            LOG.error("Failed to validate arg-files", e);
        }
        return new Result<>(BooleanWithReason.createTrue(), invalid);
    }

    private Result<BooleanWithReason> scheduleTask(Task2 t, TaskDataSource source) {
        // If the listing fails, its verdict is returned as it is and no validation runs.
        var registered = store.listAll();
        var verdict = registered.getVerdict();
        var tasks = registered.getValue();
        Result<BooleanWithReason> v = Result.of(verdict);
        if (verdict.getPassed()) {
            v = new Result<>(verdict, ScheduleValidator.validate(t, config, tasks, batch, source));
        }
        return v;
    }

    private <T> void consume(Supplier<Result<T>> supplier, Consumer<T> handler) {
        var result = supplier.get();
        if (result.getVerdict().getPassed()) {
            handler.accept(result.getValue());
        } else {
            backend.setInputPath(result.getVerdict().getDetail());
        }
    }

    // Hands the value on even when the verdict failed, then reports errors and warnings
    private <T> void consumeAll(Supplier<Result<T>> results, Consumer<T> handler) {
        var all = results.get();
        handler.accept(all.getValue());
        if (!all.getVerdict().getPassed()) {
            backend.setInputPath(all.getVerdict().getDetail());
        }
        // Warnings go to the backend separately through setCrawlPaths, and only when there are
        // any.
        if (!all.getWarnings().isEmpty()) {
            backend.setCrawlPaths(all.getWarnings());
        }
    }

    private Result<List<Task2>> validateRemove(List<Task2> tasks) {
        var failed = new ArrayList<Task2>();
        for (var task : tasks) {
            // Gathers the tasks whose executable check fails. The verdict is always true, so
            // consumeAll hands the whole list to the backend.
            var result = ScheduleValidator.validateExecutable(task, getCommandName(task.isHeadless()));
            if (result.isFalse()) {
                failed.add(task);
            }
        }
        return new Result<>(BooleanWithReason.createTrue(), failed);
    }
}
