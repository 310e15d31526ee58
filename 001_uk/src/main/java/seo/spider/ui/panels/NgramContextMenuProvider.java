/*
 * Supplies context menu items for the n-gram URL table. A multi-row selection gets only a copy
 * item, while a single clicked row also gets an open-in-browser item for that row's element URL,
 * using the window returned by the supplier when the menu is built. Both items report through one
 * shared analytics tracker.
 */
package seo.spider.ui.panels;

import java.util.Collections;
import java.util.List;
import java.util.function.Supplier;

import javafx.stage.Window;

import uk.co.mivotor.seospider.ngram.NgramRow;
import uk.co.mivotor.utils.analytics.tracking.AnalyticsTracker;
import uk.co.mivotor.utils.bg.contextmenu.ContextMenuItemsFactory;
import uk.co.mivotor.utils.bg.contextmenu.CopyAction;
import uk.co.mivotor.utils.bg.contextmenu.CopyMenuItem;
import uk.co.mivotor.utils.bg.contextmenu.OpenInBrowserAction;
import uk.co.mivotor.utils.bg.selection.TableSelection;
import uk.co.mivotor.utils.progress.Action;

public final class NgramContextMenuProvider implements ContextMenuItemsFactory {

    /**
     * Called each time a single-row menu is built rather than at construction, so the current
     * window is used.
     */
    private final Supplier<Window> windowSupplier;

    public NgramContextMenuProvider(Supplier<Window> windowSupplier) {
        this.windowSupplier = windowSupplier;
    }

    /**
     * One tracker shared by all instances and both menu items.
     */
    private static final AnalyticsTracker menuName = new AnalyticsTracker("Ngram URLs Context Menu");

    @Override
    public final List createItems(List copiedItems, CopyAction copyAction, TableSelection selection, Supplier allItemsSupplier, Action actionType) {
        return List.of(new CopyMenuItem(menuName, copyAction));
    }

    @Override
    public final List createItems(Object clickedItem, CopyAction copyAction, TableSelection selection, Supplier allItemsSupplier, Action actionType) {
        // The cast means this factory must only serve tables of NgramRow items; any other type
        // throws ClassCastException.
        NgramRow ngramRow = (NgramRow) clickedItem;

        return List.of(
                new CopyMenuItem(menuName, copyAction),
                new OpenInBrowserAction(menuName, windowSupplier.get(), Collections.singletonList(ngramRow.getElement().getUrl())));
    }
}
