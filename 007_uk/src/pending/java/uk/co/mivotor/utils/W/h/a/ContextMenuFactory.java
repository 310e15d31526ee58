package uk.co.mivotor.utils.W.h.a;

import java.util.List;
import java.util.function.Supplier;

import uk.co.mivotor.utils.W.h.id606827368;
import uk.co.mivotor.utils.r.VoidCall;

/**
 * Builds context menu entries for a single item or for a list of selected items.
 */
public interface ContextMenuFactory<T> {
    List<ContextMenuItem> createMenuItems(
        T item, CopyAction copyAction,
        final id606827368<T> urlUtils,
        Supplier<String> nameSupplier,
        VoidCall settings);

    List<ContextMenuItem> createMenuItems(
        List<T> item, CopyAction copyAction,
        final id606827368<T> urlUtils,
        Supplier<String> nameSupplier,
        VoidCall settings);
}
