package uk.co.mivotor.seospider.structured.data.d.c;

import java.util.List;

import uk.co.mivotor.seospider.structured.data.d.id1986286646;

/**
 * Reports a missing property; severity decides whether it reads as required or recommended.
 */
public final class PropertyRequirementIssue extends PropertyIssue {

    private static final String FORMAT = "%s property is %s for '%s'";

    public PropertyRequirementIssue(final id1986286646 category,
            final String propertyName,
            final List<String> fieldNames,
            final Severity severity) {
        super(category, propertyName, fieldNames, severity);
    }

    @Override
    public final String message() {
        return String.format(FORMAT, fieldNamesText(), requirementLabel(), propertyName);
    }
}
