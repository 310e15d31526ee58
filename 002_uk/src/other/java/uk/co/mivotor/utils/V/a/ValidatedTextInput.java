/*
 * Frames a text input in a border pane with an indicator, placed either to its right or below it
 * next to a scrollable message label, and re-runs a validator on every text change. setValidator
 * swaps the text listener and validates at once. validate decides whether the message is cleared
 * or shown and what boolean the indicator receives, and validity is read back through the
 * indicator's property. Subclasses supply the text control through the package-private
 * constructors.
 */
package uk.co.mivotor.utils.V.a;

import javafx.application.Platform;
import javafx.beans.property.BooleanProperty;
import javafx.beans.property.ReadOnlyBooleanProperty;
import javafx.beans.property.StringProperty;
import javafx.beans.value.ChangeListener;
import javafx.css.PseudoClass;
import javafx.geometry.Insets;
import javafx.scene.Node;
import javafx.scene.control.Label;
import javafx.scene.control.ScrollPane;
import javafx.scene.control.TextInputControl;
import javafx.scene.control.Tooltip;
import javafx.scene.layout.BorderPane;
import javafx.scene.layout.HBox;
import javafx.scene.layout.Priority;

import uk.co.mivotor.utils.V.Validator;

public abstract class ValidatedTextInput implements HasValidator<String> {

    private final TextInputControl textInput;

    private final id1552810295 indicator = id1552810295.id1986286646();

    private final Label messageLabel = new Label();

    private final BorderPane borderPane = new BorderPane();

    private Validator<String> validator;

    private boolean hideIndicatorWhenEmpty;

    /**
     * Starts as an empty listener so the first setValidator call has something to remove.
     */
    private ChangeListener<String> textListener = (observable, oldValue, newValue) -> {
    };

    ValidatedTextInput(TextInputControl textInput, Validator<String> validator) {
        this(textInput, validator, id234677204.RIGHT);
    }

    ValidatedTextInput(TextInputControl textInput, Validator<String> validator,
            id234677204 location) {
        this.textInput = textInput;
        // Runs before the layout is built; it needs only the indicator and the label, whose field
        // initializers have already run.
        setValidator(validator);
        // If the stylesheet resource is missing, getResource returns null and construction fails
        // with a NullPointerException.
        borderPane.getStylesheets()
                .add(ValidatedTextInput.class.getResource("/css/validated_text_input.css")
                        .toExternalForm());
        borderPane.setCenter(textInput);

        // Mirrors the input's focus as a focused pseudo-class on the whole frame, so CSS can style
        // the border around both parts.
        textInput.focusedProperty()
                .addListener(
                        (observable, oldValue, newValue) -> borderPane
                                .pseudoClassStateChanged(PseudoClass.getPseudoClass("focused"),
                                        newValue));

        // Any other location, null included, leaves only the input in the center, with no
        // indicator and no message label.
        if (location == id234677204.RIGHT) {
            borderPane.getStyleClass().add("validated-text-input-right");
            Node indicatorNode = indicator.id();
            BorderPane.setMargin(indicatorNode, new Insets(0, 0, 0, 5));
            borderPane.setRight(indicatorNode);
        } else if (location == id234677204.BOTTOM) {
            borderPane.getStyleClass().add("validated-text-input-bottom");
            HBox hBox = new HBox(5);
            // Pressing the indicator strip hands focus back to the input, deferred with runLater
            // until the press has been handled.
            hBox.setOnMousePressed(event -> Platform.runLater(textInput::requestFocus));
            hBox.getStyleClass()
                    .add("bottom-indicator");
            messageLabel.setPadding(new Insets(0, 5, 0, 5));
            ScrollPane scrollPane = new ScrollPane(messageLabel);
            scrollPane.getStyleClass()
                    .add("edge-to-edge");
            scrollPane.setHbarPolicy(ScrollPane.ScrollBarPolicy.AS_NEEDED);
            HBox.setHgrow(scrollPane, Priority.ALWAYS);
            scrollPane.setPrefViewportHeight(60);
            // The message area shows only while the label holds text.
            scrollPane.visibleProperty()
                    .bind(messageLabel.textProperty()
                            .isEmpty()
                            .not());
            hBox.getChildren()
                    .addAll(indicator.id(), scrollPane);
            borderPane.setBottom(hBox);
        }
        HBox.setHgrow(textInput, Priority.ALWAYS);
        textInput.setMaxWidth(Double.MAX_VALUE);
    }

