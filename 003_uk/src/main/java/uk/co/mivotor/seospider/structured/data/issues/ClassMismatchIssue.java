package uk.co.mivotor.seospider.structured.data.issues;

import java.util.List;

import org.apache.commons.lang3.builder.EqualsBuilder;
import org.apache.commons.lang3.builder.HashCodeBuilder;

import uk.co.mivotor.seospider.structured.data.type.StructuredDataType;

/**
 * Reports a resource that is not of the expected type
 *
 */
public final class ClassMismatchIssue extends ShapeIssue {
    /**
     * Type to be matched
     */
    private final String expectedClass;

    /**
     * Types presently attached to the subject resource
     */
    private final List<String> actualClasses;

    /**
     * Message body
     */
    private static final String FORMAT = "%s is %s to be of type '%s' in '%s' [currently='%s']";

    /**
     * Creates a new instance.
     *
     * @param type          of the structured data top-level type
     * @param subject       string representation of the subject
     * @param names         names the issue refers to
     * @param expectedClass type to be matched
     * @param actualClasses types presently attached to the subject resource
     * @param severity      severity of the issue
     */
    public ClassMismatchIssue(final StructuredDataType type, final String subject, final List<String> names, final String expectedClass, final List<String> actualClasses, final Severity severity) {
        super(type, subject, names, severity);
        this.expectedClass = expectedClass;
        this.actualClasses = actualClasses;
    }

    /**
     * The actual types are shown as "Unknown" when empty, bare when there is one, and bracketed
     * comma-joined when there are several, for example "[Thing, Place]".
     */
    @Override
    public final String getTitle() {
        final String presentValue;
        switch (this.actualClasses.size()) {
            case 0:
                presentValue = "Unknown";
                break;
            case 1:
                presentValue = this.actualClasses.get(0);
                break;
            default:
                presentValue = String.format("[%s]", String.join(", ", this.actualClasses));
                break;
        }
        return String.format(ClassMismatchIssue.FORMAT, this.getNamesText(), this.getRequirementLevel(), this.expectedClass, this.subject, presentValue);
    }

    /**
     * Actual classes are left out of hashing, so issues differing only in the found types count as
     * equal.
     */
    @Override
    public final int hashCode() {
        return new HashCodeBuilder(19, 71).append(super.hashCode()).append(this.expectedClass).toHashCode();
    }

    @Override
    public final boolean equals(final Object obj) {
        boolean result = false;

        if(this == obj) {
            result = true;
        } else if (super.equals(obj) && (obj.getClass() == this.getClass())) {
            final ClassMismatchIssue other = (ClassMismatchIssue) obj;
            result = new EqualsBuilder().append(this.expectedClass, other.expectedClass).isEquals();
        }

        return result;
    }
}
