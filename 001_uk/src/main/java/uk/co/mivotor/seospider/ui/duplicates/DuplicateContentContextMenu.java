/*
 * Builds right-click menu entries for a duplicate-content table whose rows each carry two
 * addresses. A list of rows gets only a copy entry. A single row gets that entry plus two more
 * that open its first or second address in the system browser. Each entry reports its use to one
 * shared analytics tracker before acting.
 */
package uk.co.mivotor.seospider.ui.duplicates;

import java.util.List;
import java.util.function.Supplier;

import uk.co.mivotor.seospider.details.DuplicateContentDetails;
import uk.co.mivotor.seospider.i18n.Messages;
import uk.co.mivotor.utils.bg.contextmenu.ContextMenuItem;
import uk.co.mivotor.utils.analytics.tracking.AnalyticsTracker;
import uk.co.mivotor.utils.bg.selection.TableSelection;
import uk.co.mivotor.utils.bg.contextmenu.ContextMenuItemsFactory;
import uk.co.mivotor.utils.bg.contextmenu.CopyAction;
import uk.co.mivotor.utils.bg.contextmenu.CopyMenuItem;
import uk.co.mivotor.utils.progress.Action;
import uk.co.mivotor.utils.utils.BrowserLauncher;

/**
 * The context menu for the duplicate content table.
 * Offers copying and opening either address in the browser.
 */
public final class DuplicateContentContextMenu implements ContextMenuItemsFactory<DuplicateContentDetails> {
    /**
     * One tracker is shared by every menu built here, so all entries report under the same
     * category name.
     */
    private static final AnalyticsTracker ANALYTICS_TRACKER = new AnalyticsTracker("Duplicate Content Details Context Menu");
    private static final String OPEN_IN_BROWSER_LABEL = Messages.translate("details.duplicate.contextmenu.openinbrowser");
    /**
     * Both labels are translated once, when the class loads, rather than each time a menu is
     * built.
     */
    private static final String OPEN_NEAR_BROWSER_LABEL = Messages.translate("details.duplicate.contextmenu.openinbrowser.nearduplicate");

    /**
     * List variant: returns only the copy entry, whatever rows are passed, including an empty
     * list.
     */
    @Override
    public List<ContextMenuItem> createItems(List<DuplicateContentDetails> focusedRows,
                                             CopyAction copyAction,
                                             TableSelection<DuplicateContentDetails> tableSelection, Supplier<String> configSupplier,
                                             Action uiRefresher) {
        return List.of(new CopyMenuItem(ANALYTICS_TRACKER, copyAction));
    }

    @Override
    public List<ContextMenuItem> createItems(DuplicateContentDetails data, CopyAction copyAction, TableSelection<DuplicateContentDetails> tableSelection, Supplier<String> configSupplier, Action uiRefresher) {
        return List.of(
                new CopyMenuItem(ANALYTICS_TRACKER, copyAction),
                new ContextMenuItem(OPEN_IN_BROWSER_LABEL, event -> {
                    ANALYTICS_TRACKER.track("Open Address in Browser");
                    // The lambda captures the row, so the address is read when the entry is
                    // clicked, not when the menu is built.
                    BrowserLauncher.openUrl(data.getUrl1());
                }),
                new ContextMenuItem(OPEN_NEAR_BROWSER_LABEL, event -> {
                    ANALYTICS_TRACKER.track("Open Near Duplicate Address in Browser");
                    // Opens the pair's second address, the near duplicate, under its own tracking
                    // event so the two clicks are counted apart.
                    BrowserLauncher.openUrl(data.getUrl2());
                })
        );
    }
}
