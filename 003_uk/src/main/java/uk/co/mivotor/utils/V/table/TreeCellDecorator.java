/*
 * Hooks that a MultiLineTreeTableCell calls: the three-argument decorate once per new cell, the
 * one-argument decorate per shown item; both do nothing by default.
 */
package uk.co.mivotor.utils.V.table;

import java.util.function.Supplier;
import uk.co.mivotor.utils.bg.selection.TableSelection;

public interface TreeCellDecorator<S, T> {

    default void decorate(final MultiLineTreeTableCell cell) {
    }

    default void decorate(final MultiLineTreeTableCell cell, final TableSelection handler, final Supplier col) {
    }
}
