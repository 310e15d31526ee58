/*
 * Informational notice that something of the given category was detected. The type name is stored
 * as PropertyIssue's property name, so it affects equality but not the message.
 */
package uk.co.mivotor.seospider.structured.data.d.c;

import java.util.List;

import uk.co.mivotor.seospider.structured.data.d.id1986286646;

public class DetectedIssue extends PropertyIssue {

    private static final String FORMAT = "%s detected";

    public DetectedIssue(final id1986286646 category,
            final String typeName,
            final List<String> fieldNames) {
        super(category, typeName, fieldNames, Severity.INFO);
    }

    @Override
    public String message() {
        // Subclasses can override this, since the class and method are not final.
        return String.format(FORMAT, this.categoryName());
    }
}
