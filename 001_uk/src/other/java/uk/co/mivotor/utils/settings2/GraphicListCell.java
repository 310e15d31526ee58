/*
 * List cell that shows each settings item through the node the item supplies, rather than as text.
 */
package uk.co.mivotor.utils.settings2;

import java.util.Objects;

import javafx.scene.control.ListCell;

/**
     * Settings item actual graphic, showing node representing settings item.
     */
    public final class GraphicListCell extends ListCell<SettingsItem> {

        /**
         * Graphic of the ListCell with <code>SettingsPage</code> factory arg.
         */
        public GraphicListCell(SettingsPage pageFactoryArg) {
            super();
            // The page argument is only checked for null and is not kept.
            Objects.requireNonNull(pageFactoryArg);
        }

        @Override
        protected final void updateItem(final SettingsItem item, final boolean empty) {
            final SettingsItem mItem = item;
            final boolean isEmpty = empty;
            // The superclass update comes first so isEmpty() below reflects the new item.
            super.updateItem(mItem, isEmpty);

            setText(null);
            if (!isEmpty()) {
                setGraphic(mItem.getNode());
            }
            else {
                // Empty or reused cells drop their graphic so no stale node stays shown.
                setGraphic(null);
            }
        }

    }
