/*
 * Buffered operation that, when applied to a list of links, removes every element equal to any
 * buffered row, including repeated occurrences.
 */
package uk.co.mivotor.seospider.ui.table.impl;

import java.util.List;

import uk.co.mivotor.seospider.data.AbstractLink;
import uk.co.mivotor.seospider.ui.tablecolumn.bulk.BufferedOperation;
import uk.co.mivotor.seospider.ui.tablecolumn.bulk.OpType;

final class RemoveOperation extends BufferedOperation {
    RemoveOperation() {
        super(OpType.REMOVE);
    }

    @Override
    public final void accept(List<AbstractLink> objects) {
        objects.removeAll(buffer);
    }
}
