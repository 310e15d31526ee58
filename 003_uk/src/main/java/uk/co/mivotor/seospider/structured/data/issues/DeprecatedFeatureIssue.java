package uk.co.mivotor.seospider.structured.data.issues;

import java.util.List;

import uk.co.mivotor.seospider.structured.data.type.StructuredDataType;

/**
 * Warns about a deprecated feature
 *
 */
public final class DeprecatedFeatureIssue extends ShapeIssue {
    /**
     * Message body
     */
    private static final String FORMAT = "The %s feature is deprecated";

    /**
     * Creates a new instance.
     *
     * @param type    of the structured data top-level type
     * @param subject string representation of the subject
     * @param names   names the issue refers to
     */
    public DeprecatedFeatureIssue(final StructuredDataType type, final String subject, final List<String> names) {
        // Always a warning; the title uses the rule name rather than the subject.
        super(type, subject, names, Severity.WARNING);
    }

    @Override
    public final String getTitle() {
        return String.format(DeprecatedFeatureIssue.FORMAT, this.getRuleName());
    }
}
