package uk.co.mivotor.seospider.ui.tablecolumn.bulk;

import java.util.List;

import uk.co.mivotor.seospider.data.AbstractLink;

/**
 * Removes every element equal to any buffered link, including duplicates already in the list.
 */
final class RemoveOperation extends BufferedOperation {
    RemoveOperation() {
        super(OpType.REMOVE);
    }

    @Override
    public final void accept(List<AbstractLink> items) {
        items.removeAll(buffer);
    }
}
