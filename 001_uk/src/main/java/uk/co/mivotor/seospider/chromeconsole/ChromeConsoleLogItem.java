/*
 * Holds one Chrome console entry (level, description, stack trace and issue URL) plus how many
 * times it occurred. Gson uses the serialized-name annotations to fix the JSON field names.
 * Equality and hashing use only the four content fields, so two entries with different counts
 * still compare equal. The count is the only mutable state and changes only through
 * addOccurrences.
 */
package uk.co.mivotor.seospider.chromeconsole;

import com.google.gson.annotations.SerializedName;

import java.util.Objects;

import org.apache.commons.lang3.builder.HashCodeBuilder;

import uk.co.mivotor.utils.text.PrefixedToStringBuilder;

/**
 * A single Chrome console item: level, description, stack trace and issue URL, with a count of its occurrences.
 */
@SuppressWarnings({"StringOperationCanBeSimplified", "LocalCanBeFinal", "FieldCanBeLocal", "SpellCheckingInspection",
        "unused"})
public class ChromeConsoleLogItem {

    @SerializedName("level")
    private final ConsoleLevel level;

    @SerializedName("description")
    private final String description;

    @SerializedName("stackTrace")
    private final String stackTrace;

    @SerializedName("issueUrl")
    private final String issueUrl;

    // Not final, unlike the other fields, so addOccurrences can change it after construction. The
    // public constructor starts it at 1.
    @SerializedName("occurrences")
    private int occurrences;

    // Delegates with level UNDEF and empty strings, so an object built this way has non-null
    // fields and a count of 1.
    private ChromeConsoleLogItem() {
        this(ConsoleLevel.UNDEF, "", "", "");
    }

    // A null level throws NullPointerException at once. Null text arguments become empty strings,
    // so objects built here never hold null text.
    public ChromeConsoleLogItem(ConsoleLevel level, String description, String stackTrace, String issueUrl) {
        occurrences = 1;
        this.level = Objects.requireNonNull(level);
        this.description = Objects.requireNonNullElse(description, "");
        this.stackTrace = Objects.requireNonNullElse(stackTrace, "");
        this.issueUrl = Objects.requireNonNullElse(issueUrl, "");
    }

    // copy ctor
    public ChromeConsoleLogItem(ChromeConsoleLogItem src) {
        // The count is copied as well, so the copy starts at the source's count rather than 1. A
        // null source throws NullPointerException here.
        level = src.level;
        description = src.description;
        stackTrace = src.stackTrace;
        issueUrl = src.issueUrl;
        occurrences = src.occurrences;
    }

    public final ConsoleLevel getLevel() {
        return level;
    }

    public final String getDescription() {
        return description;
    }

    public final String getStackTrace() {
        return stackTrace;
    }

    public final String getIssueUrl() {
        return issueUrl;
    }

    /**
     * Adds {@code increment} to the occurrence count.
     */
    public final void addOccurrences(int increment) {
        // There is no bounds check. A negative increment lowers the count, and a sum past
        // Integer.MAX_VALUE wraps to a negative number.
        occurrences += increment;
    }

    public int getOccurrences() {
        return occurrences;
    }

    @Override
    public String toString() {
        return new PrefixedToStringBuilder("ChromeConsoleLogItem", this)
                .append(level)
                .append((Object) description)
                .append((Object) stackTrace)
                .append((Object) issueUrl)
                .append(occurrences).toString();
    }

    @Override
    public boolean equals(Object other) {
        if (this == other) {
            return true;
        }
        // A null argument fails this test and returns false. Because instanceof is used, subclass
        // instances can also pass.
        if (!(other instanceof uk.co.mivotor.seospider.chromeconsole.ChromeConsoleLogItem)) {
            return false;
        }

        var that = (ChromeConsoleLogItem) other;

        // Level is compared by identity and the text fields with null-tolerant equals. Occurrences
        // is ignored, so for example counts of 1 and 5 with equal fields still give true.
        return level == that.level &&
                Objects.equals(description, that.description) &&
                Objects.equals(stackTrace, that.stackTrace) &&
                Objects.equals(issueUrl, that.issueUrl);
    }

    // It hashes the same four fields that equals compares, so equal items always get equal hash
    // codes.
    @Override
    public int hashCode() {
        // occurrences is excluded, as equals() ignores it
        return new HashCodeBuilder(3049, 63419)
                .append(level)
                .append(description)
                .append(stackTrace)
                .append(issueUrl)
                .toHashCode();
    }

}
