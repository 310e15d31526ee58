/*
 * Warning in the OUTDATED_FORMAT category that carries the offending type name as its only field
 * name, with a fixed message.
 */
package uk.co.mivotor.seospider.structured.data.d.c;

import java.util.ArrayList;
import java.util.Collections;

import uk.co.mivotor.seospider.structured.data.d.id1986286646;

public final class OutdatedFormatIssue extends Issue {

    private static final String MESSAGE = "data-vocabulary.org data format is outdated and should be replaced by schema.org";

    public OutdatedFormatIssue(final String typeName) {
        // Copies the name into a new ArrayList, giving a one-element list that can still be
        // changed, unlike the bare singleton list.
        super(id1986286646.OUTDATED_FORMAT, new ArrayList<>(Collections.singletonList(typeName)), Severity.WARNING);
    }

    @Override
    public final String message() {
        return MESSAGE;
    }
}
