/*
 * Builds right-click menu entries for a semantic similarity table whose rows pair an address with
 * a similar one. A list of rows gets only a copy entry. A single row gets that entry plus entries
 * that open its first address or its closest match in the browser. Tracking goes through a tracker
 * of its own, while the first entry reuses the duplicate content menu's label key.
 */
package uk.co.mivotor.seospider.ui.duplicates;

import java.util.List;
import java.util.function.Supplier;

import uk.co.mivotor.seospider.details.SemanticSimilarityDetails;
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
 * The context menu for the semantic similarity table.
 * Offers copying and opening either address in the browser.
 */
public final class SemanticSimilarityContextMenu implements ContextMenuItemsFactory<SemanticSimilarityDetails> {
    private static final AnalyticsTracker ANALYTICS_TRACKER = new AnalyticsTracker("Semantic Similarity Context Menu");
    private static final String OPEN_IN_BROWSER_LABEL = Messages.translate("details.duplicate.contextmenu.openinbrowser");
    /**
     * This label key sits under the semantic similarity section, unlike the shared open-in-browser
     * key above.
     */
    private static final String OPEN_CLOSEST_ADDRESS = Messages.translate("details.duplicate.semantic_similarity.closest_address.openinbrowser");

    @Override
    public List<ContextMenuItem> createItems(List<SemanticSimilarityDetails> focusedRows,
                                             CopyAction copyAction,
                                             TableSelection<SemanticSimilarityDetails> tableSelection, Supplier<String> configSupplier,
                                             Action uiRefresher) {
        // List.of returns an immutable list holding the copy entry alone, so callers cannot add
        // entries to it.
        return List.of(new CopyMenuItem(ANALYTICS_TRACKER, copyAction));
    }

    @Override
    public List<ContextMenuItem> createItems(SemanticSimilarityDetails data, CopyAction copyAction, TableSelection<SemanticSimilarityDetails> tableSelection, Supplier<String> configSupplier, Action uiRefresher) {
        return List.of(
                new CopyMenuItem(ANALYTICS_TRACKER, copyAction),
                new ContextMenuItem(OPEN_IN_BROWSER_LABEL, event -> {
                    ANALYTICS_TRACKER.track("Open Address in Browser");
                    // Opens the page the row was computed for. The click event itself is ignored.
                    BrowserLauncher.openUrl(data.getUrl1());
                }),
                new ContextMenuItem(OPEN_CLOSEST_ADDRESS, event -> {
                    ANALYTICS_TRACKER.track("Open Closest Address in Browser");
                    // Opens the closest matching address, held as the row's second URL, under a
                    // separate tracking event from the first entry.
                    BrowserLauncher.openUrl(data.getUrl2());
                })
        );
    }
}
