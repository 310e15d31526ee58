package uk.co.mivotor.seospider.structured.data.issues;

import java.util.List;

import org.apache.commons.lang3.builder.EqualsBuilder;
import org.apache.commons.lang3.builder.HashCodeBuilder;

import uk.co.mivotor.seospider.structured.data.type.StructuredDataType;

/**
 * Base class for all sh-related messages
 *
 */
public abstract class ShapeIssue extends Requirement {
    /**
     * String representation of the subject
     */
    final String subject;

    /**
     * Creates a new instance.
     *
     * @param type     of the structured data top-level type
     * @param subject  string representation of the subject
     * @param names    names the issue refers to
     * @param severity severity of the issue
     */
    ShapeIssue(final StructuredDataType type, final String subject, final List<String> names, final Severity severity) {
        super(type, names, severity);
        this.subject = subject;
    }

    /**
     * Adds the subject to the parent hash, so equal issues about different subjects stay apart in
     * hash sets.
     */
    @Override
    public int hashCode() {
        return new HashCodeBuilder(19, 71).append(super.hashCode()).append(this.subject).toHashCode();
    }

    @Override
    public boolean equals(final Object obj) {
        boolean result = false;

        // Subclasses compare only their own fields after calling this, so a subject difference
        // here is what keeps two otherwise identical issues distinct.
        if(this == obj) {
            result = true;
        } else if (super.equals(obj) && (obj.getClass() == this.getClass())) {
            final ShapeIssue other = (ShapeIssue) obj;
            result = new EqualsBuilder().appendSuper(super.equals(obj)).append(this.subject, other.subject).isEquals();
        }

        return result;
    }
}
