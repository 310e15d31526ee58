package uk.co.mivotor.seospider.ui.table.impl;

import java.util.List;

import uk.co.mivotor.seospider.data.AbstractCacheableData;

/**
 * Removes every buffered row from the target list.
 */
final class RemoveOperation extends Operation {
    RemoveOperation() {
        super(OperationType.REMOVE);
    }

    @Override
    public final void accept(List<AbstractCacheableData> objects) {
        // removeAll drops all equal entries, so duplicates of a buffered row go too.
        objects.removeAll(buffer);
    }
}
