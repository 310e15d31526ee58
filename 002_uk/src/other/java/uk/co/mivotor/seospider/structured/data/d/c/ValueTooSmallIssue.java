/*
 * Builds an issue for a numeric property value below a lower limit, holding that limit as an int.
 * message() prints it in a ">=" bracket after the property name. equals and hashCode each add
 * minValue to the base, so issues with different limits are kept apart.
 */
package uk.co.mivotor.seospider.structured.data.d.c;

import uk.co.mivotor.seospider.structured.data.issues.Severity;
import uk.co.mivotor.seospider.structured.data.issues.ShapeIssue;
import java.util.List;

import org.apache.commons.lang3.builder.EqualsBuilder;
import org.apache.commons.lang3.builder.HashCodeBuilder;

import uk.co.mivotor.seospider.structured.data.type.StructuredDataType;

/**
 * Reports a value below its limit; minValue appears in the message and is part of equality.
 */
public final class ValueTooSmallIssue extends ShapeIssue {

    /**
     * The four slots are the field names text, the requirement label, the property name, then the
     * int lower limit.
     */
    private static final String FORMAT = "%s property value is smaller than %s for '%s'[>= %d]";

    private final int minValue;

    public ValueTooSmallIssue(final StructuredDataType category,
            final String propertyName,
            final List<String> fieldNames,
            final int minValue,
            final Severity severity) {
        super(category, propertyName, fieldNames, severity);
        // The constructor accepts any int, zero and negative values included, since no range check
        // is applied.
        this.minValue = minValue;
    }

    @Override
    public final String message() {
        // For example, minValue 1 prints the suffix "[>= 1]".
        return String.format(FORMAT, fieldNamesText(), requirementLabel(), propertyName, minValue);
    }

    @Override
    public final int hashCode() {
        // The seeds match the sibling issues. It is the class check in equals, not this hash, that
        // stops a ValueTooLargeIssue with the same base fields and limit from being equal.
        return new HashCodeBuilder(19, 71).append(super.hashCode()).append(minValue).toHashCode();
    }

    @Override
    public final boolean equals(final Object obj) {
        var result = false;
        if (this == obj) {
            result = true;
        } else if (super.equals(obj) && obj.getClass() == this.getClass()) {
            final ValueTooSmallIssue that = (ValueTooSmallIssue) obj;
            // The limits compare by int value, so 1 and 1 match while 1 and 0 do not.
            result = new EqualsBuilder().append(this.minValue, that.minValue).isEquals();
        }
        return result;
    }
}
