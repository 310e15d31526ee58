package uk.co.mivotor.seospider.structured.data.issues;

import java.util.List;

import org.apache.commons.lang3.builder.EqualsBuilder;
import org.apache.commons.lang3.builder.HashCodeBuilder;

import uk.co.mivotor.seospider.structured.data.type.StructuredDataType;

/**
 * Free-format text shown together with the subject
 *
 */
public final class LocatedIssue extends ShapeIssue {
    /**
     * Text placed before the subject
     */
    private final String location;

    /**
     * Message body
     */
    private static final String FORMAT = "%s in '%s'";

    /**
     * Creates a new instance.
     *
     * @param type     of the structured data top-level type
     * @param subject  string representation of the subject
     * @param names    names the issue refers to
     * @param location text placed before the subject
     * @param severity severity of the issue
     */
    public LocatedIssue(final StructuredDataType type, final String subject, final List<String> names, final String location, final Severity severity) {
        super(type, subject, names, severity);
        this.location = location;
    }

    /**
     * Example: location "Missing value" with subject "Offer" gives "Missing value in 'Offer'".
     */
    @Override
    public final String getTitle() {
        return String.format(LocatedIssue.FORMAT, this.location, this.subject);
    }

    /**
     * The location text is part of identity, so different free-form texts for the same subject are
     * kept apart.
     */
    @Override
    public final int hashCode() {
        return new HashCodeBuilder(19, 71).append(super.hashCode()).append(this.location).toHashCode();
    }

    @Override
    public final boolean equals(final Object obj) {
        boolean result = false;

        if(this == obj) {
            result = true;
        } else if (super.equals(obj) && (obj.getClass() == this.getClass())) {
            final LocatedIssue other = (LocatedIssue) obj;
            result = new EqualsBuilder().append(this.location, other.location).isEquals();
        }

        return result;
    }
}
