/*
 * Builds right-click menu items for a table of semantic similarity results. A list selection gets
 * only a copy item, while a single row also gets two browser actions, one for each address of the
 * row's URL pair. Each browser action logs its label as a user action before opening its URL. The
 * labels are static, so they are translated once, when the class loads.
 */
package uk.co.mivotor.seospider.ui.details;

import java.util.List;
import java.util.function.Supplier;

import uk.co.mivotor.seospider.i18n.Messages;
import uk.co.mivotor.seospider.similarity2.SemanticSimilarityDetails;
import uk.co.mivotor.seospider.similarity2.TwoUrlDetails;
import uk.co.mivotor.ui.contextmenu.ContextMenuItem;
import uk.co.mivotor.utils.logging.UserEventLogger;
import uk.co.mivotor.utils.bg.selection.TableSelection;
import uk.co.mivotor.utils.functions.VoidCallback;
import uk.co.mivotor.utils.bg.contextmenu.ContextMenuItemsFactory;
import uk.co.mivotor.utils.analytics.tracking.AnalyticsTracker;
import uk.co.mivotor.utils.bg.contextmenu.CopyMenuItem;
import uk.co.mivotor.utils.ui.contextmenu.Copyable;
import uk.co.mivotor.utils.utils.BrowserLauncher;

public final class DuplicateContextMenuFactory implements ContextMenuItemsFactory {
    private static final String openInBrowserLabel =
            Messages.translate("details.duplicate.contextmenu.openinbrowser");

    private static final String closestOpenInBrowserLabel =
            Messages.translate("details.duplicate.semantic_similarity.closest_address.openinbrowser");

    /**
     * For a list selection, only the copy item is returned, and the other arguments go unused.
     */
    @Override
    public final List createItems(List selected, Copyable copyable, TableSelection cellHandler, Supplier hoveredName, VoidCallback refreshMenu) {
        return List.of(new CopyMenuItem(new AnalyticsTracker("Context Menu"), copyable::copy));
    }

    @Override
    public final List createItems(Object item,
                          Copyable copyable,
                          TableSelection cellHandler,
                          Supplier hoveredName,
                          VoidCallback refreshMenu) {
        // The single item is assumed to be a SemanticSimilarityDetails, so any other type throws
        // ClassCastException.
        SemanticSimilarityDetails selected = (SemanticSimilarityDetails) item;

        return List.of(
                new CopyMenuItem(new AnalyticsTracker("Context Menu"), copyable::copy),
                new ContextMenuItem(openInBrowserLabel, evt -> {
                    // The plain label opens url1, and the closest-address label opens url2.
                    TwoUrlDetails details = selected;

                    // Logging comes first, so the action is recorded even if opening the browser
                    // throws.
                    UserEventLogger.logUserAction(openInBrowserLabel);
                    uk.co.mivotor.utils.utils.BrowserLauncher.open(details.getUrl1());
                }),
                new ContextMenuItem(closestOpenInBrowserLabel, evt -> {
                    TwoUrlDetails details = selected;

                    UserEventLogger.logUserAction(closestOpenInBrowserLabel);
                    BrowserLauncher.open(details.getUrl2());
                })
        );
    }
}
