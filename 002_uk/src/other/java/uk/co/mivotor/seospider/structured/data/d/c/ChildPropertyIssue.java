/*
 * Fixed informational issue in category NONE with no field names and a constant message; it adds
 * no equality fields of its own, so all instances compare equal to each other.
 */
package uk.co.mivotor.seospider.structured.data.d.c;

import java.util.Collections;

import uk.co.mivotor.seospider.structured.data.d.id1986286646;

public final class ChildPropertyIssue extends Issue {

    public ChildPropertyIssue() {
        super(id1986286646.NONE, Collections.emptyList(), Severity.INFO);
    }

    @Override
    public final String message() {
        return "Child Property has an issue";
    }
}
