/*
 * Mutable builder for CronEntry; the setters return the builder for chaining, and build hands the
 * current field values to the entry constructor.
 */
package uk.co.mivotor.seospider.scheduler.cron;

import org.apache.commons.text.StringEscapeUtils;

public final class CronEntryBuilder {
    /**
     * The schedule fields default to "*", meaning every value, so a builder with only minute and
     * hour set yields a daily entry.
     */
    String minute = "*";
    String hour = "*";
    String dayOfMonth = "*";
    String month = "*";
    String dayOfWeek = "*";
    String command = "";
    String commandArgs = "";
    String name = "";
    String sfStartTime = "";
    String sfDescription = "";
    String writingVersion = "";
    boolean enabled = true;

    CronEntryBuilder() {

    }

    /**
     * The builder is not reset after build, so parseEntries starts a new one for each entry to
     * stop metadata carrying over.
     */
    public CronEntry build() {
        return new CronEntry(this);
    }

    public CronEntryBuilder setMinute(final String minute) {
        this.minute = minute;
        return this;
    }

    public CronEntryBuilder setHour(final String hour) {
        this.hour = hour;
        return this;
    }

    public CronEntryBuilder setDayOfMonth(final String dayOfMonth) {
        this.dayOfMonth = dayOfMonth;
        return this;
    }

    public CronEntryBuilder setMonth(final String month) {
        this.month = month;
        return this;
    }

    public CronEntryBuilder setDayOfWeek(final String dayOfWeek) {
        this.dayOfWeek = dayOfWeek;
        return this;
    }

    public CronEntryBuilder setCommand(final String command) {
        this.command = command;
        return this;
    }

    public CronEntryBuilder setCommandArgs(final String commandArgs) {
        this.commandArgs = commandArgs;
        return this;
    }

    public CronEntryBuilder setName(final String name) {
        this.name = name;
        return this;
    }

    public CronEntryBuilder setSfStartTime(final String sfStartTime) {
        this.sfStartTime = sfStartTime;
        return this;
    }

    /**
     * Escapes the description so that a multi-line text stays on the single "# sf_description"
     * comment line; getSfDescription undoes this.
     */
    public CronEntryBuilder setSfDescription(final String description) {
        this.sfDescription = StringEscapeUtils.escapeJava(description);
        return this;
    }

    /**
     * Stores text that is already escaped, as read from the crontab; passing it through
     * setSfDescription instead would escape it twice.
     */
    public CronEntryBuilder setSfDescriptionRaw(final String sfDescription) {
        this.sfDescription = sfDescription;
        return this;
    }

    public CronEntryBuilder setWritingVersion(final String writingVersion) {
        this.writingVersion = writingVersion;
        return this;
    }

    public CronEntryBuilder setEnabled(final boolean enabled) {
        this.enabled = enabled;
        return this;
    }

}
