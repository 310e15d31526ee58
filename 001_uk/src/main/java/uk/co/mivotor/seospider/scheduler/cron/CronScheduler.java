package uk.co.mivotor.seospider.scheduler.cron;

import java.io.File;
import java.io.IOException;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.UUID;

import javafx.util.Pair;

import javax.annotation.Nonnull;

import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;

import seo.spider.config.SpiderConfig;

import uk.co.mivotor.seospider.scheduler.AbstractScheduler;
import uk.co.mivotor.seospider.scheduler.LoadResult;
import uk.co.mivotor.seospider.scheduler.SchedulerException;
import uk.co.mivotor.seospider.scheduler.Task2;
import uk.co.mivotor.seospider.scheduler.TaskBatch;
import uk.co.mivotor.utils.files.FileUtils2;
import uk.co.mivotor.utils.updatechecker.SoftwareVersion;
import uk.co.mivotor.utils.utils.OperationResult;
import uk.co.mivotor.utils.utils.ProcessUtils;
import uk.co.mivotor.utils.utils.Result;
import uk.co.mivotor.utils.utils.ValidationResult;

public class CronScheduler extends AbstractScheduler {

    private static final Logger log = LogManager.getLogger(CronScheduler.class);

    private final SpiderConfig config;

    /**
     * Leaves config null, and it is passed on as is to CronTasks.toTask.
     */
    public CronScheduler() {
        config = null;
    }

    public CronScheduler(SpiderConfig config) {
        this.config = config;
    }

    /**
     * Entries that fail conversion do not stop the listing: the valid tasks are still returned,
     * while the status turns invalid and lists each failed name with its message. If reading the
     * crontab fails, its error comes back with an empty list.
     */
    @Override
    public Result<List<Task2>> listTasks() {
        final OperationResult op = CrontabUtils.readCrontab();
        var status = op.toResult();
        final List<Task2> tasks = new ArrayList<>();
        if (op.isSuccess()) {
            final String crontab = op.getResult();
            final List<CronEntry> entries = CrontabUtils.parseEntries(crontab);
            List<Pair<String, String>> errors = new ArrayList<>();
            for (CronEntry e : entries) {
                try {
                    final Task2 task = CronTasks.toTask(e, config);
                    tasks.add(task);
                } catch (Exception ex) {
                    errors.add(new Pair<>(e.getName(), ex.getLocalizedMessage()));
                }
            }
            if (!errors.isEmpty()) {
                log.error("Failed to get tasks: {}", errors);
                status = ValidationResult.invalid("Problems loading tasks:\n" + joinPairs(errors));
            }
        }
        return new Result<>(status, tasks);
    }

    @Override
    public final Result<Task2> addTask(final Task2 task, File apkFile) {
        final OperationResult op0 = CrontabUtils.readCrontab();
        var status = op0.toResult();
        Task2 added = null;
        if (op0.isSuccess()) {
            final String crontab = op0.getResult();
            try {
                File scriptDir = defaultProvider.getProductDir().resolve("scheduler").toFile();
                FileUtils2.ensureDirectory(scriptDir.getAbsolutePath());
                // The file name contains "screamingfrogseospider", which is what makes the
                // schedule line count as managed in CrontabUtils.isManagedLine, since the command
                // itself is only sh.
                File script = new File(scriptDir, "screamingfrogseospider_" + UUID.randomUUID());
                while (script.exists()) {
                    script = new File(script, "screamingfrogseospider_" + UUID.randomUUID());
                }
                // The script is written first because the entry built next uses its path as the
                // command argument.
                CronTasks.writeScript(apkFile, script);

                final CronEntry entry = CronTasks.toCronEntry(task, script);
                final String newCrontab = CrontabUtils.appendEntry(entry, crontab);

                // The installed file replaces the whole crontab, so newCrontab must carry every
                // existing line, which appendEntry keeps.
                File tempCrontabFile = Files.createTempFile(defaultProvider.getTempDir(), "crontab", "").toFile();
                FileUtils2.writeFile(tempCrontabFile, newCrontab);

                final OperationResult op = ProcessUtils.runCommand(Arrays.asList("crontab", tempCrontabFile.getAbsolutePath()));
                if (!op.isSuccess()) {
                    status = ValidationResult.invalid(op.getError());
                } else {
                    // The returned task is rebuilt from the entry, which reads back the script
                    // just written.
                    added = CronTasks.toTask(entry, config);
                }
            } catch (IOException | SchedulerException e) {
                log.warn(e, e);
                status = ValidationResult.invalid(e.getLocalizedMessage());
            }
        }
        return new Result<>(status, added);
    }


    @Override
    public final Result<Void> removeTask(final Task2 taskName) {
        var status = removeTaskNamed(taskName.getName());
        return Result.ofValidation(status);
    }

    @Override
    public LoadResult getState() {

        final OperationResult op = CrontabUtils.readCrontab();
        if (!op.isSuccess()) {
            return LoadResult.failure("Failed to list tasks");
        }
        String crontab = op.getResult();
        final List<CronEntry> entries = CrontabUtils.parseEntries(crontab);
        TaskBatch batch = new TaskBatch();
        for (CronEntry e : entries) {
            try {
                CronTasks.toTask(e, config);
            } catch (Exception ex) {
                log.info("Deleting bad task {}: {}", e.getName(), ex.getLocalizedMessage());
                final ValidationResult status = removeTaskNamed(e.getName());
                if (status.isValid()) {
                    batch.addName(e.getName());
                } else {
                    batch.addTask(e.getName(), status.getMessage());
                }
            }
        }
        return batch.build();
    }

    /**
     * Finds the first entry with the given name and deletes its script. It then reinstalls the
     * crontab without every entry equal to that entry.
     */
    private ValidationResult removeTaskNamed(@Nonnull String taskName) {
        final OperationResult op = CrontabUtils.readCrontab();
        var status = op.toResult();
        if (op.isSuccess()) {
            final String crontab = op.getResult();
            final List<CronEntry> entries = CrontabUtils.parseEntries(crontab);
            final CronEntry entry = entries.stream()
                    .filter(it -> it.getName().equals(taskName))
                    .findFirst().orElse(null);
            if (entry != null) {
                final SoftwareVersion v = new SoftwareVersion(entry.getWritingVersion());
                // Entries written before 16.0 carry their arguments inline and have no script
                // file; for later ones, the quoted script path is the argument.
                if (!v.isLowerBaseThan(new SoftwareVersion("16.0"))) {
                    File scriptToDelete = new File(entry.getCommandArgs().replace("\"", ""));
                    FileUtils2.deleteFile(scriptToDelete);
                }
            }

            // When no entry matched, entry is null and equals keeps every entry. The crontab is
            // still rewritten, with the managed entries regenerated after the unmanaged lines.
            final String newCrontab = CrontabUtils.withoutEntry(entry, crontab);

            try {
                File tempCrontabFile = Files.createTempFile(defaultProvider.getTempDir(), "cronTab", "").toFile();
                FileUtils2.writeFile(tempCrontabFile, newCrontab);

                final OperationResult op2 = ProcessUtils.runCommand(Arrays.asList("crontab", tempCrontabFile.getAbsolutePath()));

                if (!op2.isSuccess()) {
                    status = ValidationResult.invalid(op2.getError());
                }
            } catch (IOException e) {
                log.warn("Error deleting Linux task", e);
                status = ValidationResult.invalid(e.getLocalizedMessage());
            }

        }
        return status;
    }

}
