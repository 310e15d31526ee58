package uk.co.mivotor.seospider.structured.data.issues;

import java.util.List;

import uk.co.mivotor.seospider.structured.data.type.StructuredDataType;

/**
 * Reports that the maximum number of properties has been exceeded
 *
 */
public final class MaxCountIssue extends ShapeIssue {
    /**
     * Message body
     */
    private static final String FORMAT = "The %s maximum number of %s properties has been exceeded for '%s'";

    /**
     * Creates a new instance.
     *
     * @param type     of the structured data top-level type
     * @param subject  string representation of the subject
     * @param names    names the issue refers to
     * @param severity severity of the issue
     */
    public MaxCountIssue(final StructuredDataType type, final String subject, final List<String> names, final Severity severity) {
        super(type, subject, names, severity);
    }

    /**
     * Requirement level fills the first slot, for example "The recommended maximum number of ...
     * properties".
     */
    @Override
    public final String getTitle() {
        return String.format(MaxCountIssue.FORMAT, this.getRequirementLevel(), this.getNamesText(), this.subject);
    }
}
