/*
 * Factory whose menu always holds exactly one copy entry, logged under a name taken from the
 * supplier. The item, column selection and settings arguments are not used.
 */
package uk.co.mivotor.utils.W.h.a;

import java.util.List;
import java.util.function.Supplier;

import uk.co.mivotor.utils.F.a.UserInteraction;
import uk.co.mivotor.utils.W.h.ColumnSelection;
import uk.co.mivotor.utils.r.VoidCall;

public final class CopyContextMenuFactory<T> implements ContextMenuFactory<T> {

    @Override
    public final List<ContextMenuItem> createMenuItems(
        final T item,
        final CopyAction copyAction,
        final ColumnSelection<T> urlUtils,
        final Supplier<String> nameSupplier,
        final VoidCall settings) {
        // nameSupplier is read on every call, so a name of Links gives the log label Links Copy
        // Context Menu. List.of returns an unmodifiable list.
        return List.of(
            new CopyMenuItem(
                new UserInteraction(
                    "%s Copy Context Menu".formatted(
                        nameSupplier.get()
                    )
                ),
                copyAction
            )
        );
    }

    @Override
    public final List<ContextMenuItem> createMenuItems(
        final List<T> item,
        final CopyAction copyAction,
        final ColumnSelection<T> urlUtils,
        final Supplier<String> nameSupplier,
        final VoidCall settings) {
        // Delegates with a null item, which the single-item version ignores anyway.
        return createMenuItems((T) null, copyAction, urlUtils, nameSupplier, settings);
    }
}
