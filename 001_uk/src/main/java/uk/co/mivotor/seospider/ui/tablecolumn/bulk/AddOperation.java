/*
 * Applies buffered link insertions by appending the whole buffer, in enqueue order, to the given
 * list.
 */
package uk.co.mivotor.seospider.ui.tablecolumn.bulk;

import java.util.List;

import uk.co.mivotor.seospider.data.AbstractLink;

class AddOperation extends BufferedOperation {
    AddOperation() {
        super(OpType.ADD);
    }

    @Override
    public void accept(List<AbstractLink> items) {
        items.addAll(buffer);
    }
}
