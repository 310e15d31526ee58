/*
 * Converts between scheduled crawl tasks and cron entries. toCronEntry builds an entry whose
 * command runs a shell script through sh, and writeScript writes that two-line script from a saved
 * task file. toTask reverses this, choosing by the entry's writing version whether the crawl
 * arguments sit in the entry's own command line or in the script it points to. Both read paths
 * share versionOf and scheduleOf, which rebuild the version and schedule from entry fields before
 * the arguments are applied to the new task.
 */
package uk.co.mivotor.seospider.scheduler.cron;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.nio.charset.Charset;
import java.time.ZoneId;

import org.apache.commons.cli.ParseException;
import org.apache.commons.io.IOUtils;
import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;

import seo.spider.config.SpiderConfig;

import uk.co.mivotor.seospider.messages.Messages;
import uk.co.mivotor.seospider.scheduler.CliOptionMapper;
import uk.co.mivotor.seospider.scheduler.Schedule;
import uk.co.mivotor.seospider.scheduler.ScheduleException;
import uk.co.mivotor.seospider.scheduler.Task2;
import uk.co.mivotor.utils.exceptions.MessageException;
import uk.co.mivotor.utils.file.FileUtils2;
import uk.co.mivotor.utils.updatechecker.SoftwareVersion;

/**
 * Transforms tasks into cron entries and vice versa. Depending on the cron entry used to
 * create a task, the resulting task may be different.
 *
 * The class accepts both cron entries of the format:
 * min hour dayOfMonth month dayOfWeek script
 * which delegate all running and configuration data to a shell file that is run from cron,
 * as well as cron entries that run the whole program, including all configuration arguments
 * in a single line:
 * min hour dayOfMonth month dayOfWeek screamingfrogseospider args...
 */
public final class CronEntryFactory {

    private static final Logger LOG = LogManager.getLogger(CronEntryFactory.class);

    private CronEntryFactory() {
    }

    /**
     * An empty version counts as "0", so such entries and any older than 16.0 are read as inline
     * commands; 16.0 and later are read as script references.
     */
    public static Task2 toTask(CronEntry entry, SpiderConfig config) throws ScheduleException {
        if (versionOf(entry).isOlderThan(new SoftwareVersion("16.0"))) {
            return taskFromCommand(entry, config);
        } else {
            return taskFromScript(entry, config);
        }
    }

    public static void writeScript(File task, File scriptDestination) {
        FileUtils2.prepareForWrite(scriptDestination);
        var commandLine = CliOptionMapper.buildCommandLine(task.toPath(), true);
        // The layout written here, a shebang line then one command line, is exactly what
        // taskFromScript expects: two lines, with the arguments on the second.
        FileUtils2.writeString(scriptDestination, "#!/bin/sh" + System.lineSeparator() + "screamingfrogseospider " + commandLine);
    }

    public static CronEntry toCronEntry(Task2 task, File taskFile) {
        // The script path is wrapped in double quotes so a path with spaces stays one argument;
        // taskFromScript strips the quotes again when reading.
        var builder = CronEntry.builder().writingVersion(task.getWritingVersion().getVersionString()).name(task.getName()).escapedDescription(task.getDescription()).command("sh").arguments("\"" + taskFile.getAbsolutePath() + "\"");

        var schedule = task.getSchedule();
        var start = schedule.getStart();
        // Hour, minute and weekday come from the start instant in the system default zone, so the
        // same task can yield different fields on machines set to different zones.
        var dateTime = start.atZone(ZoneId.systemDefault());

        builder.startTime(CliOptionMapper.formatInstant(start)).hour(Integer.toString(dateTime.getHour())).minute(Integer.toString(dateTime.getMinute()));
        switch (schedule.getInterval()) {
            case DAILY:
                break;
            case WEEKLY:
                // DayOfWeek values run from 1 for Monday to 7 for Sunday; a start on a Wednesday
                // at 14:05 local time gives hour 14, minute 5 and day of week 3.
                builder.dayOfWeek(Integer.toString(dateTime.getDayOfWeek().getValue()));
                break;
            case MONTHLY:
                builder.dayOfMonth(Integer.toString(dateTime.getDayOfMonth()));
                break;
            default:
                // For any other interval no day field is set, so only hour and minute carry
                // schedule data.
                LOG.warn("Invalid interval for Linux: {}", schedule.getInterval());
                break;
        }
        return builder.build();
    }

    private static SoftwareVersion versionOf(CronEntry entry) {
        var value = entry.getWritingVersion();
        if (value.isEmpty()) {
            return new SoftwareVersion("0");
        } else {
            return new SoftwareVersion(value);
        }
    }

    private static Schedule scheduleOf(CronEntry entry) {
        Schedule.Interval interval;
        // The interval is inferred from wildcards: all three "*" means daily, a set weekday with
        // "*" day of month and month means weekly, and any other pattern becomes monthly. The
        // start moment itself comes from the stored start time, not from the minute and hour
        // fields.
        if ("*".equals(entry.getDayOfMonth()) && "*".equals(entry.getMonth()) && "*".equals(entry.getDayOfWeek())) {
            interval = Schedule.Interval.DAILY;
        } else if ("*".equals(entry.getDayOfMonth()) && "*".equals(entry.getMonth())) {
            interval = Schedule.Interval.WEEKLY;
        } else {
            interval = Schedule.Interval.MONTHLY;
        }

        return new Schedule(CliOptionMapper.parseInstant(entry.getSfStartTime()), interval);
    }

    private static Task2 taskFromCommand(CronEntry entry, SpiderConfig config) throws ScheduleException {
        var task = new Task2(entry.getName());

        task.setWritingVersion(versionOf(entry));

        task.setDescription(entry.getSfDescription());

        task.setSchedule(scheduleOf(entry));

        try {
            CliOptionMapper.applyArguments(task, entry.getCommandArgs(), config);
            return task;
        } catch (ParseException | MessageException e) {
            // Parse and message errors are rewrapped with only their localized message, so callers
            // deal with a single ScheduleException type.
            throw new ScheduleException(e.getLocalizedMessage());
        }
    }

    private static Task2 taskFromScript(CronEntry entry, SpiderConfig config) throws ScheduleException {
        var task = new Task2(entry.getName());

        task.setWritingVersion(versionOf(entry));

        task.setDescription(entry.getSfDescription());

        task.setSchedule(scheduleOf(entry));

        // Removing the quotes added by toCronEntry turns the argument back into a usable file
        // path.
        var scriptPath = entry.getCommandArgs().replace("\"", "");
        try (var is = new FileInputStream(scriptPath)) {
            var lines = IOUtils.readLines(is, Charset.defaultCharset());

            if (lines.size() != 2) {
                throw new ScheduleException(Messages.get("scheduler.linux.unexpected_number_of_lines"));
            }

            // The launcher name is removed and the rest trimmed, leaving only the option string
            // for applyArguments.
            CliOptionMapper.applyArguments(task, lines.get(1).replace("screamingfrogseospider", "").strip(), config);

            return task;
        } catch (ParseException | MessageException | IOException e) {
            LOG.warn(e, e);
            throw new ScheduleException(e.getLocalizedMessage());
        }
    }
}
