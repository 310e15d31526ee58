/*
 * Wraps a ControlsFX custom text field and puts a clear button in its right slot. Releasing the
 * mouse on the button empties the text. A listener on the text property is attached for the
 * button, and bindVisibility attaches the same kind of listener for any other node passed in.
 */
package uk.co.mivotor.utils.V.a;

import javafx.scene.Node;
import javafx.scene.layout.Region;
import javafx.scene.layout.StackPane;

import org.controlsfx.control.textfield.CustomTextField;

public class ClearableSearchField {

  private final CustomTextField textField = new CustomTextField();
  private final StackPane clearButton;

  public ClearableSearchField() {
    textField.getStyleClass().add("clearable-field");
    Region region = new Region();
    region.getStyleClass().addAll("graphic");
    clearButton = new StackPane(region);
    clearButton.getStyleClass().addAll("clear-button");
    // Starts transparent, so the button is not seen until something raises its opacity.
    clearButton.setOpacity(0.0);
    clearButton.setOnMouseReleased(event -> textField.clear());
    // Binding managed and visible to editable takes the button out of both layout and view
    // whenever the field is read-only.
    clearButton.managedProperty().bind(textField.editableProperty());
    clearButton.visibleProperty().bind(textField.editableProperty());
    textField.rightProperty().set(clearButton);
    textField.textProperty().addListener(new NodeVisibilityListener(clearButton));
  }

  public final CustomTextField getTextField() {
    return textField;
  }

  public final StackPane getClearButton() {
    return clearButton;
  }

  public final void setFieldId(String id) {
    textField.setId(id);
  }

  final void bindVisibility(Node node) {
    textField.textProperty().addListener(new NodeVisibilityListener(node));
  }
}
