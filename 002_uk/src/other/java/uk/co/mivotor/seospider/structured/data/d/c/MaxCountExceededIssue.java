/*
 * Issue reporting that the listed fields occur too many times in a property, with wording that
 * follows the severity.
 */
package uk.co.mivotor.seospider.structured.data.d.c;

import java.util.List;

import uk.co.mivotor.seospider.structured.data.d.id1986286646;

public final class MaxCountExceededIssue extends PropertyIssue {

    private static final String FORMAT = "The %s maximum number of %s properties has been exceeded for '%s'";

    public MaxCountExceededIssue(final id1986286646 category,
            final String propertyName,
            final List<String> fieldNames,
            final Severity severity) {
        super(category, propertyName, fieldNames, severity);
    }

    @Override
    public final String message() {
        // Example: ERROR, fields [image], property Product give The required maximum number of
        // 'image' properties has been exceeded for 'Product'.
        return String.format(FORMAT, requirementLabel(), fieldNamesText(), propertyName);
    }
}
