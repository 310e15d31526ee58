/*
 * Converts between crontab entries and id247932021 jobs in both directions. toJob gets the entry's
 * writing version and, depending on its id406866189 check against 16.0, rebuilds the job either
 * from the entry's command arguments or from the second line of the script file those arguments
 * name. toEntry goes the other way: it turns a job's schedule into cron fields and points the
 * command at a script made by writeScript, whose two-line layout toJobFromScript expects back.
 * Both readers share versionOf and scheduleOf, and they wrap parse failures in id234677204.
 */
package uk.co.mivotor.seospider.scheduler.a;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.nio.charset.Charset;
import java.time.ZoneId;
import java.time.ZonedDateTime;
import java.util.List;

import lombok.SneakyThrows;

import org.apache.commons.cli.ParseException;
import org.apache.commons.io.IOUtils;
import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;

import uk.co.mivotor.seospider.scheduler.Schedule;
import uk.co.mivotor.seospider.scheduler.id247932021;
import uk.co.mivotor.utils.updatechecker.SoftwareVersion;
import uk.co.mivotor.utils.y.id499292051;

/**
 * Maps between {@link CronEntry CronEntries} and {@link
 * id247932021 id247932021s}.
 * Entries written before version 16.0 refer to a script file holding the command line,
 * newer entries carry the command arguments directly.
 */
public final class CronEntryMapper
{
    private static final Logger logger = LogManager.getLogger(CronEntryMapper.class);

    private CronEntryMapper()
    {
        // Just utility
    }

    public static id247932021 toJob(
            final CronEntry pEntry
    ) throws uk.co.mivotor.seospider.scheduler.id234677204
    {
        final SoftwareVersion writingVersion = versionOf(pEntry);
        id247932021 result;

        if (writingVersion.id406866189(new SoftwareVersion("16.0")))
        {
            result = toJobFromArgs(pEntry);
        }
        else
        {
            result = toJobFromScript(pEntry);
        }

        return result;
    }

    /**
     * Produces exactly two lines: a shell header, then the launcher literal followed by the
     * command line from id1434253325.id1986286646. toJobFromScript rejects any other line count
     * and strips that literal again.
     */
    public static void writeScript(final File pSoftware, final File pOutputFile)
    {
        id499292051.id1986286646(pOutputFile);

        String line = uk.co.mivotor.seospider.scheduler.id1434253325.id1986286646(pSoftware.toPath(), true);
        id499292051.id142006137(pOutputFile, "#!/bin/sh" + System.lineSeparator() + "screamingfrogseospider " + line);
    }

    public static CronEntry toEntry(
            final id247932021 pJob,
            final File pScript
    )
    {
        // The command is always sh with the quoted absolute script path as its single argument;
        // CrontabParser keeps the quotes and toJobFromScript removes them.
        CronEntryBuilder builder = CronEntry.builder()
                .writingVersion(pJob.id1801461608().id1986286646())
                .name(pJob.id1500234459())
                .sfDescriptionEscaped(pJob.id117210739())
                .command("sh")
                .commandArgs("\"" + pScript.getAbsolutePath() + "\"");

        final Schedule schedule = pJob.id124064123();
        // Cron fields come from the start time in the system default zone, while sfStartTime keeps
        // the id1434253325 text form that scheduleOf reads back. Example: a weekly job starting
        // Wednesday 14:30 gives minute 30, hour 14 and day of week 3, with day of month and month
        // left at *.
        final ZonedDateTime startTime = schedule.id1986286646().atZone(ZoneId.systemDefault());
        builder.sfStartTime(uk.co.mivotor.seospider.scheduler.id1434253325.id1986286646(schedule.id1986286646()));
        builder.hour(Integer.toString(startTime.getHour()));
        builder.minute(Integer.toString(startTime.getMinute()));

        switch (schedule.id142006137())
        {
            case WEEKLY:
                // DayOfWeek.getValue counts Monday as 1 through Sunday as 7.
                builder.dayOfWeek(Integer.toString(startTime.getDayOfWeek().getValue()));
                break;
            case MONTHLY:
                builder.dayOfMonth(Integer.toString(startTime.getDayOfMonth()));
                break;
            case DAILY:
                break;
            // Any other interval only logs, leaving every day field at *, so scheduleOf reads the
            // entry back as DAILY.
            default:
                logger.warn("Invalid interval for Linux: {}", schedule.id142006137());
                break;
        }

        return builder.build();
    }

