/*
 * Wraps a ControlsFX CustomTextField with a clear button on its right that fades in when text
 * appears and out when the field empties. The button starts fully transparent, and releasing the
 * mouse on it clears the text. Its managed and visible flags follow the field's editable flag, so
 * a read-only field shows no button and reserves no space for it. FadeListener on the text
 * property drives the fade, and addFadeListener attaches the same behaviour to more nodes.
 */
package uk.co.mivotor.utils.ui.components;

import javafx.animation.FadeTransition;
import javafx.beans.value.ChangeListener;
import javafx.beans.value.ObservableValue;
import javafx.scene.Node;
import javafx.scene.layout.Region;
import javafx.scene.layout.StackPane;
import javafx.util.Duration;

import org.controlsfx.control.textfield.CustomTextField;

public class SpiderClearableTextField {

    private final CustomTextField textField;
    private final StackPane clearButtonPane;

    public SpiderClearableTextField() {
        this.textField = new CustomTextField();
        textField.getStyleClass().add("clearable-field");
        final var graphic = new Region();
        graphic.getStyleClass().addAll("graphic");
        clearButtonPane = new StackPane(graphic);
        clearButtonPane.getStyleClass().addAll("clear-button");
        // Opacity 0 agrees with FadeListener's initial target of 0, so the first non-empty text
        // triggers a fade in.
        clearButtonPane.setOpacity(0);
        clearButtonPane.setOnMouseReleased(e -> this.textField.clear());
        clearButtonPane.managedProperty().bind(textField.editableProperty());
        clearButtonPane.visibleProperty().bind(textField.editableProperty());
        textField.rightProperty().set(clearButtonPane);
        textField.textProperty().addListener(new FadeListener(clearButtonPane));
    }

    public CustomTextField getTextField() {
        return textField;
    }

    public StackPane getClearButtonPane() {
        return clearButtonPane;
    }

    public void setId(String id) {
        textField.setId(id);
    }

    final void addFadeListener(final Node node) {
        textField.textProperty().addListener(new FadeListener(node));
    }

    /**
     * The transition's target value serves as the state: 1 means the node is shown or fading in, 0
     * means hidden or fading out.
     */
    static final class FadeListener implements ChangeListener<String> {

        private final FadeTransition fadeTransition;

        private FadeListener(final Node node) {
            fadeTransition = new FadeTransition(Duration.millis(350), node);
            fadeTransition.setCycleCount(1);
            fadeTransition.setToValue(0);
        }

        private void fade(final boolean fadeIn) {
            // Stopping first interrupts a running fade; the fixed start value means a reversal
            // mid-fade jumps to fully shown or hidden before animating.
            fadeTransition.stop();
            fadeTransition.setFromValue(fadeIn ? 0 : 1);
            fadeTransition.setToValue(fadeIn ? 1 : 0);
            fadeTransition.play();
        }

        @Override
        public final void changed(ObservableValue<? extends String> observable, String oldText, String newText) {
            final boolean isEmpty = newText == null || newText.isEmpty();
            // Only a change between empty and non-empty starts a fade: "" to "a" fades in, "a" to
            // "ab" does nothing, "ab" to "" fades out.
            if (isEmpty && fadeTransition.getToValue() == 1) {
                fade(false);
            } else if (!isEmpty && fadeTransition.getToValue() == 0) {
                fade(true);
            }
        }
    }
}
