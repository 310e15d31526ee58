/*
 * Builds an issue for a numeric property value above an upper limit, holding that limit as an int.
 * message() fills the format with the base texts, the property name and the limit. equals and
 * hashCode each add maxValue to the base comparison and the base hash, so issues that differ only
 * in their limit stay distinct in sets.
 */
package uk.co.mivotor.seospider.structured.data.d.c;

import uk.co.mivotor.seospider.structured.data.issues.Severity;
import uk.co.mivotor.seospider.structured.data.issues.ShapeIssue;
import java.util.List;

import org.apache.commons.lang3.builder.EqualsBuilder;
import org.apache.commons.lang3.builder.HashCodeBuilder;

import uk.co.mivotor.seospider.structured.data.type.StructuredDataType;

/**
 * Reports a value above its limit; maxValue appears in the message and is part of equality.
 */
public final class ValueTooLargeIssue extends ShapeIssue {

    /**
     * The %d slot needs an integer argument, which the int maxValue always supplies; the bracket
     * follows the closing quote with no space.
     */
    private static final String FORMAT = "%s property value is larger than %s for '%s'[<= %d]";

    private final int maxValue;

    public ValueTooLargeIssue(final StructuredDataType category,
            final String propertyName,
            final List<String> fieldNames,
            final int maxValue,
            final Severity severity) {
        super(category, propertyName, fieldNames, severity);
        // The constructor accepts any int, including zero and negative values, because no range
        // check is applied here.
        this.maxValue = maxValue;
    }

    @Override
    public final String message() {
        // For example, field 'ratingValue', ERROR, property 'Rating' and 5 give "'ratingValue'
        // property value is larger than required for 'Rating'[<= 5]".
        return String.format(FORMAT, fieldNamesText(), requirementLabel(), propertyName, maxValue);
    }

    @Override
    public final int hashCode() {
        // HashCodeBuilder requires odd seeds such as 19 and 71; the limit is hashed by its int
        // value.
        return new HashCodeBuilder(19, 71).append(super.hashCode()).append(maxValue).toHashCode();
    }

    @Override
    public final boolean equals(final Object obj) {
        var result = false;
        if (this == obj) {
            result = true;
        } else if (super.equals(obj) && obj.getClass() == this.getClass()) {
            final ValueTooLargeIssue that = (ValueTooLargeIssue) obj;
            // The ints compare by value, so limits 5 and 5 match while 5 and 10 do not.
            result = new EqualsBuilder().append(this.maxValue, that.maxValue).isEquals();
        }
        return result;
    }
}
