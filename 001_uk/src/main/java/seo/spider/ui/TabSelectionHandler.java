package seo.spider.ui;

import java.util.Objects;

import uk.co.mivotor.utils.bg.selection.SelectionHandler;
import uk.co.mivotor.utils.tabs.CustomisableTab;

/**
 * Clears the other tabs when a selection is made in this one.
 */
final class TabSelectionHandler implements SelectionHandler {
    private final CustomisableTab tab;
    private SeoElementViewListener owner;

    TabSelectionHandler(SeoElementViewListener owner, CustomisableTab tab) {
        Objects.requireNonNull(owner);
        this.owner = owner;
        this.tab = tab;
    }

    @Override
    public final void handleSelection() {
        // Resets the other tabs only when something is selected and this tab has aggregated rows.
        if (!owner.manager.getSelectedTab().isEmpty() && SeoElementViewListener.hasAggregatedRows(tab)) {
            owner.refreshOthers(tab);
        }
    }
}
