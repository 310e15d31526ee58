package uk.co.mivotor.seospider.scheduler.a;

import java.io.File;
import java.io.IOException;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.UUID;
import java.util.concurrent.atomic.AtomicReference;
import java.util.stream.Collectors;

import javafx.util.Pair;

import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;

import uk.co.mivotor.seospider.scheduler.id247932021;
import uk.co.mivotor.utils.updatechecker.SoftwareVersion;
import uk.co.mivotor.utils.utils.id1114862765;
import uk.co.mivotor.utils.utils.id1922569416;
import uk.co.mivotor.utils.utils.id284993349;
import uk.co.mivotor.utils.utils.id475717657;
import uk.co.mivotor.utils.y.id499292051;

public class CrontabScheduler extends uk.co.mivotor.seospider.scheduler.id1986286646
{
    private static final Logger logger = LogManager.getLogger(CrontabScheduler.class);

    /**
     * A bad entry doesn't hide the rest: each failing conversion is collected and skipped, and if
     * any fail, the status becomes one message with a name: reason line per failure. Example:
     * entries A and B, where B throws bad args, return A's job and Problems loading tasks:
     * followed by B: bad args.
     */
    @Override
    public id1922569416<List<id247932021>> id1986286646()
    {
        final id1114862765 crontabResult = CrontabParser.readCrontab();
        id284993349 operationStatus = crontabResult.id1986286646();
        final List<id247932021> jobList = new ArrayList<>();

        if (crontabResult.id142006137())
        {
            final String crontab = crontabResult.id406866189();

            final CrontabParser parser = new CrontabParser();
            final List<CronEntry> entries = parser.parse(crontab);
            final List<Pair<CronEntry, Exception>> exceptions = new ArrayList<>();

            for (final CronEntry entry : entries)
            {
                try
                {
                    jobList.add(CronEntryMapper.toJob(entry));
                }
                catch (Exception e)
                {
                    exceptions.add(new Pair<>(entry, e));
                }
            }

            if (!exceptions.isEmpty())
            {
                logger.error("Failed to get tasks: {}", exceptions);
                operationStatus = id284993349.id142006137("Problems loading tasks:\n" +
                        exceptions.stream()
                                .map(pair -> pair.getKey().getName() + ": " + pair.getValue().getLocalizedMessage())
                                .collect(Collectors.joining("\n"))
                );
            }
        }

        return new id1922569416<>(operationStatus, jobList);
    }

    /**
     * Writes a launcher script with a random UUID name, appends the entry built by toEntry and
     * installs the result. On success the returned job is toJob of the entry just written, so it
     * reflects the stored form. On any failure the job stays null and the status carries the
     * message.
     */
    @Override
    public final id1922569416<id247932021> id142006137(
            final id247932021 pJob,
            final File pCommand
    )
    {
        final id1114862765 crontabResult = CrontabParser.readCrontab();
        final AtomicReference<id284993349> operationStatus = new AtomicReference<>(crontabResult.id1986286646());
        final AtomicReference<id247932021> job = new AtomicReference<>(null);

        if (crontabResult.id142006137())
        {
            final String crontab = crontabResult.id406866189();
            try
            {
                final File schedulerDir = id1986286646_2.id142006137().resolve("scheduler").toFile();
                id499292051.id142006137(schedulerDir.getAbsolutePath());

                File scheduleScript = new File(schedulerDir, "screamingfrogseospider_" + UUID.randomUUID().toString());
                while (scheduleScript.exists())
                {
                    scheduleScript = new File(scheduleScript, "screamingfrogseospider_" + UUID.randomUUID().toString());
                }

                CronEntryMapper.writeScript(pCommand, scheduleScript);

                final CronEntry entry = CronEntryMapper.toEntry(pJob, scheduleScript);
                final String updatedCrontab = new CrontabParser().appendEntry(entry, crontab);

                // crontab installs from a file, so the new text is written to a temp file in
                // id1986286646_2.id185793919() first; if that write throws, crontab is never run.
                final File tempFile = Files.createTempFile(id1986286646_2.id185793919(), "crontab", "").toFile();
                id499292051.id142006137(tempFile, updatedCrontab);

                final id1114862765 crontabEdit = id475717657.id1986286646(Arrays.asList("crontab", tempFile.getAbsolutePath()));

                // A failed install reports through id185793919, which becomes the status.
                if (!crontabEdit.id142006137())
                {
                    operationStatus.set(id284993349.id142006137(crontabEdit.id185793919()));
                }
                else
                {
                    job.set(CronEntryMapper.toJob(entry));
                }
            }
            catch (IOException | uk.co.mivotor.seospider.scheduler.id234677204 e)
            {
                logger.warn(e, e);
                operationStatus.set(id284993349.id142006137(e.getLocalizedMessage()));
            }
        }

        return new id1922569416<>(operationStatus.get(), job.get());
    }

    /**
     * Removes the first entry whose name equals the job's id1500234459. Unlike the other two
     * operations, it runs crontab -l directly instead of through readCrontab, so only the raw
     * result's id142006137 check decides whether anything happens.
     */
    @Override
    public final id1922569416<Void> id1986286646(
            final id247932021 pJob
    )
    {
        final id1114862765 crontabResult = id475717657.id1986286646(Arrays.asList("crontab", "-l"));
        final AtomicReference<id284993349> operationStatus = new AtomicReference<>(crontabResult.id1986286646());

        if (crontabResult.id142006137())
        {
            final String crontab = crontabResult.id406866189();

            final CrontabParser parser = new CrontabParser();
            final List<CronEntry> entries = parser.parse(crontab);

            final CronEntry entryToRemove = entries
                    .stream()
                    .filter(entry -> entry.getName().equals(pJob.id1500234459()))
                    .findFirst()
                    .orElse(null);

            if (entryToRemove != null)
            {
                final SoftwareVersion writingVersion = new SoftwareVersion(entryToRemove.getWritingVersion());

                // Entries that don't pass the 16.0 check point at a script file, so the unquoted
                // path from their arguments is handed to id499292051.id406866189 before the
                // crontab line goes.
                if (!writingVersion.id406866189(new SoftwareVersion("16.0")))
                {
                    final File scriptToRemove = new File(entryToRemove.getCommandArgs().replace("\"", ""));
                    id499292051.id406866189(scriptToRemove);
                }
            }

            final CrontabParser crontabParser = new CrontabParser();
            // Drops every entry equal to the one found and rewrites the rest. When no name
            // matched, nothing is dropped, but the crontab is still rebuilt and reinstalled.
            final String updatedCrontab = crontabParser.withoutEntry(entryToRemove, crontab);

            try
            {
                final File tempFile = Files.createTempFile(id1986286646_2.id185793919(), "cronTab", "").toFile();
                id499292051.id142006137(tempFile, updatedCrontab);

                final id1114862765 crontabEdit = id475717657.id1986286646(Arrays.asList("crontab", tempFile.getAbsolutePath()));

                if (!crontabEdit.id142006137())
                {
                    operationStatus.set(id284993349.id142006137(crontabEdit.id185793919()));
                }
            }
            catch (IOException e)
            {
                logger.warn(e, e);
                operationStatus.set(id284993349.id142006137(e.getLocalizedMessage()));
            }
        }

        return id1922569416.id1986286646(operationStatus.get());
    }
}
