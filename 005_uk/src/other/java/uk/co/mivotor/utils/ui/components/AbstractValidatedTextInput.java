/*
 * Wraps a text input control in a BorderPane, with a status indicator placed either to its right
 * or below it. setValidator swaps the text listener and validates the current text at once. After
 * that, every text change goes through validate, which drives the indicator and the reason label
 * via showValid and showInvalid. Whether the indicator shows for empty text is decided once per
 * validator, by checking whether that validator accepts the empty string. Most public methods pass
 * straight through to the wrapped control, while getNode, setDisable and setPrefWidth act on the
 * container.
 */
package uk.co.mivotor.utils.ui.components;

import javafx.application.Platform;
import javafx.beans.property.ReadOnlyBooleanProperty;
import javafx.beans.property.StringProperty;
import javafx.beans.value.ChangeListener;
import javafx.css.PseudoClass;
import javafx.geometry.Insets;
import javafx.scene.Node;
import javafx.scene.control.Label;
import javafx.scene.control.ScrollPane;
import javafx.scene.control.TextField;
import javafx.scene.control.TextInputControl;
import javafx.scene.control.Tooltip;
import javafx.scene.layout.BorderPane;
import javafx.scene.layout.HBox;
import javafx.scene.layout.Priority;

import uk.co.mivotor.utils.i18n.UtilsKeys;
import uk.co.mivotor.utils.ui.Validators;
import uk.co.mivotor.utils.utils.BooleanWithReason;

public abstract class AbstractValidatedTextInput implements ValidatedNode<String> {

    private final TextInputControl textInput;
    /**
     * Starts in the valid state; validate updates both its state and its visibility.
     */
    private final StatusIndication status = StatusIndication.createValidStatusIndication();
    /**
     * Shows the failure reason. It is put into the scene only in the BOTTOM layout, though
     * validate updates its text in both layouts.
     */
    private final Label reasonLabel = new Label();
    private final BorderPane container = new BorderPane();
    /**
     * True when the current validator accepts the empty string; in that case an empty field hides
     * the indicator.
     */
    private boolean emptyIsValid;
    private Validators.Validator<String> validator;
    /**
     * Starts as a no-op, so the first setValidator call has a listener to remove that was never
     * added.
     */
    private ChangeListener<String> textListener = (observable, oldValue, newValue) -> {
    };

    /**
     * A text input component with a validation status indicator.
     *
     * @param field     the text field
     * @param validator the validator
     */
    AbstractValidatedTextInput(TextField field, Validators.Validator<String> validator) {
        this(field, validator, IndicatorPosition.RIGHT);
    }

    /**
     * A text input component with a validation status indicator.
     * This can be any text input control that extends {@link TextInputControl}
     *
     * @param textInput         the text input control field
     * @param validator         the validator
     * @param indicatorPosition position of the indicator
     */
    AbstractValidatedTextInput(TextInputControl textInput, Validators.Validator<String> validator, IndicatorPosition indicatorPosition) {
        this.textInput = textInput;
        // Called before the layout is built. It registers the text listener and sets the initial
        // status from whatever text is already in the control.
        setValidator(validator);

        container.getStylesheets().add(AbstractValidatedTextInput.class.getResource("/css/validated_text_input.css").toExternalForm());
        container.setCenter(textInput);
        // Mirrors the inner control's focus as a focused pseudo-class on the container, so CSS
        // rules on the whole box can react to focus.
        textInput.focusedProperty().addListener((observable, oldValue, newValue) -> container.pseudoClassStateChanged(PseudoClass.getPseudoClass("focused"), newValue));

        if (indicatorPosition == IndicatorPosition.RIGHT) {
            container.getStyleClass().add("validated-text-input-right");
            final Node statusComponent = status.getComponent();
            BorderPane.setMargin(statusComponent, new Insets(0, 0, 0, 5));
            container.setRight(statusComponent);

        } else if (indicatorPosition == IndicatorPosition.BOTTOM) {
            container.getStyleClass().add("validated-text-input-bottom");

            final HBox statusHolder = new HBox(5);

            // Clicking the indicator row moves focus to the text input. The request is deferred
            // with runLater until the current mouse event has been handled.
            statusHolder.setOnMousePressed(event -> Platform.runLater(textInput::requestFocus));

            statusHolder.getStyleClass().add("bottom-indicator");

            reasonLabel.setPadding(new Insets(0, 5, 0, 5));

            final ScrollPane scrollPane = new ScrollPane(reasonLabel);
            scrollPane.getStyleClass().add("edge-to-edge");
            scrollPane.setHbarPolicy(ScrollPane.ScrollBarPolicy.AS_NEEDED);
            HBox.setHgrow(scrollPane, Priority.ALWAYS);
            scrollPane.setPrefViewportHeight(60.0);
            // The scroll pane is hidden whenever the reason label is empty, which is the case
            // while the text is valid.
            scrollPane.visibleProperty().bind(reasonLabel.textProperty().isEmpty().not());

            statusHolder.getChildren().addAll(status.getComponent(), scrollPane);
            container.setBottom(statusHolder);
        }
        HBox.setHgrow(this.textInput, Priority.ALWAYS);
        this.textInput.setMaxWidth(Double.MAX_VALUE);
    }

