/*
 * Base for a text field with an expand button at its right edge. The text lives in textProperty,
 * which is bound bidirectionally to the inline field so subclasses can bind further editors to the
 * same property. A click on the button calls onExpand with the button as anchor, and subclasses
 * decide what appears. The field's own tooltip is hidden while the pointer is over the button.
 */
package uk.co.mivotor.utils.ui.controls;

import javafx.beans.property.ReadOnlyBooleanProperty;
import javafx.beans.property.SimpleStringProperty;
import javafx.beans.property.StringProperty;
import javafx.scene.Cursor;
import javafx.scene.Node;
import javafx.scene.control.Tooltip;
import javafx.scene.layout.StackPane;

import org.controlsfx.glyphfont.FontAwesome;
import org.controlsfx.glyphfont.Glyph;

import uk.co.mivotor.utils.glyph.FaSize;
import uk.co.mivotor.utils.glyph.FontAwesomeGlyphs;

public abstract class ExpandableTextBase {

  protected final NewlineFilteringTextField textField;
  /**
   * This is the single source of text shared by every editor bound to it, and it starts as an
   * empty string.
   */
  protected final StringProperty textProperty = new SimpleStringProperty("");
  /**
   * Suffix for the ids of the inline field, the button and, in subclasses, the expanded editor.
   */
  protected final String fieldId;
  private Tooltip tooltip;

  protected ExpandableTextBase(
      final String fieldId, final boolean multiLine, final FontAwesome.Glyph tooltipGlyph) {
    textField = new NewlineFilteringTextField(this, multiLine);
    this.fieldId = fieldId;
    textField.setId("ExpandableTextField_textfield_" + fieldId);
    textField.textProperty().bindBidirectional(textProperty);
    textField.getStyleClass().add("expandable-field");
    final Glyph glyph = FontAwesomeGlyphs.glyph(tooltipGlyph, FaSize.SMALL);
    StackPane expandButton = new StackPane(glyph);
    expandButton.setId("ExpandableTextField_expandButton_" + this.fieldId);
    expandButton.getStyleClass().add("expand-button");
    expandButton.setCursor(Cursor.HAND);
    // Subclasses may swap this handler while expanded; ExpandableTextField does so to turn a
    // second click into a close.
    expandButton.setOnMouseReleased(e -> onExpand(expandButton));
    // The button is stored only in rightProperty, and setButtonTooltip reads it back from there.
    textField.rightProperty().set(expandButton);
  }

  public final ReadOnlyBooleanProperty focusedProperty() {
    return textField.focusedProperty();
  }

  public void setMultiLine(final boolean multiLine) {
    textField.setMultiLine(multiLine);
  }

  public final NewlineFilteringTextField getTextField() {
    return textField;
  }

  public final NewlineFilteringTextField getEditor() {
    return textField;
  }

  public final void setText(final String value) {
    textProperty.set(value);
  }

  public final String getText() {
    return textProperty.get();
  }

  public final StringProperty textProperty() {
    return textProperty;
  }

  public final void setPromptText(final String value) {
    textField.setPromptText(value);
  }

  public final void setTooltipText(final String value) {
    // Kept in a field so the button's mouse-exit handler can restore it; that handler reads the
    // field at event time, so later calls are picked up too.
    tooltip = Controls.createTooltip(value, 400);
    textField.setTooltip(tooltip);
  }

  public final void setButtonTooltip(final String value) {
    final Node expandButton = textField.rightProperty().get();
    Tooltip.install(expandButton, Controls.createTooltip(value, 400));
    // Hide the field's own tooltip while the pointer is over the button
    expandButton.setOnMouseEntered(e -> textField.setTooltip(null));
    expandButton.setOnMouseExited(e -> textField.setTooltip(tooltip));
  }

  public final void setMinWidth(final double minWidth) {
    textField.setMinWidth(minWidth);
  }

  public final void setPrefWidth(final double pref) {
    textField.setPrefWidth(pref);
  }

  protected abstract void onExpand(Node parent);
}
