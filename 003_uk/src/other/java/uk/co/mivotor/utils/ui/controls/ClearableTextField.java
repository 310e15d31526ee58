/*
 * Builds a CustomTextField whose right side holds a clear button that fades in while the field has
 * text and fades out when it is empty. A TextFadeListener on the text drives the fade, and other
 * nodes can be faded by the same rule.
 */
package uk.co.mivotor.utils.ui.controls;

import javafx.scene.Node;
import javafx.scene.layout.Region;
import javafx.scene.layout.StackPane;

import org.controlsfx.control.textfield.CustomTextField;

/** Controls a {@link CustomTextField} that has a button to remove the value. */
public class ClearableTextField {
  private final CustomTextField textField;
  private final StackPane clearButton;

  public ClearableTextField() {
    textField = new CustomTextField();
    textField.getStyleClass().add("clearable-field");
    final Region clearIcon = new Region();
    clearIcon.getStyleClass().addAll("graphic");
    clearButton = new StackPane(clearIcon);
    clearButton.getStyleClass().addAll("clear-button");
    // Starts transparent to match the listener's initial hidden state.
    clearButton.setOpacity(0);
    clearButton.setOnMouseReleased(e -> textField.clear());
    // Binding managed as well as visible hides the button on read-only fields and frees its space.
    clearButton.managedProperty().bind(textField.editableProperty());
    clearButton.visibleProperty().bind(textField.editableProperty());
    textField.rightProperty().set(clearButton);
    textField.textProperty().addListener(new TextFadeListener(clearButton));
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

  /**
   * Adds a separate listener, so the target fades on the same empty and non-empty changes.
   */
  final void bindFadeTarget(Node target) {
    textField.textProperty().addListener(new TextFadeListener(target));
  }
}
