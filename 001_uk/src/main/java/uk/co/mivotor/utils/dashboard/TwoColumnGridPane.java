package uk.co.mivotor.utils.dashboard;

import javafx.scene.layout.ColumnConstraints;
import javafx.scene.layout.GridPane;
import javafx.scene.layout.Priority;

public final class TwoColumnGridPane extends GridPane {

  /**
   * Creates a two-column grid pane whose second column grows to fill the width.
   */
  public TwoColumnGridPane() {
    // First column holds labels at natural width and never grows; the second takes all extra
    // width.
    final ColumnConstraints label = new ColumnConstraints();
    final ColumnConstraints value = new ColumnConstraints();
    label.setHgrow(Priority.NEVER);
    // Negative infinity is the JavaFX USE_PREF_SIZE sentinel, so labels never shrink below
    // preferred width.
    label.setMinWidth(Double.NEGATIVE_INFINITY);
    value.setHgrow(Priority.ALWAYS);
    value.setFillWidth(true);
    getColumnConstraints().addAll(label, value);
    setHgap(8);
    setVgap(8);
  }
}
