/*
 * Builds the right-click menu for a structured-data table. Both overloads start with the same
 * id945878610 item made from the table context. The single-row overload also adds an
 * open-in-browser entry when the row has a URL.
 */
package seo.spider.ui.m.a;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.function.Supplier;

import uk.co.mivotor.utils.V.j.b.id617849390;
import uk.co.mivotor.utils.bg.selection.TableSelection;
import uk.co.mivotor.utils.utils.BrowserLauncher;

/**
 * Creates context menu items for the {@link uk.co.mivotor.seospider.structured.data.d.c.id185793919}
 * table.
 *
 */
final class StructuredDataContextMenuProvider implements uk.co.mivotor.utils.ui.contextmenu.ContextMenuFactory {

    /**
     * Translated once when the class loads, then used both as the menu label and as the name
     * logged for the click.
     */
    private final static String OPEN_IN_BROWSER_LABEL = uk.co.mivotor.utils.messages.UiStrings.translate("urlcontextmenu.openinbrowser");

    @Override
    public final List<uk.co.mivotor.utils.bg.contextmenu.ContextMenuItem> id1986286646(List selection, id617849390 tableViewContext, TableSelection tablePaginator, Supplier tableViewSupplier, uk.co.mivotor.utils.progress.Action uiConfig) {
        // Multi-row selections get only the shared item. Arrays.asList returns a fixed-size list,
        // so callers cannot add entries to it.
        return Arrays.asList(new uk.co.mivotor.utils.V.j.b.id945878610(tableViewContext));
    }

    @Override
    public final List id1986286646(Object row, id617849390 tableViewContext, TableSelection tablePaginator, Supplier tableViewSupplier, uk.co.mivotor.utils.progress.Action uiConfig) {
        // Assumes every row in this table is a Requirement; any other row type throws
        // ClassCastException.
        final uk.co.mivotor.seospider.structured.data.issues.Requirement tableRow = (uk.co.mivotor.seospider.structured.data.issues.Requirement) row;
        List items = new ArrayList<>();

        items.add(new uk.co.mivotor.utils.V.j.b.id945878610(tableViewContext));
        final String url = tableRow.id();
        // A row whose id() is empty gets no browser entry, since there is nothing to open.
        if (!url.isEmpty()) {
            items.add(new uk.co.mivotor.ui.b.a.id945878610(OPEN_IN_BROWSER_LABEL, event -> {
                // The click is logged before the browser launch, under the same label the user
                // clicked.
                uk.co.mivotor.utils.logging.UserEventLogger.logUserClick(OPEN_IN_BROWSER_LABEL);
                BrowserLauncher.openUrl(url);
            }));
        }
        return items;
    }
}
