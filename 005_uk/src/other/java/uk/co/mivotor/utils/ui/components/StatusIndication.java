/*
 * A fixed-width Font Awesome label shows a tick when valid and an exclamation mark with a tooltip
 * when invalid, backed by a boolean validity property. Instances come only from the factory
 * methods, which start valid. create switches to invalid, with the reason as tooltip, when the
 * status is false. The Data enum pairs each state's glyph, style class and tooltip factory, and
 * applyData writes all three together. The static checks compare a Labeled's text with each
 * glyph's character.
 */
package uk.co.mivotor.utils.ui.components;

import java.util.Objects;
import java.util.function.Function;

import javafx.beans.property.BooleanProperty;
import javafx.beans.property.ReadOnlyBooleanProperty;
import javafx.beans.property.SimpleBooleanProperty;
import javafx.scene.Node;
import javafx.scene.control.Label;
import javafx.scene.control.Labeled;
import javafx.scene.control.Tooltip;

import uk.co.mivotor.utils.ui.fontawesome.FontAwesome5Utils;
import uk.co.mivotor.utils.ui.fontawesome.FontAwesomeGlyph;
import uk.co.mivotor.utils.utils.BooleanWithReason;

public final class StatusIndication {
    private final BooleanProperty validity = new SimpleBooleanProperty(true);
    private final Label glyphLabel = FontAwesome5Utils.create(Data.TICK.mGlyph, FontAwesome5Utils.Size.NORMAL);
    private final int styleClassIndex;

    private StatusIndication() {
        glyphLabel.setPrefWidth(20);
        glyphLabel.getStyleClass().add("validation-glyph");
        // An empty class is appended and its index kept, so applyData overwrites that one slot
        // with "success" or "error" instead of adding classes.
        glyphLabel.getStyleClass().add("");
        styleClassIndex = glyphLabel.getStyleClass().size() - 1;
    }

    public static StatusIndication createValidStatusIndication() {
        var indication = new StatusIndication();
        indication.setValid();
        return indication;
    }

    public static StatusIndication create(final BooleanWithReason status) {
        Objects.requireNonNull(status);
        final var indication = createValidStatusIndication();
        if (status.isFalse()) {
            indication.setInvalid(status.getReason());
        }
        return indication;
    }

    /**
     * Only the glyph's visibility changes; validity stays as it is, and the hidden label still
     * takes layout space.
     */
    public final void setVisible(final boolean visible) {
        glyphLabel.setVisible(visible);
    }

    public final void setValid() {
        validity.set(true);
        applyData(Data.TICK, "");
    }

    public final void setInvalid(final String tooltipText) {
        validity.set(false);
        applyData(Data.CROSS, tooltipText);
    }

    public final ReadOnlyBooleanProperty validProperty() {
        return validity;
    }

    public final Node getComponent() {
        return glyphLabel;
    }

    /**
     * True only when the label's whole text is the single tick character.
     */
    public static boolean isValidLabel(final Labeled labeled) {
        final String validIndicators = Character.toString(Data.TICK.mGlyph.getChar());
        return validIndicators.equals(labeled.getText());
    }

    public static boolean isInvalidLabel(final Labeled labeled) {
        final String invalidIndicators = Character.toString(Data.CROSS.mGlyph.getChar());
        return invalidIndicators.equals(labeled.getText());
    }

    private void applyData(final Data data, final String tooltipText) {
        glyphLabel.setText(String.valueOf(data.mGlyph.getChar()));
        glyphLabel.getStyleClass().set(styleClassIndex, data.mStyleClass);
        // The tick's factory returns null, which removes any tooltip left by an earlier invalid
        // state.
        glyphLabel.setTooltip(data.mTooltipFactory.apply(tooltipText));
    }

    private enum Data {
        TICK(FontAwesomeGlyph.CHECK_CIRCLE, "success", text -> null),
        CROSS(FontAwesomeGlyph.EXCLAMATION_CIRCLE, "error", Data::tooltipFor);

        private final FontAwesomeGlyph mGlyph;
        private final String mStyleClass;
        private final Function<String, Tooltip> mTooltipFactory;

        Data(final FontAwesomeGlyph glyph, final String styleClass, Function<String, Tooltip> tooltip) {
            this.mGlyph = glyph;
            this.mStyleClass = styleClass;
            this.mTooltipFactory = tooltip;
        }

        /**
         * Null or empty text gives no tooltip, so setInvalid(null) shows the cross without one.
         */
        private static Tooltip tooltipFor(final String tooltipText) {
            if (tooltipText != null && !tooltipText.isEmpty()) {
                return ComponentFactory.createTooltip(tooltipText);
            } else {
                return null;
            }
        }
    }
}
