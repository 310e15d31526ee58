package uk.co.mivotor.utils.V.a;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collection;

import javafx.geometry.Insets;
import javafx.geometry.Pos;
import javafx.scene.Node;
import javafx.scene.layout.HBox;
import javafx.scene.layout.Priority;

/**
 * A simple class for creating horizontal action button rows.
 */
public final class ButtonRow {
  private final Collection<Node> left = new ArrayList<>();
  private final Collection<Node> right = new ArrayList<>();
  private Insets padding = Insets.EMPTY;
  private boolean embedded = false;
  private String borderStyleClass = null;
  private Pos alignment = Pos.CENTER;

  /**
   * Creates a new instance.
   */
  public ButtonRow() {
  }

  /**
   * Add nodes to group on the left of this button row.
   *
   * @param nodes nodes to add
   * @return this instance for method chaining
   */
  public ButtonRow addLeft(final Node... nodes) {
    left.addAll(Arrays.asList(nodes));
    return this;
  }

  /**
   * Add nodes to group on the right of this button row.
   *
   * @param nodes nodes to add
   * @return this instance for method chaining
   */
  public ButtonRow addRight(final Node... nodes) {
    right.addAll(Arrays.asList(nodes));
    return this;
  }

  /**
   * Add padding around the buttons.
   *
   * @param insets insets to add
   * @return this instance for method chaining
   */
  public ButtonRow padding(final Insets insets) {
    this.padding = insets;
    return this;
  }

  /**
   * Set position of buttons to align.
   *
   * @param position position to align to
   * @return this instance for method chaining
   */
  public ButtonRow alignment(final Pos position) {
    this.alignment = position;
    return this;
  }

  /**
   * Marks this row for use inside a dialog/pane, applying extra CSS class "embedded-button-row".
   *
   * @return this
   */
  public ButtonRow embedded() {
    this.embedded = true;
    return this;
  }

  /**
   * Applies extra CSS class "embedded-button-row-borders" for borders.
   *
   * @return this
   */
  public ButtonRow withBorders() {
    this.borderStyleClass = "embedded-button-row-borders";
    return this;
  }

  /**
   * Builds the button row according to parameters.
   *
   * @return horizontal row of buttons
   */
  public HBox build() {
    var hBox = new HBox();
    hBox.setPadding(padding);
    hBox.setSpacing(4);
    hBox.setAlignment(alignment);
    // The largest view order draws the row behind its siblings when they overlap.
    hBox.setViewOrder(Integer.MAX_VALUE); // render behind sibling nodes

    if (embedded) {
      hBox.getStyleClass().add("embedded-button-row"); // apply styling when embedded
    }
    if (borderStyleClass != null) {
      hBox.getStyleClass().add(borderStyleClass);
    }

    // Left-aligned group
    hBox.getChildren().addAll(left);

    // Add flexible spacer only if right buttons exist
    if (!right.isEmpty()) {
      hBox.getChildren().add(uk.co.mivotor.utils.V.g.b.id185793919.id1986286646(Priority.ALWAYS));
    }

    // Right-aligned group
    hBox.getChildren().addAll(right);

    return hBox;
  }
}
