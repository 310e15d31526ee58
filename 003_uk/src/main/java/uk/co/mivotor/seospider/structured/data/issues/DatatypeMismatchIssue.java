package uk.co.mivotor.seospider.structured.data.issues;

import java.util.List;

import org.apache.commons.lang3.builder.EqualsBuilder;
import org.apache.commons.lang3.builder.HashCodeBuilder;

import uk.co.mivotor.seospider.structured.data.type.StructuredDataType;

/**
 * Reports a value that does not match the expected datatype
 *
 */
public final class DatatypeMismatchIssue extends ShapeIssue {
    /**
     * Datatype to be matched
     */
    private final String expectedType;

    /**
     * String contained in the {@code value} field
     */
    private final String currentValue;

    /**
     * Text appended after the subject
     */
    private final String suffix;

    /**
     * Message body
     */
    private static final String FORMAT = "%s is %s to be of type '%s' in '%s'%s [currently='%s']";

    /**
     * Creates a new instance.
     *
     * @param type     of the structured data top-level type
     * @param subject  string representation of the subject
     * @param names    names the issue refers to
     * @param datatype to be matched
     * @param value    string contained in the {@code value} field
     * @param suffix   text appended after the subject
     * @param severity severity of the issue
     */
    public DatatypeMismatchIssue(final StructuredDataType type, final String subject, final List<String> names, final String datatype, final String value, final String suffix, final Severity severity) {
        super(type, subject, names, severity);
        this.expectedType = datatype;
        this.currentValue = value;
        this.suffix = suffix;
    }

    /**
     * The suffix is placed directly after the quoted subject without a separator, so it must
     * supply its own leading space if one is wanted.
     */
    @Override
    public final String getTitle() {
        return String.format(DatatypeMismatchIssue.FORMAT, this.getNamesText(), this.getRequirementLevel(), this.expectedType, this.subject, this.suffix, this.currentValue);
    }

    /**
     * Only the expected type joins the hash; the current value and suffix do not, so issues
     * differing just in the offending value are treated as equal.
     */
    @Override
    public final int hashCode() {
        return new HashCodeBuilder(19, 71).append(super.hashCode()).append(this.expectedType).toHashCode();
    }

    @Override
    public final boolean equals(final Object obj) {
        boolean result = false;

        if(this == obj) {
            result = true;
        } else if (super.equals(obj) && (obj.getClass() == this.getClass())) {
            final DatatypeMismatchIssue other = (DatatypeMismatchIssue) obj;
            result = new EqualsBuilder().append(this.expectedType, other.expectedType).isEquals();
        }

        return result;
    }
}
