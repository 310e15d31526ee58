/*
 * Collects the fields of one crontab entry through chained setters: five schedule fields, the
 * command, its arguments and metadata text. build then hands the whole builder to the CronEntry
 * constructor. The constructor is package-private, and the parser obtains instances through
 * CronEntry.builder().
 */
package uk.co.mivotor.seospider.scheduler.cron;

import org.apache.commons.text.StringEscapeUtils;

public final class CronEntryBuilder {

    /**
     * Schedule fields default to "*", which cron reads as every value, so an unset field does not
     * narrow the schedule.
     */
    String minute = "*";
    String hour = "*";
    String dayOfMonth = "*";
    String month = "*";
    String dayOfWeek = "*";
    /**
     * Text fields default to empty strings rather than null.
     */
    String command = "";
    String arguments = "";
    String name = "";
    String startTime = "";
    String description = "";
    String writingVersion = "";

    CronEntryBuilder() {
    }

    public CronEntry build() {
        return new CronEntry(this);
    }

    public CronEntryBuilder minute(String minute) {
        this.minute = minute;
        return this;
    }

    public CronEntryBuilder hour(String hour) {
        this.hour = hour;
        return this;
    }

    public CronEntryBuilder dayOfMonth(String dayOfMonth) {
        this.dayOfMonth = dayOfMonth;
        return this;
    }

    public CronEntryBuilder month(String month) {
        this.month = month;
        return this;
    }

    public CronEntryBuilder dayOfWeek(String dayOfWeek) {
        this.dayOfWeek = dayOfWeek;
        return this;
    }

    public CronEntryBuilder command(String command) {
        this.command = command;
        return this;
    }

    public CronEntryBuilder arguments(String arguments) {
        this.arguments = arguments;
        return this;
    }

    public CronEntryBuilder name(String name) {
        this.name = name;
        return this;
    }

    public CronEntryBuilder startTime(String startTime) {
        this.startTime = startTime;
        return this;
    }

    /**
     * escapeJava turns control characters and quotes into backslash sequences, so a line break in
     * the description becomes the two characters backslash and n and the description stays on one
     * crontab line.
     */
    public CronEntryBuilder escapedDescription(String description) {
        this.description = StringEscapeUtils.escapeJava(description);
        return this;
    }

    /**
     * Stores the text unchanged; the parser uses this form when reading descriptions back out of
     * the crontab.
     */
    public CronEntryBuilder description(String description) {
        this.description = description;
        return this;
    }

    public final CronEntryBuilder writingVersion(String version) {
        this.writingVersion = version;
        return this;
    }
}
