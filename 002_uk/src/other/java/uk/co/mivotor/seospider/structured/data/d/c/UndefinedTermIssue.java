/*
 * Error base for a term that schema.org does not define; the term name becomes the single field
 * name, and subclasses name the kind of term through termKind().
 */
package uk.co.mivotor.seospider.structured.data.d.c;

import java.util.ArrayList;
import java.util.Collections;

import uk.co.mivotor.seospider.structured.data.d.id1986286646;

public abstract class UndefinedTermIssue extends Issue {

    private static final String FORMAT = "%s %s is not defined by schema.org [version %.2f]";

    UndefinedTermIssue(final String typeName) {
        super(id1986286646.SCHEMA, new ArrayList<>(Collections.singletonList(typeName)), Severity.ERROR);
    }

    @Override
    public String message() {
        // The version value must be a floating-point number for %.2f; e.g. field Foo, kind type
        // and 1.5 give 'Foo' type is not defined by schema.org [version 1.50].
        return String.format(FORMAT, fieldNamesText(), termKind(),
                uk.co.mivotor.seospider.structured.data.a.a.id1986286646.id1986286646());
    }

    protected abstract String termKind();
}
