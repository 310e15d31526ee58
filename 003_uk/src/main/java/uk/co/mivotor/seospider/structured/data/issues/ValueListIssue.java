package uk.co.mivotor.seospider.structured.data.issues;

import java.util.List;

import org.apache.commons.lang3.builder.EqualsBuilder;
import org.apache.commons.lang3.builder.HashCodeBuilder;

import uk.co.mivotor.seospider.structured.data.type.StructuredDataType;

/**
 * Reports a value that is not one of the allowed values
 *
 */
public final class ValueListIssue extends ShapeIssue {
    /**
     * Allowed values
     */
    private final List<String> allowedValues;

    /**
     * Message body
     */
    private static final String FORMAT = "%s is %s to be %s in '%s'";

    /**
     * Creates a new instance.
     *
     * @param type          of the structured data top-level type
     * @param subject       string representation of the subject
     * @param names         names the issue refers to
     * @param allowedValues of the allowed values
     * @param severity      severity of the issue
     */
    public ValueListIssue(final StructuredDataType type, final String subject, final List<String> names, final List<String> allowedValues, final Severity severity) {
        super(type, subject, names, severity);
        this.allowedValues = allowedValues;
    }

    /**
     * Example title: "price is required to be one of the allowed values in 'Offer'", with the
     * allowed values joined by joinNames.
     */
    @Override
    public final String getTitle() {
        return String.format(ValueListIssue.FORMAT, this.getNamesText(), this.getRequirementLevel(), joinNames(this.allowedValues), this.subject);
    }

    /**
     * The allowed values take part in hashing, so the same value list in a different order gives a
     * different hash.
     */
    @Override
    public final int hashCode() {
        return new HashCodeBuilder(19, 71).append(super.hashCode()).append(this.allowedValues).toHashCode();
    }

    @Override
    public final boolean equals(final Object obj) {
        boolean result = false;

        if(this == obj) {
            result = true;
        } else if (super.equals(obj) && (obj.getClass() == this.getClass())) {
            final ValueListIssue other = (ValueListIssue) obj;
            result = new EqualsBuilder().append(this.allowedValues, other.allowedValues).isEquals();
        }

        return result;
    }
}
