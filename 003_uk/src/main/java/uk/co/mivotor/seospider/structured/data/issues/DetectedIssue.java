package uk.co.mivotor.seospider.structured.data.issues;

import java.util.List;

import uk.co.mivotor.seospider.structured.data.type.StructuredDataType;

/**
 * Informs that a rule was detected
 *
 */
public class DetectedIssue extends ShapeIssue {
    /**
     * Message body
     */
    private static final String FORMAT = "%s detected";

    /**
     * Creates a new instance.
     *
     * @param type    of the structured data top-level type
     * @param subject string representation of the subject
     * @param names   names the issue refers to
     */
    public DetectedIssue(final StructuredDataType type, final String subject, final List<String> names) {
        // Always informational; severity is not taken as an argument.
        super(type, subject, names, Severity.INFO);
    }

    @Override
    public String getTitle() {
        // Title uses the rule name, for example "Recipe detected", not the names list.
        return String.format(DetectedIssue.FORMAT, this.getRuleName());
    }
}
