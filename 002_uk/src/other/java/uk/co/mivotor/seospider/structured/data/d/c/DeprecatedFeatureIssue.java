/*
 * Warning that a feature is deprecated, worded by category alone; the property name and field
 * names still take part in equality and hashing through PropertyIssue.
 */
package uk.co.mivotor.seospider.structured.data.d.c;

import java.util.List;

import uk.co.mivotor.seospider.structured.data.d.id1986286646;

public final class DeprecatedFeatureIssue extends PropertyIssue {

    private static final String FORMAT = "The %s feature is deprecated";

    public DeprecatedFeatureIssue(final id1986286646 category,
            final String propertyName,
            final List<String> fieldNames) {
        super(category, propertyName, fieldNames, Severity.WARNING);
    }

    @Override
    public final String message() {
        // Uses categoryName(), so the text depends only on the category's id1986286646() value,
        // whatever property or fields the issue holds.
        return String.format(FORMAT, categoryName());
    }
}
