/*
 * Converts between Task2 and CronEntry in two layouts chosen by the entry's writing version.
 * Entries below 16.0 keep the crawl arguments in the cron line itself and are read by parseTask.
 * Later ones run sh on a two-line script produced by writeScript and are read by readScriptTask.
 * Both readers rebuild the schedule from the sf_start_time metadata and infer the interval from
 * which cron day fields are set.
 */
package uk.co.mivotor.seospider.scheduler.cron;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.nio.charset.Charset;
import java.time.ZoneId;
import java.time.ZonedDateTime;
import java.util.List;

import org.apache.commons.cli.ParseException;
import org.apache.commons.io.IOUtils;
import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;

import seo.spider.config.SpiderConfig;

import uk.co.mivotor.seospider.i18n.Messages;
import uk.co.mivotor.seospider.scheduler.Schedule;
import uk.co.mivotor.seospider.scheduler.ScheduleUtils;
import uk.co.mivotor.seospider.scheduler.SchedulerException;
import uk.co.mivotor.seospider.scheduler.Task2;
import uk.co.mivotor.utils.files.FileUtils2;
import uk.co.mivotor.utils.startup2.ConfigException;
import uk.co.mivotor.utils.updatechecker.SoftwareVersion;

/**
 * A utility class for converting to and from {@link CronEntry}.
 */
public final class CronTasks {

    private static final Logger log = LogManager.getLogger(CronTasks.class);

    private CronTasks() {
    }

    /**
     * Example: "15.2" is below 16.0, so its inline arguments are parsed, while "16.0" or higher
     * reads the script. An empty version counts as "0" and so takes the inline path.
     */
    public static Task2 toTask(final CronEntry entry, SpiderConfig config) throws SchedulerException {
        final SoftwareVersion v = versionOf(entry);
        if (v.isLowerBaseThan(new SoftwareVersion("16.0"))) {
            return parseTask(entry, config);
        } else {
            return readScriptTask(entry, config);
        }
    }

    /**
     * The script has exactly two lines, the shebang and the command, with no trailing line break.
     * readScriptTask rejects any other line count, so this layout and that check must change
     * together.
     */
    public static void writeScript(File apkFile, File dest) throws IOException {
        FileUtils2.deleteFile(dest);
        String args = ScheduleUtils.buildCommandLine(apkFile.toPath(), true);
        final String script = "#!/bin/sh" + System.lineSeparator() + "screamingfrogseospider " + args;
        FileUtils2.writeFile(dest, script);
    }

    public static CronEntry toCronEntry(final Task2 task, File script) {
        final CronEntryBuilder b = CronEntry.newBuilder()
                .setWritingVersion(task.getVersion().toVersionString())
                .setName(task.getName())
                .setSfDescription(task.getDescription())
                .setCommand("sh")
                .setCommandArgs("\"" + script.getAbsolutePath() + "\"")
                .setEnabled(task.isEnabled())
                ;

        Schedule s = task.getSchedule();
        // Hour, minute and day come from the start instant in the system default zone, so the cron
        // line fires at that local time.
        final ZonedDateTime zdt = s.getStart().atZone(ZoneId.systemDefault());
        b.setSfStartTime(ScheduleUtils.formatInstant(s.getStart()))
                .setHour(Integer.toString(zdt.getHour()))
                .setMinute(Integer.toString(zdt.getMinute()))
        ;
        // Example: a start on Wednesday the 15th at 09:30 local gives 30 9 * * 3 for WEEKLY
        // (DayOfWeek runs from Monday 1 to Sunday 7) and 30 9 15 * * for MONTHLY. Any other
        // interval only logs a warning and leaves the day fields at "*", so the line runs daily.
        switch (s.getInterval()) {
            case DAILY:
                break;
            case WEEKLY:
                b.setDayOfWeek(Integer.toString(zdt.getDayOfWeek().getValue()));
                break;
            case MONTHLY:
                b.setDayOfMonth(Integer.toString(zdt.getDayOfMonth()));
                break;
            default:
                log.warn("Invalid interval for Linux: {}", s.getInterval());
        }
        return b.build();
    }

    private static SoftwareVersion versionOf(final CronEntry entry) {
        if (entry.getWritingVersion().isEmpty()) {
            return new SoftwareVersion("0");
        } else {
            return new SoftwareVersion(entry.getWritingVersion());
        }
    }

    private static Schedule toSchedule(final CronEntry entry) {
        Schedule.Interval interval;
        // All three day fields "*" means daily, only day of week set means weekly, and anything
        // else means monthly; for example, 30 9 15 * * becomes monthly. The start instant comes
        // from the metadata, not from the minute and hour fields.
        if ("*".equals(entry.getDayOfMonth()) && "*".equals(entry.getMonth()) && "*".equals(entry.getDayOfWeek())) {
            interval = Schedule.Interval.DAILY;
        } else if ("*".equals(entry.getDayOfMonth()) && "*".equals(entry.getMonth())) {
            interval = Schedule.Interval.WEEKLY;
        } else {
            interval = Schedule.Interval.MONTHLY;
        }
        return new Schedule(ScheduleUtils.parseInstant(entry.getSfStartTime()), interval);
    }

    private static Task2 parseTask(CronEntry entry, SpiderConfig config) throws SchedulerException {
        Task2 task = new Task2(entry.getName());
        task.setVersion(versionOf(entry));
        task.setDescription(entry.getSfDescription());
        task.setSchedule(toSchedule(entry));
        task.setEnabled(entry.isEnabled());
        // Parse and config errors are wrapped in SchedulerException so that listTasks and getState
        // can report or remove the entry.
        try {
            ScheduleUtils.applyArguments(task, entry.getCommandArgs(), config);
            return task;
        } catch (final ParseException | ConfigException e) {
            throw new SchedulerException(e.getLocalizedMessage());
        }
    }

    private static Task2 readScriptTask(CronEntry entry, SpiderConfig config) throws SchedulerException {
        Task2 task = new Task2(entry.getName());
        task.setVersion(versionOf(entry));
        task.setDescription(entry.getSfDescription());
        task.setSchedule(toSchedule(entry));
        task.setEnabled(entry.isEnabled());
        final String scriptPath = entry.getCommandArgs().replace("\"", "");

        try (final InputStream in = new FileInputStream(scriptPath)) {
            final List<String> lines = IOUtils.readLines(in, Charset.defaultCharset());
            if (lines.size() != 2) {
                throw new SchedulerException(Messages.translate("scheduler.linux.unexpected_number_of_lines"));
            }
            // The quotes added by toCronEntry were stripped from the path above. The second script
            // line, minus the program name, is the argument string for applyArguments.
            final String argsLine = lines.get(1).replace("screamingfrogseospider", "").strip();
            ScheduleUtils.applyArguments(task, argsLine, config);
            return task;
        } catch (final ParseException | ConfigException | IOException e) {
            log.warn(e, e);
            throw new SchedulerException(e.getLocalizedMessage());
        }
    }


}
