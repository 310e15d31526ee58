package seo.spider.ui;

import uk.co.mivotor.utils.V.table.SelectionListener;
import uk.co.mivotor.utils.tabs.CustomisableTab;

/**
 * Hooks into table selection event.
 */
final class SelectionHandler implements SelectionListener {
    private SeoElementSelectionListener owner;

    private final CustomisableTab item;

    SelectionHandler(
            final SeoElementSelectionListener theOwner,
            final CustomisableTab theTab) {
        this.owner = theOwner;
        this.item = theTab;
    }

    @Override
    public void handleSelection() {
        final boolean hasSelected =
                !owner.selectionModel.getSelectedItems().isEmpty()
                        && owner.hasSeoElementData(item);

        if (hasSelected) {
            owner.deselectOthers(item);
        }
    }
}
