package uk.co.mivotor.seospider.structured.data.issues;

import java.util.ArrayList;
import java.util.Collections;

import uk.co.mivotor.seospider.structured.data.type.StructuredDataType;
import uk.co.mivotor.seospider.structured.data.rdf.ModelHolder;

/**
 * Base class for messages about undefined types and properties
 *
 */
public abstract class UndefinedTermIssue extends Requirement {
    /**
     * Message body
     */
    private static final String FORMAT = "%s %s is not defined by schema.org [version %.2f]";

    /**
     * Creates a new instance.
     *
     * @param undefinedTerm of an undefined type or property
     */
    UndefinedTermIssue(final String undefinedTerm) {
        // Always an error about the schema type, with the single undefined term as its only name.
        super(StructuredDataType.SCHEMA, new ArrayList<>(Collections.singletonList(undefinedTerm)), Severity.ERROR);
    }

    @Override
    public String getTitle() {
        // The schema version is formatted with two decimals, for example 3.9 becomes "3.90".
        return String.format(UndefinedTermIssue.FORMAT, this.getNamesText(), this.termKind(), ModelHolder.getVersion());
    }

    /**
     * Kind of term: type or property
     *
     * @return "property" or "type"
     */
    protected abstract String termKind();
}
