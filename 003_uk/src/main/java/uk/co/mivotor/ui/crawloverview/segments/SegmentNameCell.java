/*
 * Renders a segment table cell as the segment's name text, with a badge graphic built from the
 * row's SegmentInfo.
 */
package uk.co.mivotor.ui.crawloverview.segments;

import javafx.scene.control.TableCell;

import seo.spider.config.SegmentInfo;

import uk.co.mivotor.seospider.segments.SegmentBadges;

final class SegmentNameCell extends TableCell<SegmentInfo, String> {

  @Override
  final protected void updateItem(String item, boolean empty) {
    super.updateItem(item, empty);

    var row = getTableRow();
    var segment = (row == null) ? null : row.getItem();
    // A reused cell that is empty, has a null value or sits in a row with no item is cleared, so
    // no stale text or badge is left.
    if (empty || item == null || segment == null) {
      setText(null);
      setGraphic(null);
    } else {
      setText(item);
      setGraphic(SegmentBadges.badgeFor(segment));
    }
  }

}
