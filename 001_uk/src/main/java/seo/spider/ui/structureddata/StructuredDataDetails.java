/*
 * Holds one row of the detailed structured data table: the page URL, a subject/predicate/object
 * triple, error and warning text, and the issues for that triple. The constructor sorts the issues
 * by severity and then title, and the indexed getters read from that sorted list, so issue column
 * n of every row shows the nth issue in that order. Rows order themselves by the numeric value of
 * the subject's digits and then by the plain text fields.
 */
package seo.spider.ui.structureddata;

import java.math.BigInteger;
import java.util.Comparator;
import java.util.List;

import org.apache.commons.lang3.builder.CompareToBuilder;
import org.apache.commons.lang3.builder.EqualsBuilder;
import org.apache.commons.lang3.builder.HashCodeBuilder;

import uk.co.mivotor.seospider.structured.data.issues.Requirement;
import uk.co.mivotor.utils.text.PrefixedToStringBuilder;

public final class StructuredDataDetails implements Comparable<StructuredDataDetails> {
    private final String url;
    private final String subject;
    private final String predicate;
    private final String object;
    private final String errors;
    private final String warnings;

    /**
     * Sorted in place by the constructor, so the caller's own list is reordered and must be
     * mutable.
     */
    private final List<Requirement> issues;

    public StructuredDataDetails(final String mUrl, final String mSubject, final String mPredicate, final String mObject, final String mErrors, final String mWarnings, final List<Requirement> mIssues) {
        url = mUrl;
        subject = mSubject;
        predicate = mPredicate;
        object = mObject;
        errors = mErrors;
        warnings = mWarnings;
        issues = mIssues;

		Comparator<Requirement> severityFirst = Comparator.comparing(Requirement::getSeverity)
				.thenComparing(Comparator.comparing(Requirement::getTitle));
		// Issues of equal severity fall in title order: two with the same severity titled "price"
		// and "name" end up as "name", then "price".
		issues.sort(severityFirst);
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

    public final String getIssueValidationType(int nIndex) {
        String value = "";
        // An index at or past the end gives an empty string, so a row with two issues shows blank
        // cells in the third issue's columns when another row has three.
        if (nIndex < issues.size()) {
            value = issues.get(nIndex).getRuleName();
        }

        return value;
    }

    public final String getIssueSeverity(int nIndex) {
        String severity = "";
        if (nIndex < issues.size()) {
            severity = issues.get(nIndex).getSeverity().getLocalizedName();
        }

        return severity;
    }

    public final String getIssueDetails(int nIndex) {
        String details = "";
        if (nIndex < issues.size()) {
            details = issues.get(nIndex).getTitle();
        }

        return details;
    }

    @Override
    public final String toString() {
        return new PrefixedToStringBuilder("StructuredDataDetails", this)
                .append("mUrl", url)
                .append("mSubject", subject)
                .append("mPredicate", predicate)
                .append("mObject", object)
                .append("mErrors", errors)
                .append("mWarnings", warnings)
                .append("mIssues.size()", issues.size())
                .append("mIssues", issues)
                .toString();
    }

    /**
     * Only the subject's digits are compared first, so "node10" sorts after "node9" (10 > 9),
     * where text order would put it first; ties fall through to URL, predicate, object, errors and
     * warnings. Issues are not compared, so two rows that differ only in issues compare as 0.
     */
    public final int compareDetails(StructuredDataDetails other) {
        return new CompareToBuilder()
                .append(parseDigits(subject), parseDigits(other.subject))
				.append(url, other.url)
				.append(predicate, other.predicate)
				.append(object, other.object)
				.append(errors, other.errors)
				.append(warnings, other.warnings)
                .toComparison();
    }

    @Override
    public final boolean equals(final Object obj) {
        if (this == obj) {
            return true;
        } else if (obj == null || getClass() != obj.getClass()) {
            return false;
        }

        StructuredDataDetails other = (StructuredDataDetails) obj;
        return new EqualsBuilder()
                .append(url, other.url)
                .append(subject, other.subject)
                .append(predicate, other.predicate)
                .append(object, other.object)
                .append(errors, other.errors)
                .append(warnings, other.warnings)
                .append(issues, other.issues)
                .isEquals();
    }

    @Override
    public final int hashCode() {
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

    // All digits of the string read as one number, zero if there are none
    private static BigInteger parseDigits(String string) {
        // Example: "a1b2" gives "12" and so 12; a subject with no digits, such as "Product", gives
        // zero.
        String digits = string.replaceAll("\\D", "");
        return digits.isEmpty() ? BigInteger.ZERO : new BigInteger(digits);
    }

	@Override
	public int compareTo(StructuredDataDetails details) {
		return this.compareDetails(details);
	}
}
