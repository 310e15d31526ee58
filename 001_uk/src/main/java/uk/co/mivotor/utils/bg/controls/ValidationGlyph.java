/*
 * Drives an icon label that shows a tick when valid and a cross with a message when not, and
 * exposes that state as read-only valid and message properties. Every state change goes through
 * applyState. It swaps the glyph text, replaces one reserved style class slot, and hands the
 * label, message and action to the state's own action. The properties are set afterwards, so their
 * listeners see the label already updated. The factories call showValid, so the reserved slot is
 * never left empty.
 */
package uk.co.mivotor.utils.bg.controls;

import java.util.Objects;

import javafx.beans.property.BooleanProperty;
import javafx.beans.property.ReadOnlyBooleanProperty;
import javafx.beans.property.ReadOnlyStringProperty;
import javafx.beans.property.SimpleBooleanProperty;
import javafx.beans.property.SimpleStringProperty;
import javafx.beans.property.StringProperty;
import javafx.collections.ObservableList;
import javafx.scene.Node;
import javafx.scene.control.Label;

import uk.co.mivotor.utils.actions.BoundAction;
import uk.co.mivotor.utils.icons.IconFonts;
import uk.co.mivotor.utils.icons.ToolbarIconSize;
import uk.co.mivotor.utils.utils.ValidationResult;

public final class ValidationGlyph {

  private final BooleanProperty valid = new SimpleBooleanProperty(true);
  private final StringProperty message = new SimpleStringProperty();
  private final BooleanProperty enabled = new SimpleBooleanProperty(true);

  private final Label label = IconFonts.iconOfSize(ValidationState.TICK.glyph, ToolbarIconSize.NORMAL);
  private final int glyphIndex;

  private ValidationGlyph() {
    this.label.setPrefWidth(20);
    label.getStyleClass().add("validation-glyph");
    // Placeholder slot, replaced by the current state's style class
    label.getStyleClass().add("");
    // The slot's index is fixed here. For example, with two classes ahead of it, glyphIndex is 2,
    // and later state changes overwrite only that entry.
    glyphIndex = label.getStyleClass().size() - 1;

    // The icon is hidden after setEnabled(false) or whenever the label or one of its ancestors is
    // disabled.
    label.visibleProperty().bind(enabled.and(label.disabledProperty().not()));
  }

  public static ValidationGlyph create() {
    final ValidationGlyph glyph = new ValidationGlyph();
    glyph.showValid();
    return glyph;
  }

  public static ValidationGlyph create(final ValidationResult result) {
    Objects.requireNonNull(result);
    final ValidationGlyph glyph = create();
    if (result.isInvalid()) {
      glyph.showError(result.getMessage());
    }
    return glyph;
  }

  public final void apply(final ValidationResult result) {
    Objects.requireNonNull(result);
    if (result.isValid()) {
      showValid();
    } else {
      showError(result.getMessage());
    }
  }

  public final void setEnabled(final boolean value) {
    enabled.set(value);
  }

  public final void showValid() {
    applyState(ValidationState.TICK, "", BoundAction.NO_OP);
    valid.set(true);
    message.set("");
  }

  public final void showError(final String text) {
    applyState(ValidationState.CROSS, text, BoundAction.NO_OP);
    valid.set(false);
    message.set(text);
  }

  /**
   * Unlike the one-argument form, this passes the given runnable to the state's action instead of
   * a no-op.
   */
  public final void showError(final String text, final Runnable onAction) {
    applyState(ValidationState.CROSS, text, onAction);
    valid.set(false);
    message.set(text);
  }

  public final boolean isValid() {
    return valid.get();
  }

  public final ReadOnlyBooleanProperty validProperty() {
    return valid;
  }

  public final ReadOnlyStringProperty messageProperty() {
    return message;
  }

  public final Node getNode() {
    return label;
  }

  private void applyState(final ValidationState state, final String text,
      final Runnable onAction) {
    label.setText(String.valueOf(state.glyph.getCodePoint()));
    final ObservableList<String> styleClasses = label.getStyleClass();
    styleClasses.set(glyphIndex, state.styleClass);
    state.action.apply(label, text, onAction);
  }
}
