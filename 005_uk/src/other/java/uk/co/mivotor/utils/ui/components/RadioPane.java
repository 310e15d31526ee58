/*
 * Shows two cards side by side or stacked, each pairing a radio button with a content node, and
 * lets exactly one card be active through a shared toggle group. Each card's pane selects its own
 * button when clicked, and a listener per card marks the chosen card with the "selected" pseudo
 * class and disables the other card's content. Until a toggle is selected, no listener has run, so
 * both contents stay enabled.
 */
package uk.co.mivotor.utils.ui.components;

import javafx.css.PseudoClass;
import javafx.geometry.Insets;
import javafx.geometry.Orientation;
import javafx.scene.Node;
import javafx.scene.control.RadioButton;
import javafx.scene.control.ToggleGroup;
import javafx.scene.layout.BorderPane;
import javafx.scene.layout.HBox;
import javafx.scene.layout.Pane;
import javafx.scene.layout.VBox;

/**
 * Cards with a radio button that switch between views.
 */
public class RadioPane {

  /**
   * CSS pseudo class set on a card's outer pane while its button is the selected toggle.
   */
  private static final PseudoClass SELECTED_PSEUDO_CLASS = PseudoClass.getPseudoClass("selected");
  private final Node region;

  private final RadioButton firstButton;

  private final RadioButton secondButton;

  private final ToggleGroup toggleGroup;

  public RadioPane(final RadioButton firstButton, final Node firstRegion, final RadioButton secondButton, final Node secondRegion, final Orientation orientation) {
    this.firstButton = firstButton;
    this.firstButton.getStyleClass().add("radio-pane-button");

    this.secondButton = secondButton;
    this.secondButton.getStyleClass().add("radio-pane-button");

    toggleGroup = new ToggleGroup();
    // Any orientation other than HORIZONTAL stacks the cards vertically; both layouts use 10 px
    // spacing.
    final Pane buttonsPane = orientation == Orientation.HORIZONTAL ? new HBox(10) : new VBox(10);
    final var firstButtonPane = createButtonPane(firstRegion, this.firstButton);
    final var secondButtonPane = createButtonPane(secondRegion, this.secondButton);
    buttonsPane.getChildren().addAll(firstButtonPane, secondButtonPane);

    this.region = buttonsPane;
  }

  public Node getRegion() {
    return region;
  }

  public void selectToggle(final RadioButton button) {
    toggleGroup.selectToggle(button);
  }

  public ToggleGroup getToggleGroup() {
    return toggleGroup;
  }

  /**
   * Builds one card: the button above its content in a VBox, wrapped in a styled BorderPane with a
   * 10 px margin, and joins the button to the shared group.
   */
  private Pane createButtonPane(final Node content, final RadioButton button) {
    button.setToggleGroup(toggleGroup);

    final var pane = new VBox(20, button, content);
    // Clicking anywhere on the card, not just the button, selects it.
    pane.setOnMouseClicked(mouseEvent -> toggleGroup.selectToggle(button));
    pane.getStyleClass().add("radio-pane-content");
    final var buttonPane = new BorderPane(pane);
    buttonPane.getStyleClass().add("radio-pane");
    BorderPane.setMargin(pane, new Insets(10));

    // Every card registers its own listener on the shared group, so a change updates both cards.
    toggleGroup.selectedToggleProperty().addListener((observable, oldToggle, newToggle) -> {
      // A null toggle, such as after clearing the selection, leaves each card's style and enabled
      // state unchanged.
      if (newToggle != null) {
        if (newToggle.equals(button)) {
          buttonPane.pseudoClassStateChanged(SELECTED_PSEUDO_CLASS, true);
          content.setDisable(false);
        } else {
          buttonPane.pseudoClassStateChanged(SELECTED_PSEUDO_CLASS, false);
          content.setDisable(true);
        }
      }
    });

    return buttonPane;
  }

}
