/*
 * Issue stating that one or more fields must or should hold a given type inside a property, and
 * reporting the value currently found. The message combines helpers inherited through ShapeIssue
 * with three extra strings. Equality and hashing add only the expected type to what the parent
 * compares.
 */
package uk.co.mivotor.seospider.structured.data.d.c;

import uk.co.mivotor.seospider.structured.data.issues.Severity;
import uk.co.mivotor.seospider.structured.data.issues.ShapeIssue;
import java.util.List;

import org.apache.commons.lang3.builder.EqualsBuilder;
import org.apache.commons.lang3.builder.HashCodeBuilder;

import uk.co.mivotor.seospider.structured.data.type.StructuredDataType;

public final class InvalidTypeIssue extends ShapeIssue {

    /**
     * Filled in order: fieldNamesText(), requirementLabel(), expectedType, propertyName, suffix,
     * currentValue; e.g. 'price', required, Number, Offer, empty suffix, abc give 'price' is
     * required to be of type 'Number' in 'Offer' [currently='abc'].
     */
    private static final String FORMAT = "%s is %s to be of type '%s' in '%s'%s [currently='%s']";

    private final String expectedType;
    private final String currentValue;
    /**
     * Appended straight after the quoted property name with no separator, so callers supply any
     * leading space; a null prints as the text null.
     */
    private final String suffix;

    public InvalidTypeIssue(final StructuredDataType category,
            final String propertyName,
            final List<String> fieldNames,
            final String expectedType,
            final String currentValue,
            final String suffix,
            final Severity severity) {
        super(category, propertyName, fieldNames, severity);
        this.expectedType = expectedType;
        this.currentValue = currentValue;
        this.suffix = suffix;
    }

    @Override
    public final String message() {
        return String.format(FORMAT, fieldNamesText(), requirementLabel(), expectedType, propertyName, suffix, currentValue);
    }

    @Override
    public final int hashCode() {
        // currentValue and suffix are left out, as in equals, so issues differing only in those
        // collapse into one in hash sets.
        return new HashCodeBuilder(19, 71).append(super.hashCode()).append(expectedType).toHashCode();
    }

    @Override
    public final boolean equals(final Object obj) {
        var result = false;
        if (this == obj) {
            result = true;
        } else if (super.equals(obj) && obj.getClass() == this.getClass()) {
            final InvalidTypeIssue that = (InvalidTypeIssue) obj;
            result = new EqualsBuilder().append(this.expectedType, that.expectedType).isEquals();
        }
        return result;
    }
}
