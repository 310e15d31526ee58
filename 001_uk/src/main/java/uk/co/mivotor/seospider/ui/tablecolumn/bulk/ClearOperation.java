/*
 * Applies a clear by emptying the given list; it never reads its buffer, since a clear carries no
 * links.
 */
package uk.co.mivotor.seospider.ui.tablecolumn.bulk;

import java.util.List;

import uk.co.mivotor.seospider.data.AbstractLink;

final class ClearOperation extends BufferedOperation {
    ClearOperation() {
        super(OpType.CLEAR);
    }

    @Override
    public final void accept(List<AbstractLink> items) {
        items.clear();
    }
}
