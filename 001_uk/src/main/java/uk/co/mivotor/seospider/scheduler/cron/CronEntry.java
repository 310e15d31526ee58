/*
 * Holds one crontab job managed by the scheduler: the five cron schedule fields, the command and
 * its arguments, and the metadata name, start time, description, writing version and enabled flag.
 * Instances come from CronEntryBuilder, whose fields the package-private constructor copies once,
 * and nothing changes them after that. toCrontabLine writes the entry as four "# sf_" comment
 * lines followed by the schedule line, and CrontabUtils.parseEntries reads that text back into an
 * entry.
 */
package uk.co.mivotor.seospider.scheduler.cron;

import java.util.Objects;

import org.apache.commons.text.StringEscapeUtils;

import uk.co.mivotor.utils.F.LogConfig;

public final class CronEntry {


    /**
     * Appended to every schedule line so that stderr is appended to the trace path. parseEntries
     * deletes this exact text before splitting into tokens, so a line written with a different
     * value would keep it as extra argument tokens.
     */
    static final String PREFIX = "2>> " + LogConfig.getStatus().getTracePath();

    private final String minute;
    private final String hour;
    private final String dayOfMonth;
    private final String month;
    private final String dayOfWeek;

    private final String command;
    private final String commandArgs;

    private final String name;
    private final String sfStartTime;
    private final String sfDescription;
    private final String writingVersion;
    private final boolean enabled;


    CronEntry(final CronEntryBuilder builder) {
        minute = builder.minute;
        hour = builder.hour;
        dayOfMonth = builder.dayOfMonth;
        month = builder.month;
        dayOfWeek = builder.dayOfWeek;
        command = builder.command;
        commandArgs = builder.commandArgs;
        name = builder.name;
        sfStartTime = builder.sfStartTime;
        sfDescription = builder.sfDescription;
        writingVersion = builder.writingVersion;
        enabled = builder.enabled;
    }

    public static CronEntryBuilder newBuilder() {
        return new CronEntryBuilder();
    }

    /**
     * Builds the metadata comment lines followed by the schedule line for this entry.
     *
     * @return A complete line for writing to crontab.
     */
    public String toCrontabLine() {
        return "# sf_name " + name + "\n" +
                "# sf_start_time " + sfStartTime + "\n" +
                "# sf_description " + sfDescription + "\n" +
                "# sf_writing_version " + writingVersion + "\n" +
                (enabled ? "" : "#") + minute + " " + hour + " " + dayOfMonth + " " + month + " " + dayOfWeek + " export DISPLAY=:0 && " + command + " " + commandArgs + " " + PREFIX;
    }

    public String getDayOfMonth() {
        return dayOfMonth;
    }

    public String getMonth() {
        return month;
    }

    public String getDayOfWeek() {
        return dayOfWeek;
    }

    public String getCommandArgs() {
        return commandArgs;
    }

    public String getName() {
        return name;
    }

    public String getSfStartTime() {
        return sfStartTime;
    }

    public String getSfDescription() {
        // Reverses the escapeJava applied by CronEntryBuilder.setSfDescription, so callers get the
        // original text with its line breaks.
        return StringEscapeUtils.unescapeJava(sfDescription);
    }

    public String getWritingVersion() {
        return writingVersion;
    }

    public boolean isEnabled() {
        return enabled;
    }

    @Override
    public boolean equals(final Object o) {
        if (this == o) return true;
        if (!(o instanceof CronEntry)) return false;
        final CronEntry cronEntry = (CronEntry) o;
        // writingVersion is not compared, so CrontabUtils.withoutEntry drops every entry that
        // differs from the target only in version.
        return enabled == cronEntry.enabled &&
                Objects.equals(minute, cronEntry.minute) &&
                Objects.equals(hour, cronEntry.hour) &&
                Objects.equals(dayOfMonth, cronEntry.dayOfMonth) &&
                Objects.equals(month, cronEntry.month) &&
                Objects.equals(dayOfWeek, cronEntry.dayOfWeek) &&
                Objects.equals(command, cronEntry.command) &&
                Objects.equals(commandArgs, cronEntry.commandArgs) &&
                Objects.equals(name, cronEntry.name) &&
                Objects.equals(sfStartTime, cronEntry.sfStartTime) &&
                Objects.equals(sfDescription, cronEntry.sfDescription);
    }

    @Override
    public int hashCode() {
        // Throws instead of hashing, so entries cannot serve as keys in hash-based sets or maps.
        throw new UnsupportedOperationException("Not Supported");
    }

    @Override
    public String toString() {
        return "CronEntry [" +
                "mMinute=" + minute +
                ", mHour=" + hour +
                ", mDayOfMonth=" + dayOfMonth +
                ", mMonth=" + month +
                ", mDayOfWeek=" + dayOfWeek +
                ", mCommand=" + command +
                ", mCommandArgs=" + commandArgs +
                ", mName=" + name +
                ", mSfStartTime=" + sfStartTime +
                ", mSfDescription=" + sfDescription +
                ", mWritingVersion=" + writingVersion +
                ", mEnabled=" + enabled +
                ']';
    }
}
