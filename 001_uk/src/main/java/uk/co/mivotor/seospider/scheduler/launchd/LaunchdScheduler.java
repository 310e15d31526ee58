/*
 * Manages scheduled tasks as launchd agent plist files in the user's LaunchAgents directory.
 * PlistWriter creates the files, PlistReader reads them back, and launchctl commands run through
 * ProcessUtils enable, disable, load and unload them. Tasks are found by file-name prefix, and the
 * class keeps no task list of its own. Adding a task writes the file before launchctl runs, and
 * any failure deletes the file again. getState finds files that fail to parse, unloads and deletes
 * them, and reports each one in a TaskBatch.
 */
package uk.co.mivotor.seospider.scheduler.launchd;

import com.sun.security.auth.module.UnixSystem;

import java.io.BufferedWriter;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStreamWriter;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import javafx.util.Pair;

import javax.xml.stream.XMLStreamException;

import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;

import seo.spider.config.SpiderConfig;

import uk.co.mivotor.seospider.scheduler.AbstractScheduler;
import uk.co.mivotor.seospider.scheduler.LoadResult;
import uk.co.mivotor.seospider.scheduler.Task2;
import uk.co.mivotor.seospider.scheduler.TaskBatch;
import uk.co.mivotor.utils.files.FileUtils2;
import uk.co.mivotor.utils.utils.OperationResult;
import uk.co.mivotor.utils.utils.ProcessUtils;
import uk.co.mivotor.utils.utils.Result;
import uk.co.mivotor.utils.utils.ValidationResult;

public class LaunchdScheduler extends AbstractScheduler {

    private static final Logger log = LogManager.getLogger(LaunchdScheduler.class);

    /**
     * Null when the no-argument constructor is used; it is passed unchanged to PlistReader for
     * argument parsing.
     */
    private final SpiderConfig m_configuration;

    public LaunchdScheduler() {
        m_configuration = null;
    }

    public LaunchdScheduler(SpiderConfig configuration) {
        m_configuration = configuration;
    }

    @Override
    public Result<List<Task2>> listTasks() {
        List<Task2> tasks = new ArrayList<>();
        List<Pair<String, String>> errors = new ArrayList<>();

        // Matching is by name prefix alone, so any file with that prefix is treated as a task and
        // must parse as one.
        List<File> sfTaskFiles =
                FileUtils2.listFiles(new File(LaunchAgentPaths.directory),
                        file1 -> file1.getName().startsWith("uk.co.mivotor.seospider"));

        // A file that fails to parse does not stop the scan. Its name and message are collected,
        // and the tasks that did parse are still returned with an invalid result.
        for (File aFile : sfTaskFiles) {
            try {
                tasks.add(PlistReader.readTask(FileUtils2.readFile(aFile), m_configuration));
            } catch (Exception ex) {
                errors.add(new Pair<>(aFile.getName(), ex.getLocalizedMessage()));
            }
        }

        ValidationResult validationResult = ValidationResult.valid();

        if (!errors.isEmpty()) {
            log.error("Failed to get tasks: {}", errors);
            validationResult = ValidationResult.invalid("Problems loading tasks:\n" + joinPairs(errors));
        }

        return new Result<>(validationResult, tasks);
    }