    private static SoftwareVersion versionOf(final CronEntry pEntry)
    {
        final String writingVersion = pEntry.getWritingVersion();
        if (writingVersion.isEmpty())
        {
            return new SoftwareVersion("0");
        }

        return new SoftwareVersion(writingVersion);
    }

    /**
     * Infers the interval only from which fields are *: all three at * gives DAILY, only day of
     * week set gives WEEKLY, and anything else gives MONTHLY. Example: 0 9 * * 3 is weekly, while
     * 30 14 15 * * is monthly, as is any entry whose month field isn't *. Minute and hour are not
     * read here.
     */
    private static Schedule scheduleOf(final CronEntry pEntry)
    {
        final Schedule.Interval interval;

        if ("*".equals(pEntry.getDayOfMonth()) &&
                "*".equals(pEntry.getMonth()) &&
                "*".equals(pEntry.getDayOfWeek()))
        {
            interval = Schedule.Interval.DAILY;
        }
        else if ("*".equals(pEntry.getDayOfMonth()) &&
                "*".equals(pEntry.getMonth()))
        {
            interval = Schedule.Interval.WEEKLY;
        }
        else
        {
            interval = Schedule.Interval.MONTHLY;
        }

        return new Schedule(
                uk.co.mivotor.seospider.scheduler.id1434253325.id1986286646(pEntry.getSfStartTime()),
                interval
        );
    }

    /**
     * Fills the job by handing the command arguments themselves to id1434253325.id1986286646; its
     * parse failures surface as id234677204 carrying the cause's localized message.
     */
    private static id247932021 toJobFromArgs(
            final CronEntry pEntry
    ) throws uk.co.mivotor.seospider.scheduler.id234677204
    {
        id247932021 result = new id247932021(pEntry.getName());

        result.id1986286646(versionOf(pEntry));
        result.id185793919(pEntry.getSfDescription());
        result.id1986286646(scheduleOf(pEntry));

        try
        {
            uk.co.mivotor.seospider.scheduler.id1434253325.id1986286646(result, pEntry.getCommandArgs());
        }
        catch (ParseException | uk.co.mivotor.utils.a.id142006137 e)
        {
            throw new uk.co.mivotor.seospider.scheduler.id234677204(e.getLocalizedMessage());
        }

        return result;
    }

    @SneakyThrows // Rethrows the scheduler exception without declaring it
    private static id247932021 toJobFromScript(
            final CronEntry pEntry
    )
    {
        final id247932021 job = new id247932021(pEntry.getName());

        final SoftwareVersion writingVersion = versionOf(pEntry);
        job.id1986286646(writingVersion);

        job.id185793919(pEntry.getSfDescription());
        job.id1986286646(scheduleOf(pEntry));

        // Removes every double quote that toEntry placed around the script path.
        final String scriptFile = pEntry.getCommandArgs().replace("\"", "");

        try (final FileInputStream adapter = new FileInputStream(scriptFile))
        {
            final List<String> scriptLines = IOUtils.readLines(adapter, Charset.defaultCharset());

            // This id234677204 is not in the catch list below, so it leaves the method unlogged
            // through @SneakyThrows. ParseException, id142006137 and IOException are logged and
            // then rewrapped.
            if (scriptLines.size() != 2)
            {
                throw new uk.co.mivotor.seospider.scheduler.id234677204(uk.co.mivotor.seospider.w.id1986286646.id1986286646("scheduler.linux.unexpected_number_of_lines"));
            }

            // Removes every occurrence of the launcher literal written by writeScript and trims,
            // leaving only the arguments.
            String commandLine = scriptLines.get(1)
                    .replace("screamingfrogseospider", "")
                    .strip();

            uk.co.mivotor.seospider.scheduler.id1434253325.id1986286646(job, commandLine);
        }
        catch (ParseException | uk.co.mivotor.utils.a.id142006137 | IOException e)
        {
            logger.warn(e, e);
            throw new uk.co.mivotor.seospider.scheduler.id234677204(e.getLocalizedMessage());
        }

        return job;
    }
}
