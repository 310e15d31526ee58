/*
 * Collects the fields of one CronEntry through chained setters that each return this; build passes
 * the builder to the CronEntry constructor, which copies the values, so later setter calls don't
 * alter an entry already built.
 */
package uk.co.mivotor.seospider.scheduler.a;

import org.apache.commons.text.StringEscapeUtils;

/**
 * A builder for {@link CronEntry cron entries}.
 */
public final class CronEntryBuilder
{
    /**
     * Schedule fields default to *, meaning every value, and CronEntryMapper.scheduleOf reads
     * all-* day and month fields as a daily schedule.
     */
    String minute = "*";
    String hour = "*";
    String dayOfMonth = "*";
    String month = "*";
    String dayOfWeek = "*";
    String command;
    String commandArgs;
    String name;
    String sfStartTime;
    String sfDescription;
    String writingVersion;

    /**
     * The other fields start empty rather than null; an empty writingVersion is treated by
     * CronEntryMapper.versionOf as version 0.
     */
    CronEntryBuilder()
    {
        command = "";
        commandArgs = "";
        name = "";
        sfStartTime = "";
        sfDescription = "";
        writingVersion = "";
    }

    public final CronEntry build()
    {
        return new CronEntry(this);
    }

    public final CronEntryBuilder minute(String pMinute)
    {
        minute = pMinute;
        return this;
    }

    public final CronEntryBuilder hour(String pHour)
    {
        hour = pHour;
        return this;
    }

    public final CronEntryBuilder dayOfMonth(String pDayOfMonth)
    {
        dayOfMonth = pDayOfMonth;
        return this;
    }

    public final CronEntryBuilder month(String pMonth)
    {
        month = pMonth;
        return this;
    }

    public final CronEntryBuilder dayOfWeek(String pDayOfWeek)
    {
        dayOfWeek = pDayOfWeek;
        return this;
    }

    public final CronEntryBuilder command(String pCommand)
    {
        command = pCommand;
        return this;
    }

    public final CronEntryBuilder commandArgs(String pCommandArgs)
    {
        commandArgs = pCommandArgs;
        return this;
    }

    public final CronEntryBuilder name(String pName)
    {
        name = pName;
        return this;
    }

    public final CronEntryBuilder sfStartTime(String pSfStartTime)
    {
        sfStartTime = pSfStartTime;
        return this;
    }

    /**
     * Escapes the text Java-style before storing it, so a newline becomes backslash and n and
     * can't split the crontab line. Use sfDescription when the text is already escaped, as
     * CrontabParser does when reading it back.
     */
    public final CronEntryBuilder sfDescriptionEscaped(String pSfDescription)
    {
        sfDescription = StringEscapeUtils.escapeJava(pSfDescription);
        return this;
    }

    public final CronEntryBuilder sfDescription(String pSfDescription)
    {
        sfDescription = pSfDescription;
        return this;
    }

    public final CronEntryBuilder writingVersion(String pWritingVersion)
    {
        writingVersion = pWritingVersion;
        return this;
    }
}
