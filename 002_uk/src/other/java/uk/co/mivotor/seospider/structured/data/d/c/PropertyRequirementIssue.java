/*
 * Builds an issue for a property that is absent, adding no fields of its own. Equality and hashing
 * are inherited unchanged, so they rest wholly on the base fields.
 */
package uk.co.mivotor.seospider.structured.data.d.c;

import uk.co.mivotor.seospider.structured.data.issues.Severity;
import uk.co.mivotor.seospider.structured.data.issues.ShapeIssue;
import java.util.List;

import uk.co.mivotor.seospider.structured.data.type.StructuredDataType;

/**
 * Reports a missing property; severity decides whether it reads as required or recommended.
 */
public final class PropertyRequirementIssue extends ShapeIssue {

    private static final String FORMAT = "%s property is %s for '%s'";

    public PropertyRequirementIssue(final StructuredDataType category,
            final String propertyName,
            final List<String> fieldNames,
            final Severity severity) {
        super(category, propertyName, fieldNames, severity);
    }

    @Override
    public final String message() {
        // The three slots are the field names text, the label and the property name; for example,
        // 'price', required and 'Offer' give "'price' property is required for 'Offer'".
        return String.format(FORMAT, fieldNamesText(), requirementLabel(), propertyName);
    }
}
