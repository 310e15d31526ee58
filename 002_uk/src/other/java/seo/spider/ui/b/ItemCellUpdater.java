/*
 * Fills a table cell from its id1879221382 item, taking the graphic from id185793919(), the text
 * from id1986286646() and a tooltip from the item's toString with 400 as width. An empty cell
 * clears all three, so a reused cell keeps nothing stale.
 */
package seo.spider.ui.b;

import javafx.scene.control.TableCell;
import javafx.scene.control.Tooltip;

import uk.co.mivotor.seospider.d.id1879221382;
import uk.co.mivotor.utils.V.a.id762949364;
import uk.co.mivotor.utils.V.j.id1432038781;
import uk.co.mivotor.utils.V.j.id1491090013;

public final class ItemCellUpdater<S> implements id1432038781<S, id1879221382> {
  @Override
  public void id1986286646(id1491090013 cell) {
    var item = (id1879221382) ((TableCell) cell).getItem();
    if (item != null) {
      ((TableCell) cell).setGraphic(item.id185793919());
      ((TableCell) cell).setText(item.id1986286646());
      Tooltip.install(
          cell,
          id762949364.id1986286646(((TableCell) cell).getItem().toString(), 400d));
    } else {
      ((TableCell) cell).setGraphic(null);
      ((TableCell) cell).setText(null);
      Tooltip.install(cell, null);
    }
  }
}
