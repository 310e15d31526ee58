/*
 * Builds an issue for a field whose value is not among a given list of allowed values. The list
 * feeds both the message text and identity, on top of the base fields passed to the ShapeIssue
 * constructor, so equals and hashCode each add that one list to the base comparison.
 */
package uk.co.mivotor.seospider.structured.data.d.c;

import uk.co.mivotor.seospider.structured.data.issues.Severity;
import uk.co.mivotor.seospider.structured.data.issues.ShapeIssue;
import java.util.List;

import org.apache.commons.lang3.builder.EqualsBuilder;
import org.apache.commons.lang3.builder.HashCodeBuilder;

import uk.co.mivotor.seospider.structured.data.type.StructuredDataType;

/**
 * Reports a value outside the allowed set; allowedValues, compared in order, is part of identity.
 */
public final class InvalidValueIssue extends ShapeIssue {

    /**
     * There are four slots in order: the field names text, the requirement label, the quoted
     * allowed values, then the property name.
     */
    private static final String FORMAT = "%s is %s to be %s in '%s'";

    private final List<String> allowedValues;

    public InvalidValueIssue(final StructuredDataType category,
            final String propertyName,
            final List<String> fieldNames,
            final List<String> allowedValues,
            final Severity severity) {
        super(category, propertyName, fieldNames, severity);
        // The list reference is stored as given, so later changes the caller makes to it show in
        // both the message and equality.
        this.allowedValues = allowedValues;
    }

    @Override
    public final String message() {
        // For example, allowed ["InStock", "OutOfStock"] prints as "'InStock' or 'OutOfStock'".
        return String.format(FORMAT, fieldNamesText(), requirementLabel(), joinQuoted(allowedValues), propertyName);
    }

    @Override
    public final int hashCode() {
        // Mixes the base hash with the list's hash, the same field that equals compares, so equal
        // issues always hash alike.
        return new HashCodeBuilder(19, 71).append(super.hashCode()).append(allowedValues).toHashCode();
    }

    @Override
    public final boolean equals(final Object obj) {
        boolean result = false;
        if (this == obj) {
            result = true;
        } else if (super.equals(obj) && obj.getClass() == this.getClass()) {
            final InvalidValueIssue that = (InvalidValueIssue) obj;
            result = new EqualsBuilder().append(this.allowedValues, that.allowedValues).isEquals();
        }
        return result;
    }
}
