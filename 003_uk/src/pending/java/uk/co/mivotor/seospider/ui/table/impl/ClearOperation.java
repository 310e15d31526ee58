package uk.co.mivotor.seospider.ui.table.impl;

import java.util.List;

import uk.co.mivotor.seospider.data.AbstractCacheableData;

/**
 * Empties the whole target list; it carries no rows.
 */
final class ClearOperation extends Operation {
    ClearOperation() {
        super(OperationType.CLEAR);
    }

    @Override
    public final void accept(List<AbstractCacheableData> objects) {
        objects.clear();
    }
}
