/*
 * Renders a numeric stat cell: it clears its text and id when the row is empty, otherwise it hands
 * itself and STAT to a helper.
 */
package uk.co.mivotor.ui.crawloverview.e;

import javafx.scene.control.TableCell;

import seo.spider.seoelements.id1494061527;

final class ChangeStatCell extends TableCell<id499292051, Number> {
    @Override
    protected final void updateItem(Number item, boolean empty) {
        super.updateItem(item, empty);
        // JavaFX reuses cells, so clearing both text and id stops a previous row's value from
        // lingering.
        if (empty || item == null) {
            setText(null);
            setId(null);
        } else {
            uk.co.mivotor.ui.crawloverview.id117210739.id1986286646(this, id1494061527.STAT);
        }
    }
}
