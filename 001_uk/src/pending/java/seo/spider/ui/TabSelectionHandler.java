package seo.spider.ui;

import java.util.Objects;

import uk.co.mivotor.utils.ui.selection.SelectionHandler;
import uk.co.mivotor.utils.tabs.CustomisableTab;

/**
 * Selects a tab when a selection is made.
 */
final class TabSelectionHandler implements SelectionHandler {
    private final CustomisableTab tab;
    private SelectionOwner owner;

    TabSelectionHandler(SelectionOwner owner, CustomisableTab tab) {
        Objects.requireNonNull(owner);
        this.owner = owner;
        this.tab = tab;
    }

    @Override
    public final void handleSelection() {
        // Switches tab only when something is selected and the tab is allowed to be selected.
        if (!owner.selection.getItems().isEmpty() && SelectionOwner.isTabSelectable(tab)) {
            owner.select(tab);
        }
    }
}
