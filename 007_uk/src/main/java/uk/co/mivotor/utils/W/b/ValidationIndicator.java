/*
 * Tick or cross glyph label that shows whether a value is valid, with matching valid and message
 * properties. It starts valid with an empty message, and update switches between the two states
 * from an Outcome. Each state change sets the label's text and its status style class, then passes
 * the label, message and action to the status's own handler.
 */
package uk.co.mivotor.utils.W.b;

import java.util.Objects;

import javafx.beans.property.BooleanProperty;
import javafx.beans.property.ReadOnlyBooleanProperty;
import javafx.beans.property.ReadOnlyStringProperty;
import javafx.beans.property.SimpleBooleanProperty;
import javafx.beans.property.SimpleStringProperty;
import javafx.beans.property.StringProperty;
import javafx.scene.Node;
import javafx.scene.control.Label;

public final class ValidationIndicator {

    /**
     * Starts true, matching the tick state that create sets through reset.
     */
    private final BooleanProperty valid = new SimpleBooleanProperty(true);
    private final StringProperty message = new SimpleStringProperty();
    private final Label glyphLabel = uk.co.mivotor.utils.W.e.Glyphs.glyph(Status.TICK.icon,
            uk.co.mivotor.utils.W.e.IconSize.NORMAL);

    private final int styleIndex;

    private ValidationIndicator() {
        glyphLabel.setPrefWidth(20.0);
        glyphLabel.getStyleClass().add("validation-glyph");
        // Reserves the last style class slot; styleIndex records its position so applyStatus can
        // swap the status style in place instead of adding more classes.
        glyphLabel.getStyleClass().add("");
        styleIndex = glyphLabel.getStyleClass().size() - 1;
    }

    public static ValidationIndicator create() {
        ValidationIndicator indicator = new ValidationIndicator();
        // The constructor only sets up the label; reset applies the tick status, its style and the
        // empty message.
        indicator.reset();
        return indicator;
    }

    public static ValidationIndicator create(uk.co.mivotor.utils.utils.Outcome result) {
        Objects.requireNonNull(result);
        ValidationIndicator indicator = create();
        // A successful outcome leaves the indicator in the reset state from create.
        if (result.isFailure()) {
            indicator.showError(result.message());
        }
        return indicator;
    }

    public final void update(uk.co.mivotor.utils.utils.Outcome result) {
        Objects.requireNonNull(result);
        // Success clears both the message and the cross; failure shows the outcome's message as an
        // error.
        if (result.isSuccess()) {
            reset();
        } else {
            showError(result.message());
        }
    }

    public final void setVisible(boolean visible) {
        glyphLabel.setVisible(visible);
    }

    public final void reset() {
        applyStatus(Status.TICK, "", uk.co.mivotor.utils.Z.ItemBinding.NO_OP);
        valid.set(true);
        message.set("");
    }

    public final void showError(String errorMessage) {
        applyStatus(Status.CROSS, errorMessage, uk.co.mivotor.utils.Z.ItemBinding.NO_OP);
        valid.set(false);
        message.set(errorMessage);
    }

    public final void showError(String errorMessage, Runnable details) {
        applyStatus(Status.CROSS, errorMessage, details);
        valid.set(false);
        message.set(errorMessage);
    }

    public final ReadOnlyBooleanProperty validProperty() {
        return this.valid;
    }

    public final ReadOnlyStringProperty messageProperty() {
        return this.message;
    }

    public final Node getNode() {
        return this.glyphLabel;
    }

    // -------------------------------------------------------------------------

    private void applyStatus(Status status, String message, Runnable runnable) {
        // The code point comes from the status icon, so the label shows the tick or cross
        // character of the current status.
        glyphLabel.setText(String.valueOf(status.icon.getCodePoint()));
        glyphLabel.getStyleClass().set(styleIndex, status.style);
        status.handler.apply(glyphLabel, message, runnable);
    }
}
