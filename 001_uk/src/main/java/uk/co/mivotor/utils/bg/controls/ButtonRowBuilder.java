/*
 * Collects nodes and settings through chained calls, then build() assembles them into a horizontal
 * row with 4 pixels between children. Left nodes come first. When any right nodes were added, a
 * growing spacer sits between the two groups so the right group ends up at the far edge. The
 * builder keeps its node lists, so a second build() moves the same node instances into the new
 * row, since a JavaFX node has only one parent.
 */
package uk.co.mivotor.utils.bg.controls;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collection;

import javafx.geometry.Insets;
import javafx.geometry.Pos;
import javafx.scene.Node;
import javafx.scene.layout.HBox;
import javafx.scene.layout.Priority;

import uk.co.mivotor.utils.bg.fx.controls.Spacers;

public final class ButtonRowBuilder {

  private final Collection<Node> leftNodes = new ArrayList<>();
  private final Collection<Node> rightNodes = new ArrayList<>();
  private Insets padding = Insets.EMPTY;
  private boolean embedded = false;
  private String styleClass = null;
  private Pos alignment = Pos.CENTER;

  public final ButtonRowBuilder addLeft(final Node... nodes) {
    leftNodes.addAll(Arrays.asList(nodes));
    return this;
  }

  public final ButtonRowBuilder addRight(final Node... nodes) {
    rightNodes.addAll(Arrays.asList(nodes));
    return this;
  }

  public final ButtonRowBuilder setPadding(final Insets value) {
    padding = value;
    return this;
  }

  public final ButtonRowBuilder setAlignment(final Pos value) {
    alignment = value;
    return this;
  }

  public final ButtonRowBuilder setEmbedded() {
    embedded = true;
    return this;
  }

  public final ButtonRowBuilder setBordered() {
    styleClass = "embedded-button-row-borders";
    return this;
  }

  public final HBox build() {
    final HBox box = new HBox();
    box.setPadding(padding);
    box.setSpacing(4);
    box.setAlignment(alignment);
    // The maximum view order draws the row behind its siblings and makes it the last of them to be
    // picked for mouse events.
    box.setViewOrder(Integer.MAX_VALUE);
    // The embedded and bordered style classes are independent, so both can be applied, in that
    // order.
    if (embedded) {
      box.getStyleClass().add("embedded-button-row");
    }
    if (styleClass != null) {
      box.getStyleClass().add(styleClass);
    }
    box.getChildren().addAll(leftNodes);
    if (!rightNodes.isEmpty()) {
      // Pushes the right-hand nodes to the far end of the row
      box.getChildren().add(Spacers.hgrowSpacer(Priority.ALWAYS));
    }
    box.getChildren().addAll(rightNodes);
    return box;
  }
}
