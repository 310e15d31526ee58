/*
 * Table cell that shows a segment name together with an icon chosen for the segment of its row.
 */
package uk.co.mivotor.ui.crawloverview.d;

import javafx.scene.control.TableCell;
import javafx.scene.control.TableRow;

import seo.spider.config.SegmentInfo;
import uk.co.mivotor.seospider.M.Icons;

/** Displays a segment name with an appropriate icon. */
final class SegmentNameCell extends TableCell<SegmentInfo, String> {

    @Override
    protected final void updateItem(final String item, final boolean empty) {
        super.updateItem(item, empty);
        TableRow<SegmentInfo> row = (TableRow<SegmentInfo>) getTableRow();
        SegmentInfo segment = null == row ? null : row.getItem();
        // Cells are reused across rows, so text and icon are cleared whenever the item, the cell
        // or the row's segment is missing. Without this, a stale name or icon could remain.
        if(null == item || empty || null == segment) {
            setText(null);
            setGraphic(null);
            return;
        }
        setText(item);
        setGraphic(Icons.forSegment(segment));
    }
}
