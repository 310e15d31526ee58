/*
 * Shows a validation result as a tick or cross glyph in a label, with a tooltip and a status style
 * class, and exposes the result as a read-only boolean property. Instances come from create(),
 * which starts with a tick. update(), showTick() and showCross() change the glyph, the tooltip,
 * the style class and the valid flag together.
 */
package uk.co.mivotor.utils.V.a;

import java.util.Objects;

import javafx.beans.property.BooleanProperty;
import javafx.beans.property.ReadOnlyBooleanProperty;
import javafx.beans.property.SimpleBooleanProperty;
import javafx.scene.Node;
import javafx.scene.control.Label;

import uk.co.mivotor.utils.V.e.IconSize;
import uk.co.mivotor.utils.V.e.Icons;
import uk.co.mivotor.utils.utils.Validation;

public final class ValidationIcon {

    private final BooleanProperty valid = new SimpleBooleanProperty(true);

    private final Label label =
            Icons.icon(ValidationStatus.TICK.glyph, IconSize.NORMAL);

    private final int styleIndex;

    private ValidationIcon() {
        label.setPrefWidth(20.0);
        label.getStyleClass().add("validation-glyph");
        // An empty placeholder class is added and its index kept, so show() can replace only that
        // slot when the status changes. For example, if the label holds n classes after both adds,
        // styleIndex is n-1.
        label.getStyleClass().add("");
        styleIndex = label.getStyleClass().size() - 1;
    }

    public static ValidationIcon create() {
        ValidationIcon icon = new ValidationIcon();
        // The constructor leaves the placeholder empty, and this call fills it and sets valid.
        icon.showTick();
        return icon;
    }

    public static ValidationIcon create(Validation validation) {
        Objects.requireNonNull(validation);
        final ValidationIcon icon = create();

        if (validation.isInvalid()) {
            // A valid result keeps the tick that create() already set.
            icon.showCross(validation.getMessage());
        }
        return icon;
    }

    public final void update(Validation validation) {
        Objects.requireNonNull(validation);

        if (validation.isValid()) {
            showTick();
        } else {
            showCross(validation.getMessage());
        }
    }

    public final void setVisible(final boolean visible) {
        label.setVisible(visible);
    }

    public final void showTick() {
        // The tick passes an empty message to its tooltip function.
        show(ValidationStatus.TICK, "");
        valid.set(true);
    }

    public final void showCross(final String message) {
        show(ValidationStatus.CROSS, message);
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

    private void show(final ValidationStatus status, final String message) {
        label.setText(String.valueOf(status.glyph.getChar()));
        // Replacing the slot at styleIndex swaps out the previous status class without adding to
        // the list.
        label.getStyleClass().set(styleIndex, status.styleClass);
        label.setTooltip(status.tooltip.apply(message));
    }
}
