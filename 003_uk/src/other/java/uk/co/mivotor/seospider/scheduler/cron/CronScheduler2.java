/*
 * Schedules crawl tasks through the user's crontab. Each change follows the same steps: read the
 * whole crontab, edit its text with CrontabUtils, write the result to a temporary file and install
 * that file with the crontab command. Installing a file replaces the user's entire crontab, so
 * reading it first is what keeps unrelated entries. CronTasks converts between CronEntry and Task2
 * and writes the script each entry runs. Errors come back in the Result's BooleanWithReason rather
 * than as exceptions.
 */
package uk.co.mivotor.seospider.scheduler.cron;

import java.io.File;
import java.io.IOException;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.UUID;
import java.util.stream.Collectors;

import javafx.util.Pair;

import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;

import seo.spider.config.SpiderConfig;

import uk.co.mivotor.seospider.scheduler.AbstractScheduler;
import uk.co.mivotor.seospider.scheduler.ScheduleException;
import uk.co.mivotor.seospider.scheduler.Task2;
import uk.co.mivotor.utils.updatechecker.SoftwareVersion;
import uk.co.mivotor.utils.utils.ProcessUtils;
import uk.co.mivotor.utils.utils.OperationResult;
import uk.co.mivotor.utils.utils.Result;
import uk.co.mivotor.utils.utils.BooleanWithReason;
import uk.co.mivotor.utils.files.FileUtils2;

public class CronScheduler2 extends AbstractScheduler {

    /**
     * Logging for the application.
     */
    private static final Logger LOG = LogManager.getLogger(CronScheduler2.class);

    /**
     * Passed to CronTasks.toTask; the no-argument constructor leaves it null.
     */
    private final SpiderConfig config;

    public CronScheduler2(SpiderConfig spiderConfig) {
        this.config = spiderConfig;
    }

    public CronScheduler2() {
        this.config = null;
    }

    @Override
    public Result<List<Task2>> listAll() {

        OperationResult opCron = CrontabUtils.readCrontab();
        BooleanWithReason v = opCron.toResult();

        List<Task2> tasks = new ArrayList<>();

        // When the crontab cannot be read, the read's own failure reason is returned with an empty
        // task list.
        if (opCron.isSuccess()) {
            String currentCrontab = opCron.getResult();

            List<CronEntry> jobs = new CrontabUtils().parseEntries(currentCrontab);
            List<Pair<CronEntry, Exception>> jobErrors = new ArrayList<>();
            // An entry that fails to convert is collected with its exception instead of aborting,
            // so the remaining tasks are still returned.
            for (CronEntry job : jobs) {
                try {
                    tasks.add(CronTasks.toTask(job, config));

                } catch (Exception e) {
                    jobErrors.add(new Pair<>(job, e));
                }
            }

            if (!jobErrors.isEmpty()) {
                LOG.error("Failed to get tasks: {}", jobErrors);
                // Each failed entry is identified by its command, one per line after the heading.
                v = BooleanWithReason.createFalse(
                        "Problems loading tasks:\n" + jobErrors.stream()
                                .map(pair -> pair.getKey().getCommand() + ": " + pair.getValue().getLocalizedMessage())
                                .collect(Collectors.joining("\n"))
                );
            }
        }

        return new Result<>(v, tasks);
    }

    @Override
    public final Result<Task2> addTask(Task2 task, File script) {

        OperationResult result = CrontabUtils.readCrontab();
        BooleanWithReason v = result.toResult();

        Task2 added = null;
        if (result.isSuccess()) {
            String currentCrontab = result.getResult();

            try {
                // Scripts are kept under a scheduler folder in the user directory, and
                // ensureDirectory creates that folder before a per-task path is chosen.
                File targetDir = defaultProvider.getUserDirectory().resolve("scheduler").toFile();
                FileUtils2.ensureDirectory(targetDir.getAbsolutePath());

                // A random UUID gives each task its own script location, and the loop draws a new
                // one if that path already exists.
                targetDir = new File(targetDir, "screamingfrogseospider_" + UUID.randomUUID());
                while (targetDir.exists()) {
                    targetDir = new File(targetDir, "screamingfrogseospider_" + UUID.randomUUID());
                }

                CronTasks.writeScript(script, targetDir);
                CronEntry e = CronTasks.cronEntryFor(task, targetDir);

                // The new entry is appended to the text just read, so existing entries are carried
                // into the installed crontab.
                String updatedCrontab = new CrontabUtils().appendEntry(e, currentCrontab);

                File tmp = Files.createTempFile(defaultProvider.getTempDirectory(), "crontab", "").toFile();
                FileUtils2.writeFile(tmp, updatedCrontab);

                OperationResult updated = ProcessUtils.runCommand(Arrays.asList("crontab", tmp.getAbsolutePath()));

                // The returned task is built only after the install succeeds, so added stays null
                // on every failure path.
                if (!updated.isSuccess()) {
                    v = BooleanWithReason.createFalse(updated.getError());
                } else {
                    added = CronTasks.toTask(e, config);
                }
            } catch (IOException | ScheduleException e) {
                LOG.warn(e, e);
                v = BooleanWithReason.createFalse(e.getLocalizedMessage());
            }
        }
        return new Result<>(v, added);
    }

    @Override
    public final Result<Void> removeTask(Task2 task) {

        // Reads the current crontab by running crontab -l directly.
        OperationResult result = ProcessUtils.runCommand(Arrays.asList("crontab", "-l"));
        BooleanWithReason v = result.toResult();
        if (result.isSuccess()) {
            String currentCrontab = result.getResult();
            CrontabUtils parser = new CrontabUtils();
            List<CronEntry> entries = parser.parseEntries(currentCrontab);

            // Only the first entry whose command equals the task name is selected; toRemove stays
            // null when none matches.
            CronEntry toRemove =
                    entries.stream()
                            .filter(cronEntry -> cronEntry.getCommand().equals(task.getName()))
                            .findFirst()
                            .orElse(null);

            if (toRemove != null) {
                // For entries whose recorded version is not below 16.0, an associated file is
                // deleted before the entry is dropped; older entries skip this step.
                SoftwareVersion taskVersion = new SoftwareVersion(toRemove.getSfStartTime());

                if (!taskVersion.isLowerBaseThan(new SoftwareVersion("16.0"))) {
                    String filePath = toRemove.getDayOfWeek().replace("\"", "");
                    File toDelete = new File(filePath);
                    FileUtils2.deleteIfExists(toDelete);
                }
            }

            // The crontab is rebuilt and reinstalled even when no entry matched.
            String updatedCrontab = new CrontabUtils().withoutEntry(toRemove, currentCrontab);

            try {
                File tmp = Files.createTempFile(defaultProvider.getTempDirectory(), "cronTab", "").toFile();
                FileUtils2.writeFile(tmp, updatedCrontab);

                OperationResult updateResult = ProcessUtils.runCommand(Arrays.asList("crontab", tmp.getAbsolutePath()));
                if (!updateResult.isSuccess()) {
                    v = BooleanWithReason.createFalse(updateResult.getError());
                }
            } catch (IOException e) {
                LOG.warn(e, e);
                v = BooleanWithReason.createFalse(e.getLocalizedMessage());
            }
        }
        return Result.of(v);
    }
}
