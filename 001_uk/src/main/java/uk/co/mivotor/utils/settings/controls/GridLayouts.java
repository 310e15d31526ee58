/*
 * Static helpers that create and align GridPanes for settings pages.
 */
package uk.co.mivotor.utils.settings.controls;

import javafx.geometry.Insets;
import javafx.geometry.VPos;
import javafx.scene.layout.ColumnConstraints;
import javafx.scene.layout.GridPane;
import javafx.scene.layout.Priority;

public final class GridLayouts {
  public static GridPane createGrid() {
    // Only the first column gets a constraint here. Further columns need createColumn to be added.
    final ColumnConstraints col = uk.co.mivotor.utils.bg.controls.ControlFactory.leftAlignedColumn();
    final GridPane grid = new GridPane();
    grid.getColumnConstraints().addAll(col);
    grid.setHgap(10.0);
    grid.setVgap(15.0);
    grid.setPadding(new Insets(10.0));
    grid.setPrefWidth(800.0);
    return grid;
  }

  public static ColumnConstraints createColumn() {
    final ColumnConstraints col2 = new ColumnConstraints();
    // The column takes all spare width.
    col2.setHgrow(Priority.ALWAYS);

    return col2;
  }

  public static void centerChildren(final GridPane grid) {
    // Only children present now are centred. Nodes added later keep the default alignment.
    grid.getChildren().forEach(c -> GridPane.setValignment(c, VPos.CENTER));
  }
}
