/*
 * Wraps a JavaFX Label styled as a chart legend entry, whose graphic is an empty Region carrying
 * the symbol style class, together with a disabled flag that is only stored; nothing in this class
 * changes the label when the flag is set.
 */
package seo.spider.ui;

import javafx.geometry.Pos;
import javafx.scene.Cursor;
import javafx.scene.Node;
import javafx.scene.control.ContentDisplay;
import javafx.scene.control.Label;
import javafx.scene.layout.Region;

public final class LegendItem {

  private final Label label;

  private boolean disabled = false;

  public LegendItem(final String text) {
    label = new Label();
    label.setText(text);
    label.getStyleClass().add("chart-legend-item");
    label.setAlignment(Pos.CENTER_LEFT);
    label.setContentDisplay(ContentDisplay.LEFT);

    label.setCursor(Cursor.HAND);

    final Region rect = new Region();
    // setAll leaves the symbol class as the Region's only style class.
    rect.getStyleClass().setAll("chart-legend-item-symbol");
    label.setGraphic(rect);
  }

  public final Label getLabel() {
    return label;
  }

  /**
   * The symbol is the label's graphic, so replacing that graphic elsewhere changes what this
   * returns.
   */
  public final Node getSymbol() {
    return label.getGraphic();
  }

  public final void setDisabled(final boolean disabled) {
    this.disabled = disabled;
  }

  public final boolean isDisabled() {
    return disabled;
  }

}
