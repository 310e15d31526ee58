package uk.co.mivotor.seospider.structured.data.issues;

import java.util.ArrayList;
import java.util.Collections;

import uk.co.mivotor.seospider.structured.data.type.StructuredDataType;

/**
 * Warns about the outdated data-vocabulary.org format
 *
 */
public final class OutdatedFormatIssue extends Requirement {
    /**
     * Message body
     */
    private static final String MESSAGE = "data-vocabulary.org data format is outdated and should be replaced by schema.org";

    /**
     * Creates a new instance.
     *
     * @param name of the subject
     */
    public OutdatedFormatIssue(final String name) {
        // The name is wrapped in a modifiable single-element list; severity is fixed at warning.
        super(StructuredDataType.OUTDATED_FORMAT, new ArrayList<>(Collections.singletonList(name)), Severity.WARNING);
    }

    /**
     * Fixed text; the name is carried only in the names list.
     */
    @Override
    public final String getTitle() {
        return OutdatedFormatIssue.MESSAGE;
    }
}
