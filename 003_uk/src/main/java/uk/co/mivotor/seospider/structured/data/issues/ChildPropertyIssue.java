package uk.co.mivotor.seospider.structured.data.issues;

import java.util.Collections;

import uk.co.mivotor.seospider.structured.data.type.StructuredDataType;

/**
 * Informs that a child property has an issue
 *
 */
public final class ChildPropertyIssue extends Requirement {
    /**
     * Creates a new instance.
     */
    public ChildPropertyIssue() {
        // Has no names and no extra fields, so all instances compare equal under the parent's
        // rules.
        super(StructuredDataType.NONE, Collections.emptyList(), Severity.INFO);
    }

    @Override
    public final String getTitle() {
        return "Child Property has an issue";
    }
}
