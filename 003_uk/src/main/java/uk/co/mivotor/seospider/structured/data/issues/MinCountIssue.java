package uk.co.mivotor.seospider.structured.data.issues;

import java.util.List;

import org.apache.commons.lang3.builder.EqualsBuilder;
import org.apache.commons.lang3.builder.HashCodeBuilder;

import uk.co.mivotor.seospider.structured.data.type.StructuredDataType;

/**
 * Reports that too few properties are present
 *
 */
public final class MinCountIssue extends ShapeIssue {
    /**
     * Minimum number
     */
    private final int minCount;

    /**
     * Message body if {@code minCount <= 1}
     */
    private static final String SINGLE_FORMAT = "%s property is %s for '%s'";

    /**
     * Message body if {@code minCount > 1}
     */
    private static final String MULTIPLE_FORMAT = "A minimum of %d %s properties are %s for '%s'";

    /**
     * Creates a new instance.
     *
     * @param type     of the structured data top-level type
     * @param subject  string representation of the subject
     * @param names    names the issue refers to
     * @param severity severity of the issue
     * @param minCount the minimal number of allowed properties
     */
    public MinCountIssue(final StructuredDataType type, final String subject, final List<String> names, final Severity severity, final int minCount) {
        super(type, subject, names, severity);
        this.minCount = minCount;
    }

    /**
     * A minCount of 0 or 1 uses the single form and omits the number; 2 or more prints it, for
     * example "A minimum of 2 image properties are required for 'Product'".
     */
    @Override
    public final String getTitle() {
        final String title;
        if (this.minCount > 1) {
            title = String.format(MinCountIssue.MULTIPLE_FORMAT, this.minCount, this.getNamesText(), this.getRequirementLevel(), this.subject);
        } else {
            title = String.format(MinCountIssue.SINGLE_FORMAT, this.getNamesText(), this.getRequirementLevel(), this.subject);
        }
        return title;
    }

    /**
     * minCount is part of identity, so differing minima for the same names stay distinct.
     */
    @Override
    public final int hashCode() {
        return new HashCodeBuilder(19, 71).append(super.hashCode()).append(this.minCount).toHashCode();
    }

    @Override
    public final boolean equals(final Object obj) {
        boolean result = false;

        if(this == obj) {
            result = true;
        } else if (super.equals(obj) && (obj.getClass() == this.getClass())) {
            final MinCountIssue other = (MinCountIssue) obj;
            result = new EqualsBuilder().appendSuper(super.equals(obj)).append(this.minCount, other.minCount).isEquals();
        }

        return result;
    }
}
