/*
 * Combines six strings into one key for a report row. Equality and hashing cover all six fields,
 * and the ordering compares them one after another, from primary through senary.
 */
package seo.spider.reports;

import java.util.List;
import java.util.function.Function;

import org.apache.commons.lang3.builder.EqualsBuilder;
import org.apache.commons.lang3.builder.HashCodeBuilder;

final class ReportRowKey implements Comparable<ReportRowKey> {
    /**
     * The order of this list sets the sort priority, so it must match the field order that equals
     * and hashCode use for the key to stay consistent.
     */
    private static final List<Function<ReportRowKey, String>> KEY_EXTRACTORS = List.of(
        rowKey -> rowKey.primary,
        rowKey -> rowKey.secondary,
        rowKey -> rowKey.tertiary,
        rowKey -> rowKey.quaternary,
        rowKey -> rowKey.quinary,
        rowKey -> rowKey.senary
    );

    final String primary;
    final String secondary;
    final String tertiary;
    final String quaternary;
    final String quinary;
    final String senary;

    ReportRowKey(final String primary, final String secondary, final String tertiary, final String quaternary, final String quinary, final String senary) {
        this.primary = primary;
        this.secondary = secondary;
        this.tertiary = tertiary;
        this.quaternary = quaternary;
        this.quinary = quinary;
        this.senary = senary;
    }

    @Override
    public final boolean equals(final Object obj) {
        if (this == obj) {
            return true;
        }

        if (obj == null || getClass() != obj.getClass()) {
            return false;
        }

        ReportRowKey other = (ReportRowKey) obj;
        return new EqualsBuilder()
                .append(primary, other.primary)
                .append(secondary, other.secondary)
                .append(tertiary, other.tertiary)
                .append(quaternary, other.quaternary)
                .append(quinary, other.quinary)
                .append(senary, other.senary)
                .isEquals();
    }

    @Override
    public final int hashCode() {
        return new HashCodeBuilder(17, 37)
            .append(primary)
            .append(secondary)
            .append(tertiary)
            .append(quaternary)
            .append(quinary)
            .append(senary)
            .toHashCode();
    }

    /**
     * When other is null the result is 0, and the same happens when all six fields match.
     */
    @Override
    public final int compareTo(final ReportRowKey other) {
        int comparison = 0;

        if (other != null) {
            // Compare keys in sequence until there's a difference
            for (Function<ReportRowKey, String> extractor : KEY_EXTRACTORS) {
                // Each field is compared with String.compareTo, so the fields must not be null for
                // ordering. For example, ("a","b",…) against ("a","c",…) gives 0 for primary and a
                // negative value for secondary, and the loop stops there.
                comparison = extractor.apply(this).compareTo(extractor.apply(other));
                if (comparison != 0) {
                    break;
                }
            }
        }

        return comparison;
    }
}
