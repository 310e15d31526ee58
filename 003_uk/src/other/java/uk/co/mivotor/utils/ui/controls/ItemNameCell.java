/*
 * A list cell whose text is always the owner's buttonText(), whatever item or empty flag it is
 * given.
 */
package uk.co.mivotor.utils.ui.controls;

import javafx.scene.control.ListCell;

final class ItemNameCell extends ListCell {

    private CheckComboBox owner;

    ItemNameCell(CheckComboBox owner) {
        this.owner = owner;
    }

    @Override
    protected void updateItem(final Object node, final boolean empty) {
        setText(owner.buttonText());
    }
}