    public final Node getNode() {
        return borderPane;
    }

    public final void setPromptText(String promptText) {
        textInput.setPromptText(promptText);
    }

    public final BooleanProperty disableProperty() {
        return borderPane.disableProperty();
    }

    public final void setDisable(boolean disable) {
        borderPane.setDisable(disable);
    }

    public final void setText(String text) {
        textInput.setText(text);
    }

    public final void setTooltip(Tooltip tooltip) {
        textInput.setTooltip(tooltip);
    }

    public final void setPrefHeight(double v) {
        textInput.setPrefHeight(v);
    }

    public final void selectAll() {
        textInput.selectAll();
    }

    public void focus() {
        textInput.requestFocus();
    }

    public final String getText() {
        return textInput.getText();
    }

    public final StringProperty textProperty() {
        return textInput.textProperty();
    }

    public final ReadOnlyBooleanProperty focusedProperty() {
        return textInput.focusedProperty();
    }

    public final void selectRange(int anchor, int caret) {
        textInput.selectRange(anchor, caret);
    }

    @Override
    public final void setValidator(Validator<String> validator) {
        textInput.textProperty()
                .removeListener(textListener);
        this.validator = validator;
        // Set when the empty string passes the same check that validate uses to clear the message;
        // an empty field then sends false to the indicator.
        this.hideIndicatorWhenEmpty =
                this.validator != null && this.validator.apply("")
                        .id185793919();
        // The old listener was removed first, so repeated calls never leave more than one
        // validating listener on the text.
        this.textListener = (observable, oldValue, newValue) -> validate(newValue);
        textInput.textProperty()
                .addListener(textListener);
        // Validates the current text at once, so the indicator and message match the new validator
        // without waiting for an edit.
        validate(textInput.getText());
    }

    @Override
    public final void clearValidator() {
        setValidator(null);
    }

    @Override
    public final ReadOnlyBooleanProperty validProperty() {
        return indicator.id406866189();
    }

    public final boolean isValid() {
        // Reads the current value of the same property that validProperty returns.
        return indicator.id406866189()
                .get();
    }

    public final void setId(String id) {
        textInput.setId(id);
        // The indicator node's id is derived from the same id by
        // uk.co.mivotor.utils.w.id142006137.id185793919.
        indicator.id()
                .setId(uk.co.mivotor.utils.w.id142006137.id185793919(id));
    }

    public final void setPrefWidth(double v) {
        borderPane.setPrefWidth(v);
    }

    private void validate(String value) {
        // With no validator, the message is cleared and the indicator receives false.
        if (validator == null) {
            indicator.id1986286646(false);
            clearMessage();
            return;
        }
        uk.co.mivotor.utils.utils.id284993349 result = validator.apply(value);
        if (result.id185793919()) {
            clearMessage();
        } else {
            showMessage(result.id());
        }
        // Example: if the validator accepts the empty string, empty text sends false and "a" sends
        // true; if it rejects it, true is sent for any text.
        indicator.id1986286646(!hideIndicatorWhenEmpty || value.length() > 0);
    }

    /**
     * clearMessage and showMessage each update both the indicator and the label, keeping the two
     * in step.
     */
    private void clearMessage() {
        indicator.id142006137();
        messageLabel.setText("");
    }

    private void showMessage(String message) {
        indicator.id1986286646(message);
        messageLabel.setText(message);
    }

}