    public Node getNode() {

        return container;
    }

    public void setPromptText(final String text) {

        textInput.setPromptText(text);
    }

    public void setDisable(final boolean bool) {

        container.setDisable(bool);
    }

    public void setText(final String s) {

        textInput.setText(s);
    }

    public void setTooltip(final Tooltip tooltip) {

        textInput.setTooltip(tooltip);
    }

    public void setPrefHeight(final double d) {

        textInput.setPrefHeight(d);
    }

    public void clear() {

        textInput.clear();
    }

    public void selectAll() {

        textInput.selectAll();
    }

    public void requestFocus() {

        textInput.requestFocus();
    }

    public String getText() {

        return textInput.getText();
    }

    public StringProperty textProperty() {

        return textInput.textProperty();
    }

    public ReadOnlyBooleanProperty focusedProperty() {

        return textInput.focusedProperty();
    }

    public void selectRange(final int beginIndex, final int endIndex) {

        textInput.selectRange(beginIndex, endIndex);
    }

    @Override
    public void setValidator(final Validators.Validator<String> validator) {

        textInput.textProperty().removeListener(textListener);
        this.validator = validator;
        // Runs the validator once on the empty string to learn whether an empty field is
        // acceptable. For example, required() fails there, so its indicator stays visible on empty
        // text. A null validator gives false.
        emptyIsValid = this.validator != null && this.validator.apply("").isTrue();
        // The old listener was removed first, so repeated calls still leave only one validation
        // per text change.
        textListener = (observable, oldValue, newValue) -> validate(newValue);
        textInput.textProperty().addListener(textListener);
        // Validates the current text immediately, so the status matches the new validator without
        // waiting for an edit.
        validate(textInput.getText());
    }

    @Override
    public void removeValidator() {

        // With a null validator, validate hides the indicator and reports valid.
        setValidator(null);
    }

    @Override
    public ReadOnlyBooleanProperty validProperty() {

        return status.validProperty();
    }

    public boolean isValid() {

        return status.validProperty().get();
    }

    public void setId(final String id) {

        textInput.setId(id);
        // Gives the indicator an id derived from the same value through UtilsKeys.
        status.getComponent().setId(UtilsKeys.getStatusIndicationId(id));
    }

    public boolean isFocused() {

        return textInput.isFocused();
    }

    public void setPrefWidth(final double width) {

        container.setPrefWidth(width);
    }

    private void validate(final String newValue) {
        if (validator == null) {
            status.setVisible(false);
            showValid();
            return;
        }
        final BooleanWithReason result = validator.apply(newValue);
        if (result.isTrue()) {
            showValid();
        } else {
            showInvalid(result.getReason());
        }
        // The indicator is hidden only for empty text under a validator that accepts it. With
        // fileExists(), "" hides it, while "x" shows it whether valid or not.
        status.setVisible(!emptyIsValid || !newValue.isEmpty());
    }

    private void showValid() {

        status.setValid();
        reasonLabel.setText("");
    }

    private void showInvalid(final String reason) {

        status.setInvalid(reason);
        reasonLabel.setText(reason);
    }

    public enum IndicatorPosition {
        RIGHT, BOTTOM
    }
}
