package uk.co.mivotor.seospider.structured.data.issues;

import java.util.List;

import org.apache.commons.lang3.builder.EqualsBuilder;
import org.apache.commons.lang3.builder.HashCodeBuilder;

import uk.co.mivotor.seospider.structured.data.type.StructuredDataType;

/**
 * Reports a property value above the shape's inclusive maximum (sh:maxInclusive)
 *
 */
public final class MaxInclusiveConstraint extends ShapeIssue {
    /**
     * Inclusive maximum; null when the shape gives none
     */
    private final Double value;

    /**
     * Message body
     */
    private static final String FORMAT = "%s property value is larger than %s for '%s'[<= %s]";

    /**
     * Creates a new instance.
     *
     * @param type     of the structured data top-level type
     * @param subject  string representation of the subject
     * @param names    names the issue refers to
     * @param severity severity of the issue
     * @param value    the inclusive maximum, or null
     */
    public MaxInclusiveConstraint(final StructuredDataType type, final String subject, final List<String> names, final Severity severity, final Double value) {
        super(type, subject, names, severity);
        this.value = value;
    }

    @Override
    public final String getTitle() {
        // A null maximum prints as "[<= null]", since %s formats null as the text null.
        return String.format(MaxInclusiveConstraint.FORMAT, this.getNamesText(), this.getRequirementLevel(), this.subject, this.value);
    }

    @Override
    public final int hashCode() {
        return new HashCodeBuilder(19, 71).append(super.hashCode()).append(this.value).toHashCode();
    }

    @Override
    public final boolean equals(final Object obj) {
        boolean result = false;

        if(this == obj) {
            result = true;
        } else if (super.equals(obj) && (obj.getClass() == this.getClass())) {
            final MaxInclusiveConstraint other = (MaxInclusiveConstraint) obj;
            // Two null maxima count as equal; non-null values compare with Double.equals, so NaN
            // equals NaN but 0.0 and -0.0 differ.
            result = new EqualsBuilder().append(this.value, other.value).isEquals();
        }

        return result;
    }
}
