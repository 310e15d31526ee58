/*
 * Buffered operation that, when applied to a list of links, appends all buffered rows to that list
 * in one addAll call.
 */
package uk.co.mivotor.seospider.ui.table.impl;

import java.util.List;

import uk.co.mivotor.seospider.data.AbstractLink;
import uk.co.mivotor.seospider.ui.tablecolumn.bulk.BufferedOperation;
import uk.co.mivotor.seospider.ui.tablecolumn.bulk.OpType;

final class AddOperation extends BufferedOperation {
    AddOperation() {
        super(OpType.ADD);
    }

    @Override
    public final void accept(List<AbstractLink> objects) {
        objects.addAll(buffer);
    }

}
