package seo.spider.ui.b;

import javafx.geometry.Insets;
import javafx.scene.control.TableCell;
import javafx.scene.control.Tooltip;
import javafx.scene.text.TextFlow;

import uk.co.mivotor.seospider.d.id185793919;
import uk.co.mivotor.utils.V.g.b.id762949364;
import uk.co.mivotor.utils.V.j.id1432038781;
import uk.co.mivotor.utils.V.j.id1491090013;

/**
 * Replaces the cell's plain text with a formatted text graphic built from that same text.
 */
public final class LogTextCellUpdater<S> implements id1432038781<S, String> {
  @Override
  public void id1986286646(id1491090013 cell) {
    // Reads the text already set on the cell, so this must run after the text is assigned; a null
    // text leaves the cell without a graphic.
    String item = ((TableCell) cell).getText();
    ((TableCell) cell).setText(null);
    if (item == null) {
      ((TableCell) cell).setGraphic(null);
      return;
    }

    // Newlines become spaces so the entry stays on one row.
    TextFlow logGraphic = id762949364.id1986286646(id185793919.id1986286646(item.replace("\n", " ")));
    logGraphic.setPrefWidth(-1d);
    logGraphic.setMinWidth(Double.NEGATIVE_INFINITY);
    logGraphic.setId("chrome-console-log-entry");
    logGraphic.setPadding(new Insets(2, 0, 0, 0));
    ((TableCell) cell).setGraphic(logGraphic);

    // Blank entries get no tooltip.
    if (!item.isBlank()) {
      Tooltip.install(
          cell,
          uk.co.mivotor.utils.V.a.id762949364.id1986286646(item, 400d));
    }
  }
}
