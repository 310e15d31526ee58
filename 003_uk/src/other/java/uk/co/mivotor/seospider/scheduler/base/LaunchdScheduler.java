/*
 * Schedules crawl tasks on macOS through launchd. Each task is stored as a property-list file in
 * the launch agents directory and is turned on or off with launchctl. listAll rebuilds tasks by
 * reading each matching plist back through PlistReader. addTask writes a plist with PlistWriter,
 * loads it and reads it back, and removeTask unloads and deletes it. Both addTask and removeTask
 * take the file location from LaunchAgentPaths.plistPath(task), and failures are reported through
 * the BooleanWithReason inside the returned Result rather than thrown.
 */
package uk.co.mivotor.seospider.scheduler.base;

import java.io.BufferedWriter;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStreamWriter;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.stream.Collectors;

import javafx.util.Pair;

import javax.xml.stream.XMLStreamException;

import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;

import seo.spider.config.SpiderConfig;

import uk.co.mivotor.seospider.scheduler.AbstractScheduler;
import uk.co.mivotor.seospider.scheduler.Task2;
import uk.co.mivotor.utils.utils.ProcessUtils;
import uk.co.mivotor.utils.utils.OperationResult;
import uk.co.mivotor.utils.utils.Result;
import uk.co.mivotor.utils.utils.BooleanWithReason;
import uk.co.mivotor.utils.files.FileUtils2;
import uk.co.mivotor.seospider.scheduler.launchd.LaunchAgentPaths;
import uk.co.mivotor.seospider.scheduler.launchd.PlistReader;
import uk.co.mivotor.seospider.scheduler.launchd.PlistWriter;

public class LaunchdScheduler extends AbstractScheduler {

    /**
     * Logging for the application.
     */
    private static final Logger LOG = LogManager.getLogger(LaunchdScheduler.class);

    /**
     * Passed to PlistReader.readTask on every read; the no-argument constructor leaves it null,
     * and that null is passed on unchanged.
     */
    private final SpiderConfig config;

    public LaunchdScheduler(SpiderConfig spiderConfig) {
        this.config = spiderConfig;
    }

    public LaunchdScheduler() {
        this.config = null;
    }

    @Override
    public Result<List<Task2>> listAll() {

        // Only files whose names start with the application's package prefix are read, so other
        // launch agents in the same directory are ignored.
        List<File> jobFiles = FileUtils2.listFiles(
                new File(LaunchAgentPaths.directory),
                f -> f.getName().startsWith("uk.co.mivotor.seospider")
        );

        List<Task2> tasks = new ArrayList<>();
        List<Pair<File, Exception>> jobErrors = new ArrayList<>();
        // A file that fails to read or parse is recorded and skipped, so one broken plist does not
        // hide the others.
        for (File file : jobFiles) {
            try {
                String contents = FileUtils2.readFile(file);
                Task2 task = PlistReader.readTask(contents, config);
                tasks.add(task);
            } catch (Exception e) {
                jobErrors.add(new Pair<>(file, e));
            }
        }

        BooleanWithReason v = BooleanWithReason.createTrue();
        // Partial results are still returned: if there are two plists and one fails, the Result
        // holds one task plus a false reason naming the bad file and its message.
        if (!jobErrors.isEmpty()) {
            LOG.error("Failed to get tasks: " + jobErrors);
            v = BooleanWithReason.createFalse(
                    "Problems loading tasks:\n" + jobErrors.stream()
                            .map(pair -> pair.getKey().getName() + ": " + pair.getValue().getLocalizedMessage())
                            .collect(Collectors.joining("\n"))
            );
        }

        return new Result<>(v, tasks);
    }

    @Override
    public final Result<Task2> addTask(Task2 task, File executeScript) {

        File plistOutput = new File(LaunchAgentPaths.plistPath(task));
        // The launch agents directory may not exist yet, so it and any missing parents are created
        // before the output stream is opened.
        if (!plistOutput.getParentFile().exists()) {
            plistOutput.getParentFile().mkdirs();
        }

        Task2 added = null;
        OperationResult result;
        try (FileOutputStream fos = new FileOutputStream(plistOutput);
             OutputStreamWriter ou = new OutputStreamWriter(fos, StandardCharsets.UTF_8);
             BufferedWriter bw = new BufferedWriter(ou)) {

            PlistWriter.write(task, executeScript, bw);
            // The writer is flushed before launchctl load so that the plist is complete on disk
            // when launchd reads it.
            bw.flush();

            result = ProcessUtils.runCommand(Arrays.asList(
                    "launchctl",
                    "load",
                    LaunchAgentPaths.plistPath(task)
            ));
            // The returned task is read back from the written plist rather than taken from the
            // argument, so it reflects the file launchd loaded; this read also runs when the load
            // command reported failure.
            String contents = FileUtils2.readFile(plistOutput);
            added = PlistReader.readTask(contents, config);

        } catch (IOException | XMLStreamException e) {
            LOG.error("Failed to addTask" + e, e);
            result = OperationResult.failure(e.getLocalizedMessage());
        }
        BooleanWithReason v;
        if (result.isSuccess()) {
            v = BooleanWithReason.createTrue();
        } else {
            // On failure the plist is deleted so that a half-registered task does not appear in
            // listAll later.
            FileUtils2.forceDelete(LaunchAgentPaths.plistPath(task));
            v = BooleanWithReason.createFalse(result.getError());
        }

        return new Result<>(v, added);
    }

    @Override
    public final Result<Void> removeTask(Task2 task) {

        OperationResult result = ProcessUtils.runCommand(Arrays.asList(
                "launchctl",
                "unload",
                LaunchAgentPaths.plistPath(task)
        ));

        // The plist is deleted whether or not unload succeeded; only the unload outcome decides
        // the returned result.
        FileUtils2.forceDelete(LaunchAgentPaths.plistPath(task));

        BooleanWithReason v = result.toResult();
        return Result.of(v);
    }
}
