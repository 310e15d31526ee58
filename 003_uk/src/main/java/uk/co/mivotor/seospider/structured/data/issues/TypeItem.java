package uk.co.mivotor.seospider.structured.data.issues;

import java.util.Collections;

import uk.co.mivotor.seospider.structured.data.type.StructuredDataType;

/**
 * Lists one of a node's structured data types among its issues, as information, so the types
 * sort and show beside the issues found for the node.
 */
public final class TypeItem extends Requirement {

    /**
     * @param type the node's type
     */
    public TypeItem(final StructuredDataType type) {
        // A type names no properties.
        super(type, Collections.emptyList(), Severity.INFO);
    }

    /**
     * The type's label, e.g. "Google Article".
     */
    @Override
    public final String getTitle() {
        // The title is the rule name alone, with no names or requirement wording, since this item
        // lists no properties.
        return getRuleName();
    }
}