    @Override
    public final Result<Task2> addTask(Task2 task, File execFile) {
        // The path comes from the task name, so adding a task with an existing name truncates and
        // overwrites that file.
        File file = new File(LaunchAgentPaths.plistPath(task));
        // Create the LaunchAgents directory if it doesn't exist yet
        if (!file.getParentFile().exists()) {
            //noinspection ResultOfMethodCallIgnored
            file.getParentFile().mkdirs();
        }
        OperationResult opResult;
        Task2 newTask = null;

        try (
                FileOutputStream fos = new FileOutputStream(file);
                OutputStreamWriter writer = new OutputStreamWriter(fos, StandardCharsets.UTF_8);
                BufferedWriter bw = new BufferedWriter(writer)
        ) {
            // The writer is flushed before launchctl runs so that load sees the complete file; the
            // streams close only at the end of the try block.
            PlistWriter.write(task, execFile, bw);
            bw.flush();

            // An enabled task is enabled and then loaded. A disabled task gets only a launchctl
            // disable for its label in the current user's gui domain, with no load.
            if (task.isEnabled()) {
                opResult = enableAgent(task);
            } else {
                opResult = ProcessUtils.runCommand(Arrays.asList("launchctl", "disable",
                        "gui/" + getOSXUserId() + "/" + PlistWriter.labelOf(task)));
            }

            // Reading the file back returns the task as the reader sees it, including its enabled
            // state from launchctl; if the read throws, newTask stays null.
            newTask = PlistReader.readTask(FileUtils2.readFile(file), m_configuration);
        } catch (IOException | XMLStreamException e) {
            log.error("Failed to addTask", e);
            opResult = OperationResult.failure(e.getLocalizedMessage());
        }

        ValidationResult result;
        // On any failure, from launchctl or from writing or reading, the new file is deleted so
        // listTasks will not find a half-created task. newTask can still be non-null when only
        // launchctl failed.
        if (!opResult.isSuccess()) {
            FileUtils2.deleteFile(new File(LaunchAgentPaths.plistPath(task)));
            result = ValidationResult.invalid(opResult.getError());
        } else {
            result = ValidationResult.valid();
        }

        return new Result<>(result, newTask);
    }

    @Override
    public final Result<Void> removeTask(Task2 task) {
        String plistPath = LaunchAgentPaths.plistPath(task);
        // unloadAgent deletes the file whatever launchctl returns, so this result reports only
        // whether the unload command succeeded.
        return Result.ofValidation(unloadAgent(plistPath).toResult());
    }

    @Override
    public LoadResult getState() {

        final File tasksDir = new File(LaunchAgentPaths.directory);
        // A directory that exists but cannot be read is reported as a failure; a missing directory
        // goes on to the scan.
        if (tasksDir.exists() && !tasksDir.canRead()) {
            return LoadResult.failure("Failed to list tasks: cannot read " + tasksDir.getAbsolutePath());
        }

        List<File> sfTaskFiles = FileUtils2.listFiles(tasksDir,
                file1 -> file1.getName().startsWith("uk.co.mivotor.seospider"));

        TaskBatch batch = new TaskBatch();
        // Parsing is only a check here. Valid tasks are left alone, and each file that fails to
        // parse is unloaded and deleted.
        for (File aFile : sfTaskFiles) {
            try {
                PlistReader.readTask(FileUtils2.readFile(aFile), m_configuration);
            } catch (Exception ex) {
                log.info("Deleting bad task {}: {}", aFile.getAbsolutePath(), ex.getLocalizedMessage());
                OperationResult operationResult = unloadAgent(aFile.getAbsolutePath());

                ValidationResult result = operationResult.toResult();
                // A successful removal is recorded by path with addName; a failed one with
                // addTask, pairing the path with the error message.
                if (result.isValid()) {
                    batch.addName(aFile.getAbsolutePath());
                } else {
                    batch.addTask(aFile.getAbsolutePath(), result.getMessage());
                }
            }
        }

        return batch.build();
    }

    /**
     * Enable runs first, and load runs only if enable succeeded; the first failing result is
     * returned.
     */
    private OperationResult enableAgent(Task2 newTask) {
        String uid = getOSXUserId();
        OperationResult result = ProcessUtils.runCommand(Arrays.asList("launchctl", "enable",
                "gui/" + uid + "/" + PlistWriter.labelOf(newTask)));

        if (result.isSuccess()) {
            result = ProcessUtils.runCommand(Arrays.asList("launchctl", "load", LaunchAgentPaths.plistPath(newTask)));
        }

        return result;
    }

    private static OperationResult unloadAgent(String plistPath) {
        // The file is deleted even when unload fails, so the bad agent leaves the disk either way.
        OperationResult opResult = ProcessUtils.runCommand(Arrays.asList("launchctl", "unload", plistPath));
        FileUtils2.forceDelete(plistPath);
        return opResult;
    }

    private static String getOSXUserId() {
        // The numeric user id, used to build the launchctl domain target "gui/<uid>".
        return String.valueOf(new UnixSystem().getUid());
    }
}
