/*
 * Shows a String item as the cell text.
 */
package uk.co.mivotor.ui.crawloverview.a;

import javafx.scene.control.TableCell;

import uk.co.mivotor.seospider.N.id1986286646;

/** Shows the issue name as plain text. */
public final class IssueNameCell extends TableCell<id1986286646, String> {

    @Override
    protected final void updateItem(String item, boolean empty) {
        super.updateItem(item, empty);
        // Empty or null items clear the text, so a reused cell drops the previous row's name.
        if (!empty && item != null) {
            setText(item);
        } else {
            setText(null);
        }
    }
}
