/*
 * Holder that pairs a pane with its label; both references are fixed at construction and returned
 * unchanged by the getters.
 */
package uk.co.mivotor.utils.bg.fx.controls;

import javafx.scene.control.Label;
import javafx.scene.layout.Pane;

/**
 * Holds a pane together with its label.
 */
public final class LabelledPane {

  private final Pane pane;
  private final Label label;

  public LabelledPane(Pane pane, Label label) {
    this.pane = pane;
    this.label = label;
  }

  public final Pane getPane() {
    return pane;
  }

  public final Label getLabel() {
    return label;
  }
}
