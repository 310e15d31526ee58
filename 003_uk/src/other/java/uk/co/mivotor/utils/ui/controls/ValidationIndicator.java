package uk.co.mivotor.utils.ui.controls;

import java.util.Objects;

import javafx.beans.property.BooleanProperty;
import javafx.beans.property.ReadOnlyBooleanProperty;
import javafx.beans.property.SimpleBooleanProperty;
import javafx.scene.Node;
import javafx.scene.control.Label;

import uk.co.mivotor.utils.glyph.GlyphFonts;
import uk.co.mivotor.utils.glyph.GlyphSize;
import uk.co.mivotor.utils.utils.Verdict;

/**
 * A tick or a cross to indicate if a field is valid.<br> Displays the error detail as a tooltip
 * when the indicator shows the cross.
 */
public final class ValidationIndicator {

  private final BooleanProperty valid = new SimpleBooleanProperty(true);
  /**
   * Starts with the tick glyph so the label has content before any state is applied.
   */
  private final Label label = GlyphFonts.glyph(ValidationState.TICK.icon, GlyphSize.NORMAL);
  private final int glyphStyleIndex;

  private ValidationIndicator() {
    label.setPrefWidth(20);
    label.getStyleClass().add("validation-glyph");
    // placeholder style class, replaced by the state's class in applyGlyph
    label.getStyleClass().add("");
    // Index of the placeholder just added, at the end of the list.
    glyphStyleIndex = label.getStyleClass().size() - 1;
  }

  /**
   * Create an indicator that is initially valid
   */
  public static ValidationIndicator createValid() {
    final ValidationIndicator indicator = new ValidationIndicator();
    indicator.showValid();
    return indicator;
  }

  /**
   * Creates an indicator in the same state as the supplied validation
   */
  public static ValidationIndicator fromValidator(final Verdict validator) {
    Objects.requireNonNull(validator);
    // Start valid and switch to an error only when the verdict failed, so the tooltip is set from
    // the detail.
    final ValidationIndicator indicator = createValid();
    if (validator.isFailed()) {
      indicator.showError(validator.getDetail());
    }
    return indicator;
  }

  public final void update(final Verdict validator) {
    Objects.requireNonNull(validator);
    if (validator.getPassed()) {
      showValid();
    } else {
      showError(validator.getDetail());
    }
  }

  public final void setVisible(boolean shown) {
    label.setVisible(shown);
  }

  public final void showValid() {
    // Glyph and style are applied before the flag changes, so listeners on validProperty see the
    // new look.
    applyGlyph(ValidationState.TICK, "");
    valid.set(true);
  }

  public final void showError(final String tooltipText) {
    applyGlyph(ValidationState.CROSS, tooltipText);
    valid.set(false);
  }

  public final boolean isValid() {
    return valid.get();
  }

  public final ReadOnlyBooleanProperty validProperty() {
    return valid;
  }

  public final Node getNode() {
    return label;
  }

  private void applyGlyph(final ValidationState state, final String tooltipText) {
    // The label text is the glyph's code point; the glyph font draws it as the icon.
    label.setText(String.valueOf(state.icon.getCodePoint()));
    // Replaces the class at the reserved index; other style classes are untouched.
    label.getStyleClass().set(glyphStyleIndex, state.styleClass);
    // Each state builds its own tooltip from the text, so the tick can show a different tooltip
    // than the cross.
    label.setTooltip(state.tooltipFactory.apply(tooltipText));
  }
}
