/*
 * Builds an issue for a property whose values do not match an expected type, holding that type and
 * the current values found. message() fills the base texts into the format and folds the list of
 * current values into a single slot. equals and hashCode both add only expectedType to the base,
 * so they stay in agreement with each other.
 */
package uk.co.mivotor.seospider.structured.data.d.c;

import uk.co.mivotor.seospider.structured.data.issues.Severity;
import uk.co.mivotor.seospider.structured.data.issues.ShapeIssue;
import java.util.List;

import org.apache.commons.lang3.builder.EqualsBuilder;
import org.apache.commons.lang3.builder.HashCodeBuilder;

import uk.co.mivotor.seospider.structured.data.type.StructuredDataType;

/**
 * Reports values that fall outside the expected list; only expectedType, on top of the base
 * fields, decides equality.
 */
public final class ValueNotInListIssue extends ShapeIssue {

    /**
     * The last slot takes the current values after message() has already joined them into one
     * string.
     */
    private static final String FORMAT = "%s is %s to be of type '%s' in '%s' [currently='%s']";

    private final String expectedType;
    private final List<String> currentValues;

    public ValueNotInListIssue(final StructuredDataType category,
            final String propertyName,
            final List<String> fieldNames,
            final String expectedType,
            final List<String> currentValues,
            final Severity severity) {
        super(category, propertyName, fieldNames, severity);
        this.expectedType = expectedType;
        // currentValues is read only by message(), so it changes the text but never the identity.
        this.currentValues = currentValues;
    }

    @Override
    public final String message() {
        // Values fold by count: ["Text"] prints as Text, ["Text", "URL"] prints as [Text, URL],
        // and an empty list prints Unknown.
        return String.format(FORMAT,
                fieldNamesText(),
                requirementLabel(),
                expectedType,
                propertyName,
                currentValues.size() == 1 ? currentValues.get(0)
                        : currentValues.size() > 1 ? String.format("[%s]", String.join(", ", currentValues))
                                : "Unknown");
    }

    @Override
    public final int hashCode() {
        return new HashCodeBuilder(19, 71).append(super.hashCode()).append(expectedType).toHashCode();
    }

    @Override
    public final boolean equals(final Object obj) {
        var result = false;
        if (this == obj) {
            result = true;
        } else if (super.equals(obj) && obj.getClass() == this.getClass()) {
            // Comparing exact classes rather than using instanceof keeps equality symmetric with
            // other ShapeIssue subclasses that share the base fields.
            final ValueNotInListIssue that = (ValueNotInListIssue) obj;
            result = new EqualsBuilder().append(this.expectedType, that.expectedType).isEquals();
        }
        return result;
    }
}
