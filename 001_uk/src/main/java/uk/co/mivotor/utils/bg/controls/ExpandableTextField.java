/*
 * Wraps a SingleLineTextField whose right-hand slot holds a clickable expand icon. The field's
 * text is bound both ways to textProperty, so setText, getText and typing all see one value.
 * Releasing the mouse on the icon calls the subclass's expand with the icon node. Both node ids
 * end in fieldId, so each instance gets its own ids.
 */
package uk.co.mivotor.utils.bg.controls;

import javafx.beans.binding.Bindings;
import javafx.beans.binding.ObjectExpression;
import javafx.beans.property.BooleanProperty;
import javafx.beans.property.ReadOnlyBooleanProperty;
import javafx.beans.property.SimpleStringProperty;
import javafx.beans.property.StringProperty;
import javafx.scene.Cursor;
import javafx.scene.Node;
import javafx.scene.control.Tooltip;
import javafx.scene.layout.StackPane;

import org.controlsfx.glyphfont.FontAwesome;
import org.controlsfx.glyphfont.Glyph;

import uk.co.mivotor.utils.actions.ActionText;
import uk.co.mivotor.utils.actions.BoundAction;
import uk.co.mivotor.utils.ui.LabelFunction;
import uk.co.mivotor.utils.icons.IconFactory;
import uk.co.mivotor.utils.icons.IconSize;

public abstract class ExpandableTextField extends ConditionalActionQueue<String> {

  protected final SingleLineTextField textField;
  protected final StringProperty textProperty = new SimpleStringProperty("");
  protected final String fieldId;

  private Tooltip tooltip;

  protected ExpandableTextField(
    String fieldId,
    boolean multiline,
    FontAwesome.Glyph expandIcon
  ) {
    this.textField = new SingleLineTextField(this, multiline);
    this.fieldId = fieldId;
    this.textField.setId(
      "ExpandableTextField_textfield_" + fieldId
    );
    // Because the binding is two-way, the field's text and textProperty always hold the same
    // value.
    this.textField.textProperty().bindBidirectional(this.textProperty);
    this.textField.getStyleClass().add("expandable-field");

    Glyph icon = IconFactory.createIconOfSize(
      expandIcon,
      IconSize.SMALL
    );

    StackPane expandButton = new StackPane(icon);

    expandButton.setId(
      "ExpandableTextField_expandButton_" + this.fieldId
    );

    expandButton.getStyleClass().add("expand-button");
    expandButton.setCursor(Cursor.HAND);

    // The icon node is passed to expand, so the subclass receives the node that was clicked.
    expandButton.setOnMouseReleased(event -> this.expand(expandButton));

    this.textField.rightProperty().set(expandButton);
  }

  public final ReadOnlyBooleanProperty refreshEnabled() {
    // The property returned is the text field's focus state.
    return this.textField.focusedProperty();
  }

  public void setExpanded(boolean expanded) {
    // Expanding toggles the field's multi-line mode.
    this.textField.setMultiLine(expanded);
  }

  @Override
  public void setLabelFunction(LabelFunction<String> function) {
    // A null function adds nothing. Each non-null call adds another filter.
    if(function != null) {

      // The binding depends on the field's text, so the filter label is recomputed after every
      // edit.
      ObjectExpression filterLabel = Bindings.createObjectBinding(
        () -> ActionText.ofOption(
          function.apply(this.textField.getText())
        ),
        this.textField.textProperty()
      );

      this.addFilter(new BoundAction(filterLabel));
    }
  }

  public Node updateEnabled() {
    return this.textField;
  }

  public final SingleLineTextField getTextField() {
    return this.textField;
  }

  public final void setText(String text) {
    this.textProperty.set(text);
  }

  public final String getText() {
    return this.textProperty.get();
  }

  public final StringProperty textProperty() {
    return this.textProperty;
  }

    public final BooleanProperty visibleProperty() {
    return this.textField.visibleProperty();
  }

  public final void setPromptText2(String text) {
    this.textField.setPromptText(text);
  }

  public final void setTooltipText(String text) {
    this.tooltip = ControlFactory.tooltip(text);
    // The tooltip is kept in a field so setButtonTooltip can put it back after hovering.
    this.textField.setTooltip(this.tooltip);
  }

  public final void setButtonTooltip(String text) {
    // This reads the right-hand slot, which the constructor filled with the expand icon.
    Node button = this.textField.rightProperty().get();
    Tooltip.install(button, ControlFactory.tooltip(text));

    // While the pointer is over the button, the field's tooltip is removed so only the button's
    // tooltip shows. On exit the stored tooltip returns, or none if setTooltipText was never
    // called.
    button.setOnMouseEntered(event -> this.textField.setTooltip(null));
    button.setOnMouseExited(event -> this.textField.setTooltip(this.tooltip));
  }

  public final void setMinWidth2(double width) {
    this.textField.setMinWidth(width);
  }

  public final void setPrefWidth2(double width) {
    this.textField.setPrefWidth(width);
  }

  protected abstract void expand(Node expandButton);
}
