package uk.co.mivotor.seospider.ui.table.impl;

import java.util.List;

import uk.co.mivotor.seospider.data.AbstractCacheableData;

/**
 * Appends the buffered rows to the end of the list in arrival order.
 */
final class AddOperation extends Operation {
    AddOperation() {
        super(OperationType.ADD);
    }

    @Override
    public final void accept(List<AbstractCacheableData> objects) {
        objects.addAll(buffer);
    }

}
