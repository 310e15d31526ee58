/*
 * Contract for building a context menu's item list, either for one item or for a list of them.
 * Both overloads take the same copy action, column selection, name supplier and settings callback.
 */
package uk.co.mivotor.utils.W.h.a;

import java.util.List;
import java.util.function.Supplier;

import uk.co.mivotor.utils.W.h.ColumnSelection;
import uk.co.mivotor.utils.r.VoidCall;

public interface ContextMenuFactory<T> {
    List<ContextMenuItem> createMenuItems(
        T item, CopyAction copyAction,
        final ColumnSelection<T> urlUtils,
        Supplier<String> nameSupplier,
        VoidCall settings);

    List<ContextMenuItem> createMenuItems(
        List<T> item, CopyAction copyAction,
        final ColumnSelection<T> urlUtils,
        Supplier<String> nameSupplier,
        VoidCall settings);
}
