/*
 * Shared base for Integer and Double spinners. A subclass constructor creates the spinner, then
 * calls configure, then setLabel. configure sets the id and the disabled state, adds a value
 * listener that runs onChange and then the optional listener, and builds a tooltip showing the
 * allowed range. setLabel reuses that tooltip.
 */
package uk.co.mivotor.utils.settings.controls;

import java.util.Objects;

import javafx.beans.value.ChangeListener;
import javafx.scene.control.Label;
import javafx.scene.control.Spinner;
import javafx.scene.control.Tooltip;
import javafx.scene.layout.Pane;

import javax.annotation.Nullable;

import uk.co.mivotor.utils.ui.JavaFxIds;
import uk.co.mivotor.utils.messages.UiStrings;
import uk.co.mivotor.utils.progress.Action;
import uk.co.mivotor.utils.utils.NumberFormat;

/**
 * Class to manage a labeled spinner.
 * The spinner can be used without a label or a simple label can be used.
 *
 * @param <T> The value type of the spinner.
 */
public abstract class NumberSpinner<T extends Number> {

  /**
   * Package-private so that subclass constructors can assign it, and it must be set before
   * configure uses it.
   */
  @Nullable Spinner<T> spinner;
  @Nullable
  private Label label = null;
  private Tooltip tooltip;

  public final Pane toPane() {
    if (label == null) {
      throw new IllegalStateException("Cannot create spinner pane without label");
    }
    return ControlFactory.row(this.label, this.spinner);
  }

  public final Spinner<T> getSpinner() {
    return spinner;
  }

  public final Label getLabel() {
    return label;
  }

  protected final void configure(@Nullable final String elementId,
                                 final String key,
                                 final boolean disabled,
                                 final Action onChange,
                                 @Nullable final ChangeListener<T> listener,
                                 @Nullable final String description,
                                 final T min,
                                 final T max) {
    // Without an explicit elementId, the id comes from the key text.
    spinner.setId(Objects.requireNonNullElseGet(elementId, () -> JavaFxIds.fromUserFacingString(key)));
    spinner.setDisable(disabled);
    spinner.valueProperty().addListener((observable, oldValue, newValue) -> {
      onChange.call();
      if (listener != null) {
        listener.changed(observable, oldValue, newValue);
      }
    });

    final StringBuilder tooltipText = new StringBuilder();
    // A blank description is skipped. Otherwise it goes on its own line above the range text.
    if (description != null && !description.isBlank()) {
      tooltipText.append(description).append("\n");
    }

    final boolean maxNumberNoMax;
    // A max at the type's largest value means no upper limit. With max 100 and min 0, the tooltip
    // shows both bounds. With max Integer.MAX_VALUE, only the minimum is shown.
    if (max instanceof Double m) {
      maxNumberNoMax = m == Double.MAX_VALUE;
    } else {
      maxNumberNoMax = max.intValue() == Integer.MAX_VALUE;
    }

    if (maxNumberNoMax) {
      tooltipText.append(UiStrings.translate("input_contols.number_spinner.no_max.tooltip",
                                             NumberFormat.USER.format(min)));
    } else {
      tooltipText.append(UiStrings.translate("input_contols.number_spinner.range.tooltip",
                                             NumberFormat.USER.format(min),
                                             NumberFormat.USER.format(max)));
    }
    // Kept in a field so that setLabel can attach the same tooltip. Calling setLabel before
    // configure would give the label a null tooltip.
    tooltip = uk.co.mivotor.utils.bg.controls.ControlFactory.tooltip(tooltipText.toString());

    spinner.setTooltip(tooltip);
  }

  @SuppressWarnings("WeakerAccess")
  protected final void setLabel(@Nullable final String label) {
    // A null label leaves the field null, so toPane then throws.
    if (label != null) {
      this.label = new Label(label);
      this.label.setTooltip(tooltip);
    }
  }
}
