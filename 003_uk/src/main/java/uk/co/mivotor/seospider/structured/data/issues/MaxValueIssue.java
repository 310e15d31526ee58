package uk.co.mivotor.seospider.structured.data.issues;

import java.util.List;

import org.apache.commons.lang3.builder.EqualsBuilder;
import org.apache.commons.lang3.builder.HashCodeBuilder;

import uk.co.mivotor.seospider.structured.data.type.StructuredDataType;

/**
 * Reports a property value above the allowed maximum
 *
 */
public final class MaxValueIssue extends ShapeIssue {
    /**
     * Maximum value
     */
    private final int value;

    /**
     * Message body
     */
    private static final String FORMAT = "%s property value is larger than %s for '%s'[<= %d]";

    /**
     * Creates a new instance.
     *
     * @param type     of the structured data top-level type
     * @param subject  string representation of the subject
     * @param names    names the issue refers to
     * @param value    the maximum allowed value
     * @param severity severity of the issue
     */
    public MaxValueIssue(final StructuredDataType type, final String subject, final List<String> names, final int value, final Severity severity) {
        super(type, subject, names, severity);
        this.value = value;
    }

    /**
     * The bound is an int and is printed with %d, for example "[<= 5]"; fractional limits cannot
     * be expressed.
     */
    @Override
    public final String getTitle() {
        return String.format(MaxValueIssue.FORMAT, this.getNamesText(), this.getRequirementLevel(), this.subject, this.value);
    }

    /**
     * The bound is part of identity, so the same property checked against two different maxima
     * yields two issues.
     */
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
            final MaxValueIssue other = (MaxValueIssue) obj;
            result = new EqualsBuilder().append(this.value, other.value).isEquals();
        }

        return result;
    }
}
