/*
 * Holds one cron line as plain strings, each set once from a CronEntryBuilder. There are five
 * schedule fields, a command and its arguments, and task metadata. toCrontabEntry renders the
 * metadata as four "# sf_" comment lines followed by the schedule line. On that line the command
 * runs after DISPLAY is exported and has its error output appended to the error log, and
 * getSfDescription turns the stored escaped text back into its plain form.
 */
package uk.co.mivotor.seospider.scheduler.cron;

import java.util.Objects;

import org.apache.commons.text.StringEscapeUtils;

import uk.co.mivotor.utils.log.LogFiles;

/**
 * Wrapper for a Unix cron table entry.
 *
 * Besides the schedule fields (minute, hour, dayOfMonth, month, dayOfWeek) and the command,
 * the entry keeps task metadata that is written as comment lines above the cron line:
 * 	sf_name
 * 	sf_start_time
 * 	sf_description
 * 	sf_writing_version
 */
public final class CronEntry {

    // Appended to every command so that its error output is added to this file
    static final String PREFIX = "2>> "
            + LogFiles.errorLogPath();

    private final String minute;
    private final String hour;
    private final String dayOfMonth;
    private final String month;
    private final String dayOfWeek;
    private final String command;
    private final String commandArgs;

    private final String name;
    private final String sfStartTime;
    private final String sfDescription; // kept escaped, unescaped by getSfDescription()
    private final String writingVersion;

    /**
     * Reads the builder's fields directly and is package-private, so code outside the package
     * creates entries through builder().
     */
    CronEntry(CronEntryBuilder builder) {
        this.minute = builder.minute;
        this.hour = builder.hour;
        this.dayOfMonth = builder.dayOfMonth;
        this.month = builder.month;
        this.dayOfWeek = builder.dayOfWeek;
        this.command = builder.command;
        this.commandArgs = builder.arguments;

        this.name = builder.name;
        this.sfStartTime = builder.startTime;
        this.sfDescription = builder.description;
        this.writingVersion = builder.writingVersion;
    }

    public static CronEntryBuilder builder() {
        return new CronEntryBuilder();
    }

    /**
     * Formats this entry as the metadata comment lines followed by the cron line.
     */
    public final String toCrontabEntry() {
      // For minute 0, hour 9, day of month *, month * and day of week 1, with command cmd and
      // arguments --x, the last line is "0 9 * * 1 export DISPLAY=:0 && cmd --x 2>> " followed by
      // the error log path; the string has no trailing newline.
      return "# sf_name " + name + "\n" +
              "# sf_start_time " + sfStartTime + "\n" +
              "# sf_description " + sfDescription + "\n" +
              "# sf_writing_version " + writingVersion + "\n" +
              minute + " " + hour + " " + dayOfMonth + " " + month + " " + dayOfWeek + " " + "export DISPLAY=:0 && " + command + " " + commandArgs + " " + PREFIX;
    }

    public final String getDayOfMonth() {
        return dayOfMonth;
    }

    public final String getMonth() {
        return month;
    }

    public final String getDayOfWeek() {
        return dayOfWeek;
    }

    public final String getCommandArgs() {
        return commandArgs;
    }

    public final String getName() {
        return name;
    }

    public final String getSfStartTime() {
        return sfStartTime;
    }

    public final String getSfDescription() {
        return StringEscapeUtils.unescapeJava(this.sfDescription);
    }

    public final String getWritingVersion() {
        return writingVersion;
    }

    /**
     * Separator callers can use between rendered entries; it is a bare line feed, which crontab
     * files expect.
     */
    public static String newline() {
        return "\n";
    }

    @Override
    public final boolean equals(Object other) {
        if (this == other) {
            return true;
        } else if (!(other instanceof CronEntry)) {
            return false;
        }
        var otherCronEntry = (CronEntry) other;

        // writingVersion is left out, so two entries that differ only in writing version compare
        // equal.
        return Objects.equals(this.minute, otherCronEntry.minute) &&
                Objects.equals(this.hour, otherCronEntry.hour) &&
                Objects.equals(this.dayOfMonth, otherCronEntry.dayOfMonth) &&
                Objects.equals(this.month, otherCronEntry.month) &&
                Objects.equals(this.dayOfWeek, otherCronEntry.dayOfWeek) &&
                Objects.equals(this.command, otherCronEntry.command) &&
                Objects.equals(this.commandArgs, otherCronEntry.commandArgs) &&
                Objects.equals(this.name, otherCronEntry.name) &&
                Objects.equals(this.sfStartTime, otherCronEntry.sfStartTime) &&
                Objects.equals(this.sfDescription, otherCronEntry.sfDescription);
    }

    @Override
    public final int hashCode() {
        // Always throws, so entries cannot be stored in hash-based collections even though equals
        // is defined.
        throw new UnsupportedOperationException("Not Supported");
    }

    @Override
    public final String toString() {
        return "CronEntry [mMinute=" + minute + ", mHour=" + hour + ", mDayOfMonth="
                + dayOfMonth + ", mMonth=" + month + ", mDayOfWeek=" + dayOfWeek
                + ", mCommand=" + command + ", mCommandArgs=" + commandArgs + ", mName="
                + name + ", mSfStartTime=" + sfStartTime + ", mSfDescription="
                + sfDescription + ", mWritingVersion=" + writingVersion + "]";
    }
}
