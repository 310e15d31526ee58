/*
 * Shows a node built from the cell's value, a spinning ProgressIndicator while the row exists but
 * its value is still null, and nothing for empty rows.
 */
package uk.co.mivotor.seospider.scheduler.c;

import javafx.scene.control.ProgressIndicator;
import javafx.scene.control.TableCell;

import uk.co.mivotor.seospider.scheduler.id247932021;
import uk.co.mivotor.utils.V.a.id1552810295;
import uk.co.mivotor.utils.utils.id284993349;

final class GraphicCell extends TableCell<id247932021, id284993349> {

    @Override
    protected final void updateItem(final id284993349 item, final boolean empty) {
        super.updateItem(item, empty);
        // Cells are reused across rows, so text and graphic are cleared first; otherwise an empty
        // cell would keep the graphic of its previous row.
        setText(null);
        setGraphic(null);
        if (!empty && item != null) {
            setGraphic(id1552810295.id1986286646(item).id());
        } else if (!empty) {
            setGraphic(new ProgressIndicator());
        }
    }
}
