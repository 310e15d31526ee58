/*
 * Holds one row of structured-data details as strings plus a list of issues, and exposes them to a
 * table model through getters and index-based issue accessors. The constructor sorts the issues
 * once, so issue index n refers to the same entry every time a column asks for it. Natural
 * ordering runs through compare, which ranks rows first by the numeric value of the digits in the
 * subject, then by url and the remaining strings. equals and hashCode cover those strings plus the
 * issue list.
 */
package seo.spider.ui.m.a;

import java.math.BigInteger;
import java.util.Comparator;
import java.util.List;

import org.apache.commons.lang3.builder.CompareToBuilder;
import org.apache.commons.lang3.builder.EqualsBuilder;
import org.apache.commons.lang3.builder.HashCodeBuilder;

/**
 * Class for exposing structured data details to a table view model.
 *
 */
public final class StructuredDataDetails implements Comparable<StructuredDataDetails> {

    private final String url;
    private final String subject;
    private final String predicate;
    private final String object;
    private final String errors;
    private final String warnings;
    /**
     * The caller's list itself is stored and sorted in place by the constructor; it is not copied.
     */
    private final List<uk.co.mivotor.seospider.structured.data.d.c.id185793919> issues;

    /**
     * Constructor.
     *
     * @param url a {@link String}.
     * @param subject a {@link String}.
     * @param predicate a {@link String}.
     * @param object a {@link String}.
     * @param errors a {@link String}.
     * @param warnings a {@link String}.
     * @param issues a {@link List<id185793919>}.
     */
    public StructuredDataDetails(final String url, final String subject, final String predicate, final String object,
                                 final String errors, final String warnings, final List<uk.co.mivotor.seospider.structured.data.d.c.id185793919> issues) {
        this.url = url;
        this.subject = subject;
        this.predicate = predicate;
        this.object = object;
        this.errors = errors;
        this.warnings = warnings;
        this.issues = issues;

        // Sorts by id1702790497, then by id1986286646. The sort reorders the caller's own list,
        // and an unmodifiable list throws UnsupportedOperationException here.
        this.issues.sort(Comparator.comparing(uk.co.mivotor.seospider.structured.data.d.c.id185793919::id1702790497)
            .thenComparing(Comparator.comparing(uk.co.mivotor.seospider.structured.data.d.c.id185793919::id1986286646)));
    }

    public final String getUrl() {
        return url;
    }

    public final String getSubject() {
        return subject;
    }

    public final String getPredicate() {
        return predicate;
    }

    public final String getObject() {
        return object;
    }

    public final String getErrors() {
        return errors;
    }

    public final String getWarnings() {
        return warnings;
    }

    public final String getIssueObject(int index) {
        // An index at or past the end returns an empty string instead of throwing. For example,
        // index 2 on a row with two issues renders blank.
        if (index < issues.size()) {
            return issues.get(index).id406866189();
        }
        return "";
    }

    public final String getIssueSubject(int index) {
        if (index < issues.size()) {
            // Reads the subject through the issue's id1702790497 value, which is also the first
            // sort key.
            return issues.get(index).id1702790497().id1986286646();
        }
        return "";
    }

    public final String getIssuePredicate(int index) {
        if (index < issues.size()) {
            return issues.get(index).id1986286646();
        }
        return "";
    }

    @Override
    public final String toString() {
        return new uk.co.mivotor.utils.R.id406866189("StructuredDataDetails", this)
            .id1986286646("mUrl", url)
            .id1986286646("mSubject", subject)
            .id1986286646("mPredicate", predicate)
            .id1986286646("mObject", object)
            .id1986286646("mErrors", errors)
            .id1986286646("mWarnings", warnings)
            .id1986286646("mIssues.size()", issues.size())
            .id1986286646("mIssues", issues)
            .toString();
    }

    /**
     * Compapres the StructuredDataDetails by its subject, url, predicate, object, errors and warnings
     *
     * @param o a {@link StructuredDataDetails}.
     * @return a integer.
     */
    public final int compare(final StructuredDataDetails o) {
        // Comparing subjects through parseDigits puts "item10" after "item9", because 10 > 9.
        // Subjects that differ only in letters tie at this step and fall through to url.
        // CompareToBuilder stops at the first field that differs.
        return new CompareToBuilder()
            .append(parseDigits(subject), parseDigits(o.subject))
            .append(url, o.url)
            .append(predicate, o.predicate)
            .append(object, o.object)
            .append(errors, o.errors)
            .append(warnings, o.warnings)
            .toComparison();
    }

    @Override
    public final boolean equals(final Object o) {
        if (this == o) {
            return true;
        }
        if (o == null || getClass() != o.getClass()) {
            return false;
        }

        StructuredDataDetails that = (StructuredDataDetails) o;

        // Equality also takes in the issue list, which compare does not look at.
        return new EqualsBuilder()
            .append(url, that.url)
            .append(subject, that.subject)
            .append(predicate, that.predicate)
            .append(object, that.object)
            .append(errors, that.errors)
            .append(warnings, that.warnings)
            .append(issues, that.issues)
            .isEquals();
    }

    @Override
    public final int hashCode() {
        // Hashes exactly the fields that equals compares, so equal objects get equal hashes.
        // HashCodeBuilder requires both seeds to be odd, as 17 and 37 are.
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

    /**
     * Removes every non-digit, e.g. "a1b23" becomes 123, and reads the rest as a number of any
     * length. Input with no digits gives 0. A null string throws NullPointerException.
     */
    private static BigInteger parseDigits(final String s) {
        final String numbers = s.replaceAll("\\D", "");

        // Without this check, new BigInteger("") would throw NumberFormatException. Digit-free
        // subjects such as "Product" all map to 0 and tie.
        if (numbers.isEmpty()) {
            return BigInteger.ZERO;
        }

        return new BigInteger(numbers);
    }

    @Override
    public final int compareTo(final StructuredDataDetails o) {
        // Delegates so that sorted collections and direct compare calls share one ordering.
        return compare(o);
    }
}
