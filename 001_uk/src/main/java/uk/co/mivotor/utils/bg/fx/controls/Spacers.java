/*
 * Factory methods for filler Regions and Separators that space out JavaFX layouts; every call
 * returns a new node, since a scene-graph node can have only one parent.
 */
package uk.co.mivotor.utils.bg.fx.controls;

import javafx.geometry.Insets;
import javafx.geometry.Orientation;
import javafx.scene.control.Separator;
import javafx.scene.layout.HBox;
import javafx.scene.layout.Priority;
import javafx.scene.layout.Region;
import javafx.scene.layout.VBox;

public final class Spacers {

  /**
   * Just a Region with VGrow ALWAYS.
   */
  public static Region vgrowSpacer() {
    Region filler = new Region();
    // The grow constraint is stored on the node and only takes effect inside a VBox.
    VBox.setVgrow(filler, Priority.ALWAYS);
    return filler;
  }

  /**
   * Just a Region with HGrow.
   */
  public static Region hgrowSpacer(Priority hgrow) {
    Region filler = new Region();
    HBox.setHgrow(filler, hgrow);
    return filler;
  }

  public static Region horizontalSpacer(int size) {
    Region filler = new Region();
    filler.setPrefWidth(size);
    return filler;
  }

  public static Region verticalSpacer(int size) {
    Region filler = new Region();
    filler.setPrefHeight(size);
    return filler;
  }

  public static Separator verticalSeparator() {
    Separator sep = new Separator(Orientation.VERTICAL);
    // Two pixels of left padding shift the line away from its left neighbour.
    sep.setPadding(new Insets(0, 0, 0, 2));
    return sep;
  }

  public static Separator horizontalSeparator() {
    return new Separator(Orientation.HORIZONTAL);
  }
}
