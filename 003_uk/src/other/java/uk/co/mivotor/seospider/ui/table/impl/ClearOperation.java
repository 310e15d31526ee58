/*
 * Queued operation that, when run, empties the list passed to accept and never reads its own
 * buffer.
 */
package uk.co.mivotor.seospider.ui.table.impl;

import java.util.List;

import uk.co.mivotor.seospider.data.AbstractLink;
import uk.co.mivotor.seospider.ui.tablecolumn.bulk.BufferedOperation;
import uk.co.mivotor.seospider.ui.tablecolumn.bulk.OpType;

/**
 * Empties the whole target list; it carries no rows.
 */
final class ClearOperation extends BufferedOperation {
    ClearOperation() {
        super(OpType.CLEAR);
    }

    @Override
    public final void accept(List<AbstractLink> objects) {
        // Given the source items, this also drops rows hidden by the current filter.
        objects.clear();
    }
}
