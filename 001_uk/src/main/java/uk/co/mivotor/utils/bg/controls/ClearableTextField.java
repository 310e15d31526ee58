package uk.co.mivotor.utils.bg.controls;

import javafx.scene.Node;
import javafx.scene.layout.Region;
import javafx.scene.layout.StackPane;

import org.controlsfx.control.textfield.CustomTextField;

/**
 * Text field with a clear button on its right-hand side.
 */
public class ClearableTextField {
  /** The field itself. */
  private final CustomTextField field = new CustomTextField();

  /** Clear button; visible and managed only while the field is editable. */
  private final StackPane clearButtonContainer;

  public ClearableTextField() {
    field.getStyleClass().add("clearable-field");
    Region graphic = new Region();
    graphic.getStyleClass().addAll("graphic");
    clearButtonContainer = new StackPane(graphic);
    clearButtonContainer.getStyleClass().addAll("clear-button");
    // Starts transparent; the listener fades it in once the field has text.
    clearButtonContainer.setOpacity(0);
    // Releasing the mouse on the button empties the field.
    clearButtonContainer.setOnMouseReleased(event -> field.clear());
    // Bound to editability, so a read-only field has no clear button and it takes no layout space.
    clearButtonContainer.managedProperty().bind(field.editableProperty());
    clearButtonContainer.visibleProperty().bind(field.editableProperty());
    field.rightProperty().set(clearButtonContainer);
    field.textProperty().addListener(new FadeOnEmptyListener(clearButtonContainer));
  }

  public final CustomTextField getField() {
    return field;
  }

  public final StackPane getClearButton() {
    return clearButtonContainer;
  }

  public final void setFieldId(String fieldId) {
    field.setId(fieldId);
  }

  /** Instructs item to fade out when empty, show otherwise. */
  protected final void addFader(Node item) {
    // Only text changes move the item's opacity; its current opacity is left as it is until then.
    field.textProperty().addListener(new FadeOnEmptyListener(item));
  }
}
