package uk.co.mivotor.utils.ui.components;

import javafx.animation.FadeTransition;
import javafx.beans.value.ChangeListener;
import javafx.beans.value.ObservableValue;
import javafx.scene.Node;
import javafx.scene.layout.Region;
import javafx.scene.layout.StackPane;
import javafx.util.Duration;

import org.controlsfx.control.textfield.CustomTextField;

/*
    This class's intent is to create a consistent clearable text
    field with a hidden clear button that fades in when the field
    has content, and fades out when there is no content.

    The final CustomTextField text field can be manipulated
    to whatever the client requires.
 */
public class SpiderClearableTextField {

    private final CustomTextField textField;

    private final StackPane clearButtonPane;

    public SpiderClearableTextField() {
        // create textfield, clear button
        textField = new CustomTextField();
        textField.getStyleClass().add("clearable-field");

        Region region;
        (region = new Region()).getStyleClass().addAll("graphic");
        clearButtonPane = new StackPane(region);
        clearButtonPane.getStyleClass().addAll("clear-button");
        // initially invisible
        clearButtonPane.setOpacity(0);

        // make it so that when the clear button is clicked, the text gets cleared
        clearButtonPane.setOnMouseReleased(e -> textField.clear());

        // if not editable, hide the clear button
        clearButtonPane.managedProperty().bind(textField.editableProperty());
        // Both properties are bound, so calling setVisible or setManaged directly on the pane
        // would throw. A non-editable field also takes up no space for the button.
        clearButtonPane.visibleProperty().bind(textField.editableProperty());

        // put the clear pane in the right position in the text field
        textField.rightProperty().set(clearButtonPane);

        // fade the button in/out autmomatically based on text content
        addFader(clearButtonPane);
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

    // append a new listener to the textfield to fade the given node
    // in/out as the text field text changes.

    final void addFader(Node elementToFade) {
        // Each call adds a listener that is never removed. Calling this twice for the same node
        // runs two transitions on it.
        textField.textProperty().addListener(new TextFadeListener(elementToFade));
    }

    /**
     * The transition's target opacity acts as the fader's state: 1.0 means shown, and 0 means
     * hidden.
     */
    static final class TextFadeListener implements ChangeListener<String> {
        private final FadeTransition fadeTransition;

        private TextFadeListener(Node nodeToFade) {
            fadeTransition = new FadeTransition(Duration.millis(350), nodeToFade);
            fadeTransition.setCycleCount(1);
            //initially invisible
            fadeTransition.setToValue(0);
        }

        /**
         * The fade always restarts from the opposite end. A change that interrupts a fade midway
         * makes the node jump to 0 or 1 first.
         */
        private void fade(boolean visible) {
            fadeTransition.stop();
            fadeTransition.setFromValue(visible ? 0.0 : 1.0);
            fadeTransition.setToValue(visible ? 1.0 : 0.0);
            fadeTransition.play();
        }

        @Override
        public final void changed(ObservableValue<? extends String> observableValue, String o, String newValue) {
            // Null text is treated the same as empty text.
            final boolean textEmpty = newValue == null || ((String) newValue).isEmpty();

            // The fade only runs when visibility actually changes. Typing more characters into a
            // non-empty field does not restart it.
            if (textEmpty && fadeTransition.getToValue() == 1.0) {
                fade(false);
                return;
            }
            if (!textEmpty && fadeTransition.getToValue() == 0.0)
                fade(true);
        }
    }
}
