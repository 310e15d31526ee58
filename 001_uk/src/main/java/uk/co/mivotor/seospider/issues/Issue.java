/*
 * Holds one issue found under a filter key: its id, type, priority, translated title and message,
 * detail and help text, plus a mutable occurrence count. Equality and hashing use every field
 * except the occurrence count, so changing the count leaves an issue's identity in hash-based maps
 * and sets unchanged. Ordering compares the same fields in the same order and then uses the
 * occurrence count as a last tiebreak.
 */
package uk.co.mivotor.seospider.issues;

import java.util.Objects;

import org.apache.commons.lang3.builder.CompareToBuilder;
import org.apache.commons.lang3.builder.HashCodeBuilder;

import seo.spider.seoelements.SeoElementFilterKey;
import uk.co.mivotor.seospider.i18n.Messages;
import uk.co.mivotor.utils.text.PrefixedToStringBuilder;

/**
 * An issue/warning associated with some issue/warning key type.
 */
public final class Issue implements Comparable {

    private final int id;
    private final SeoElementFilterKey filterKey;
    private final IssueType type;
    private final IssuePriority priority;
    private final String detail;
    private final String title;
    private final String message;
    private final String helpText;
    /**
     * The only mutable field; it starts at zero and is set after construction by whoever counted
     * the matching results.
     */
    private int occurrences;

    public Issue(final int id, final SeoElementFilterKey filterKey, final IssueType type,
            final IssuePriority priority, final String detail, final String title,
            final String message, final String helpText) {
        this.id = id;
        this.filterKey = filterKey;
        this.detail = detail;
        // Only title and message go through translation here; detail and helpText are stored
        // exactly as passed.
        this.title = Messages.translate(title);
        this.message = Messages.translate(message);
        this.helpText = helpText;
        this.type = type;
        this.priority = priority;
    }

    public final int getId() {
        return id;
    }

    public final SeoElementFilterKey getFilterKey() {
        return filterKey;
    }

    public final IssueType getType() {
        return type;
    }

    public final IssuePriority getPriority() {
        return priority;
    }

    public final String getDetail() {
        return detail;
    }

    public final String getTitle() {
        return title;
    }

    public final String getMessage() {
        return message;
    }

    public final String getHelpText() {
        return helpText;
    }

    public final int getOccurrences() {
        return occurrences;
    }

    /**
     * Changing the count does not affect equals or hashCode, so it can be updated while the issue
     * sits in a map.
     */
    public final void setOccurrences(final int occurrences) {
        this.occurrences = occurrences;
    }

    @Override
    public final boolean equals(final Object obj) {
        if (this == obj) {
            return true;
        } else if (!(obj instanceof Issue)) {
            return false;
        }
        // filterKey, type and priority are compared by identity, which suffices for enum
        // constants; the strings use Objects.equals, so two null values still match.
        final Issue other = (Issue) obj;
        // only include the immutable fields in the equality
        return this.id == other.id
                && this.filterKey == other.filterKey
                && this.type == other.type
                && this.priority == other.priority
                && Objects.equals(this.detail, other.detail)
                && Objects.equals(this.title, other.title)
                && Objects.equals(this.message, other.message)
                && Objects.equals(this.helpText, other.helpText);
    }

    /**
     * Seed 17 and multiplier 37 feed the builder; any field added to equals must also be appended
     * here, so that equal issues hash alike.
     */
    @Override
    public final int hashCode() {
        // only include the immutable fields in the hashcode
        return new HashCodeBuilder(17, 37)
                .append(id)
                .append(filterKey)
                .append(type)
                .append(priority)
                .append(detail)
                .append(title)
                .append(message)
                .append(helpText)
                .toHashCode();
    }

    @Override
    public final String toString() {
        // Unlike equals, this text includes the occurrence count, so two equal issues can print
        // differently.
        return new PrefixedToStringBuilder("Issue", this)
                .append(id)
                .append(filterKey)
                .append(type)
                .append(priority)
                .append((Object) detail)
                .append((Object) title)
                .append((Object) message)
                .append((Object) helpText)
                .append(occurrences)
                .toString();
    }

    @Override
    public final int compareTo(final Object obj) {
        // The argument must be an Issue; any other type throws ClassCastException and null throws
        // NullPointerException.
        final Issue other = (Issue) obj;
        // Fields decide in the order appended, so issues sort mainly by id; the occurrence count
        // only separates issues that match on every other field.
        return new CompareToBuilder()
                .append(this.id, other.id)
                .append(this.filterKey, other.filterKey)
                .append(this.type, other.type)
                .append(this.priority, other.priority)
                .append(this.detail, other.detail)
                .append(this.title, other.title)
                .append(this.message, other.message)
                .append(this.helpText, other.helpText)
                .append(this.occurrences, other.occurrences)
                .toComparison();
    }

}
