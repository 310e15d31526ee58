package uk.co.mivotor.seospider.ui.details;

import java.util.List;
import java.util.function.Supplier;

import uk.co.mivotor.seospider.messages.Messages;
import uk.co.mivotor.seospider.similarity2.SemanticSimilarityDetails;
import uk.co.mivotor.seospider.similarity2.TwoUrlDetails;
import uk.co.mivotor.ui.contextmenu.ContextMenuItem;
import uk.co.mivotor.utils.logging.Logger2;
import uk.co.mivotor.utils.bg.selection.TableSelection;
import uk.co.mivotor.utils.functions.VoidCallback;
import uk.co.mivotor.utils.ui.contextmenu.ContextMenuFactory;
import uk.co.mivotor.utils.ui.table.contextmenu.CopyContextMenuItem;
import uk.co.mivotor.utils.ui.contextmenu.Copyable;
import uk.co.mivotor.utils.utils.BrowserLauncher;

public final class DuplicateContextMenuFactory implements ContextMenuFactory {
    private static final String openInBrowserLabel =
            Messages.get("details.duplicate.contextmenu.openinbrowser");

    private static final String closestOpenInBrowserLabel =
            Messages.get("details.duplicate.semantic_similarity.closest_address.openinbrowser");

    @Override
    public final List buildMenus(List selected, Copyable copyable, TableSelection cellHandler, Supplier hoveredName, VoidCallback refreshMenu) {
        return List.of(new CopyContextMenuItem(copyable));
    }

    @Override
    public final List buildMenu(Object item,
                          Copyable copyable,
                          TableSelection cellHandler,
                          Supplier hoveredName,
                          VoidCallback refreshMenu) {
        // The single item is assumed to be a SemanticSimilarityDetails, so any other type throws
        // ClassCastException.
        SemanticSimilarityDetails selected = (SemanticSimilarityDetails) item;

        return List.of(
                new CopyContextMenuItem(copyable),
                new ContextMenuItem(openInBrowserLabel, evt -> {
                    TwoUrlDetails details = selected;

                    Logger2.log(openInBrowserLabel);
                    uk.co.mivotor.utils.utils.BrowserLauncher.open(details.getUrl1());
                }),
                new ContextMenuItem(closestOpenInBrowserLabel, evt -> {
                    TwoUrlDetails details = selected;

                    Logger2.log(closestOpenInBrowserLabel);
                    BrowserLauncher.open(details.getUrl2());
                })
        );
    }
}
