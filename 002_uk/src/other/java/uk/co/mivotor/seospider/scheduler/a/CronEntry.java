/*
 * Holds one scheduled job as it appears in a user crontab: five cron schedule fields, a command
 * with its arguments, and four metadata values that toLine writes as comment lines above the job
 * line. Instances are immutable and are made only from a CronEntryBuilder, whose values the
 * constructor copies in. CrontabParser rebuilds entries from those lines, and CronEntryMapper
 * converts them to and from id247932021 jobs. The description is kept in Java-escaped form so it
 * stays on one crontab line, and getSfDescription undoes the escaping.
 */
package uk.co.mivotor.seospider.scheduler.a;

import java.util.Objects;

import org.apache.commons.text.StringEscapeUtils;

/**
 * Represents a parsed or to-be-built Cron entry.
 */
public final class CronEntry
{
    /**
     * CrontabParser strips this package-visible constant from job lines before splitting them, so
     * the written and parsed forms stay in step.
     */
    static final String ERROR_REDIRECT = "2>> " + uk.co.mivotor.utils.F.id142006137.id1986286646();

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

    CronEntry(CronEntryBuilder pBuilder)
    {
        this.minute = pBuilder.minute;
        this.hour = pBuilder.hour;
        this.dayOfMonth = pBuilder.dayOfMonth;
        this.month = pBuilder.month;
        this.dayOfWeek = pBuilder.dayOfWeek;
        this.command = pBuilder.command;
        this.commandArgs = pBuilder.commandArgs;
        this.name = pBuilder.name;
        this.sfStartTime = pBuilder.sfStartTime;
        this.sfDescription = pBuilder.sfDescription;
        this.writingVersion = pBuilder.writingVersion;
    }

    public static CronEntryBuilder builder()
    {
        return new CronEntryBuilder();
    }

    public final String toLine()
    {
        return "# sf_name " + name + newline() +
                "# sf_start_time " + sfStartTime + newline() +
                "# sf_description " + sfDescription + newline() +
                "# sf_writing_version " + writingVersion + newline() +
                minute + " " + hour + " " + dayOfMonth + " " + month + " " + dayOfWeek + " " + "export DISPLAY=:0 && " + command + " " + commandArgs + " " + ERROR_REDIRECT;
    }

    public final String getDayOfMonth()
    {
        return dayOfMonth;
    }

    public final String getMonth()
    {
        return month;
    }

    public final String getDayOfWeek()
    {
        return dayOfWeek;
    }

    public final String getCommandArgs()
    {
        return commandArgs;
    }

    public final String getName()
    {
        return name;
    }

    public final String getSfStartTime()
    {
        return sfStartTime;
    }

    /**
     * Reverses the escaping from the builder's sfDescriptionEscaped; the field itself, toLine and
     * toString keep the escaped text.
     */
    public final String getSfDescription()
    {
        return StringEscapeUtils.unescapeJava(sfDescription);
    }

    public final String getWritingVersion()
    {
        return writingVersion;
    }

    /**
     * Used both to join lines when writing and to split them in CrontabParser, so changing it
     * changes how existing crontabs are read.
     */
    public static String newline()
    {
        return "\n";
    }

    /**
     * Compares fields with null-tolerant Objects.equals; a null or non-CronEntry argument gives
     * false. CrontabParser.withoutEntry relies on this, so every entry matching the target is
     * dropped even when a different version wrote it.
     */
    @Override
    public final boolean equals(Object pObject)
    {
        if (this == pObject)
        {
            return true;
        }

        if (!(pObject instanceof CronEntry))
        {
            return false;
        }

        CronEntry other = (CronEntry) pObject;

        return Objects.equals(minute, other.minute) &&
                Objects.equals(hour, other.hour) &&
                Objects.equals(dayOfMonth, other.dayOfMonth) &&
                Objects.equals(month, other.month) &&
                Objects.equals(dayOfWeek, other.dayOfWeek) &&
                Objects.equals(command, other.command) &&
                Objects.equals(commandArgs, other.commandArgs) &&
                Objects.equals(name, other.name) &&
                Objects.equals(sfStartTime, other.sfStartTime) &&
                Objects.equals(sfDescription, other.sfDescription); // Writing version is not compared
    }

    /**
     * Always throws, so entries can't be keys in hash-based sets or maps; compare them with equals
     * only.
     */
    @Override
    public final int hashCode()
    {
        throw new UnsupportedOperationException("Not Supported");
    }

    @Override
    public final String toString()
    {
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
                ']';
    }
}
