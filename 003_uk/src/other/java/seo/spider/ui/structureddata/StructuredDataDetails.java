/*
 * Holds one row of structured-data detail: a URL, a subject/predicate/object triple, error and
 * warning text, and the row's Requirement list. The constructor sorts the issue list, and the
 * indexed getters read from that sorted order. compareDetails, and compareTo through it, order
 * rows by the numeric value of the subject's digits and then by the other string fields. equals
 * and hashCode also take the issue list into account, so two rows can compare as 0 and still be
 * unequal.
 */
package seo.spider.ui.structureddata;

import java.math.BigInteger;
import java.util.Comparator;
import java.util.List;

import org.apache.commons.lang3.builder.CompareToBuilder;
import org.apache.commons.lang3.builder.EqualsBuilder;
import org.apache.commons.lang3.builder.HashCodeBuilder;

import uk.co.mivotor.seospider.structured.data.issues.Requirement;
import uk.co.mivotor.utils.text.StyledToStringBuilder;

public final class StructuredDataDetails implements Comparable {

    private final String url;
    private final String subject;
    private final String predicate;
    private final String object;
    private final String errors;
    private final String warnings;
    private final List<Requirement> issues;

    public StructuredDataDetails(final String url, final String subject, final String predicate, final String object, final String errors,
                                 final String warnings, final List<Requirement> issues) {
        this.url = url;
        this.subject = subject;
        this.predicate = predicate;
        this.object = object;
        this.errors = errors;
        this.warnings = warnings;
        this.issues = issues;
        // Sorts the caller's list in place, so that list must be mutable. Order is Severity's
        // natural ordering, with ties broken by title. A null severity or title throws during the
        // sort.
        final Comparator<Requirement> reqComparator = Comparator.comparing(Requirement::getSeverity).thenComparing(Comparator.comparing(Requirement::getTitle));
        this.issues.sort(reqComparator);
    }

    public String getUrl() {
        return url;
    }

    public String getSubject() {
        return subject;
    }

    public String getPredicate() {
        return predicate;
    }

    public String getObject() {
        return object;
    }

    public String getErrors() {
        return errors;
    }

    public String getWarnings() {
        return warnings;
    }

    public String getIssueObject(final int i) {
        // Positions at or past the issue count return an empty string, so callers may ask for any
        // index from 0 upward. The same check is used in the two getters below.
        if (i < issues.size()) {
            return issues.get(i).getRuleName();
        }
        return "";
    }

    public String getIssueSeverity(final int i) {
        if (i < issues.size()) {
            return issues.get(i).getSeverity().getMessageKey();
        }
        return "";
    }

    public String getIssueText(final int i) {
        if (i < issues.size()) {
            return issues.get(i).getTitle();
        }
        return "";
    }

    @Override
    public String toString() {
        return new StyledToStringBuilder("StructuredDataDetails", this)
                .appendField("mUrl", url)
                .appendField("mSubject", subject)
                .appendField("mPredicate", predicate)
                .appendField("mObject", object)
                .appendField("mErrors", errors)
                .appendField("mWarnings", warnings)
                .appendInt("mIssues.size()", issues.size())
                .appendField("mIssues", issues)
                .toString();
    }

    /**
     * Orders first by the number formed from all digits in the subject, then by the remaining fields.
     */
    public int compareDetails(final StructuredDataDetails o) {
        // The subject is compared as a number rather than as text. For example, "node9" gives 9
        // and "node10" gives 10, so node9 sorts first, while a plain string comparison would put
        // node10 first. A null subject throws inside parseLeadingDigits.
        return new CompareToBuilder().append(parseLeadingDigits(subject), parseLeadingDigits(o.subject))
                .append(url, o.url)
                .append(predicate, o.predicate)
                .append(object, o.object)
                .append(errors, o.errors)
                .append(warnings, o.warnings)
                .toComparison();
    }

    @Override
    public boolean equals(final Object o) {
        if (this == o) {
            return true;
        } else if (o == null || getClass() != o.getClass()) {
            return false;
        } else {
            final StructuredDataDetails that = (StructuredDataDetails) o;
            // The issue list takes part here and in hashCode, but not in compareDetails.
            return new EqualsBuilder().append(url, that.url)
                    .append(subject, that.subject)
                    .append(predicate, that.predicate)
                    .append(object, that.object)
                    .append(errors, that.errors)
                    .append(warnings, that.warnings)
                    .append(issues, that.issues)
                    .isEquals();

        }
    }

    @Override
    public int hashCode() {
        return new HashCodeBuilder(17, 37)
                .append(url)
                .append(subject)
                .append(predicate)
                .append(object)
                .append(errors)
                .append(warnings)
                .append(issues)
                .toHashCode();
    }

    private static BigInteger parseLeadingDigits(final String string) {
        // Despite the name, this keeps every digit in the string, not just leading ones: "a1b2"
        // gives 12. BigInteger reads a digit run of any length without overflow.
        final String leadingDigits = string.replaceAll("\\D", "");
        // A subject with no digits becomes zero. So "abc" and "x0" tie, and the order falls
        // through to the URL.
        return leadingDigits.isEmpty() ? BigInteger.ZERO : new BigInteger(leadingDigits);
    }

    @Override
    public int compareTo(final Object o) {
        // The raw Comparable means any argument is cast; passing a non-StructuredDataDetails
        // object throws ClassCastException.
        return compareDetails((StructuredDataDetails) o);
    }
}
