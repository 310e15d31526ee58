/*
 * Wraps a text input in a BorderPane together with a validation indicator, docked either to the
 * right or, with an error label, below the input. A ChangeHandler validator runs on each text
 * change and once when it is installed. Its Verdict switches the indicator between valid and error
 * and fills the error label. The indicator's valid property serves as the Resettable readiness
 * flag, and reset removes the validator, which hides the indicator and clears any error.
 * Subclasses supply the concrete input control through the package-private constructors.
 */
package uk.co.mivotor.utils.ui.controls;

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
import javafx.scene.control.ScrollPane.ScrollBarPolicy;
import javafx.scene.control.TextInputControl;
import javafx.scene.control.Tooltip;
import javafx.scene.layout.BorderPane;
import javafx.scene.layout.HBox;
import javafx.scene.layout.Priority;

import uk.co.mivotor.utils.i18n.Messages;
import uk.co.mivotor.utils.ui.ChangeHandler;
import uk.co.mivotor.utils.utils.Verdict;

/**
 * Wraps a text input control and shows the result of validating its text.
 */
public abstract class ValidatedTextInput implements Resettable<String> {

    private final TextInputControl textInput;
    private final ValidationIndicator indicator = ValidationIndicator.createValid();
    private final Label errorLabel = new Label();
    private final BorderPane root = new BorderPane();
    private ChangeHandler<String> validator;
    /**
     * True when the validator accepts an empty string; in that case the indicator is hidden while
     * the text is empty.
     */
    private boolean validOnEmpty;
    /**
     * Kept in a field so that setHandler can detach exactly this listener before installing a new
     * one.
     */
    private ChangeListener<String> textListener =
        (observable, oldText, newText) -> {/* DO NOTHING ON CHANGE */};

    ValidatedTextInput(TextInputControl textInput, ChangeHandler<String> handler) {
        // Defaults to docking the indicator on the right.
        this(textInput, handler, DockSide.RIGHT);
    }

    ValidatedTextInput(TextInputControl textInput, ChangeHandler<String> handler, DockSide side) {
        this.textInput = textInput;
        setHandler(handler);
        // The stylesheet is loaded from the classpath. A missing resource makes getResource return
        // null, and this line then throws.
        root.getStylesheets().add(ValidatedTextInput.class.getResource("/css/validated_text_input.css").toExternalForm());
        root.setCenter(textInput);
        // Mirrors the input's focus onto the wrapper as the focused pseudo-class, so the
        // stylesheet can style the whole control.
        textInput.focusedProperty().addListener((observableValue, aBoolean, isFocused) ->
                root.pseudoClassStateChanged(PseudoClass.getPseudoClass("focused"), isFocused));
        // With RIGHT, only the indicator is shown and errorLabel is never placed in the scene. A
        // side other than RIGHT or BOTTOM adds no indicator at all.
        if (side == DockSide.RIGHT) {
            root.getStyleClass().add("validated-text-input-right");
            Node indicatorNode = indicator.getNode();
            BorderPane.setMargin(indicatorNode, new Insets(0, 0, 0, 5));
            root.setRight(indicatorNode);
        } else if (side == DockSide.BOTTOM) {
            root.getStyleClass().add("validated-text-input-bottom");
            HBox hbox = new HBox(5);
            // Pressing the error area hands focus back to the input. The request is deferred until
            // the current event has been processed.
            hbox.setOnMousePressed(e -> Platform.runLater(textInput::requestFocus));
            hbox.getStyleClass().add("bottom-indicator");
            errorLabel.setPadding(new Insets(0, 5, 0, 5));

            ScrollPane pane = new ScrollPane(errorLabel);
            pane.getStyleClass().add("edge-to-edge");
            pane.setHbarPolicy(ScrollBarPolicy.AS_NEEDED);
            HBox.setHgrow(pane, Priority.ALWAYS);
            pane.setPrefViewportHeight(60);
            // The scroll area is visible only while the error label has text.
            pane.visibleProperty().bind(errorLabel.textProperty().isEmpty().not());
            hbox.getChildren().addAll(indicator.getNode(), pane);
            root.setBottom(hbox);
        }
        HBox.setHgrow(this.textInput, Priority.ALWAYS);
        this.textInput.setMaxWidth(Double.MAX_VALUE);
    }

    public final Node getRoot() {
        return root;
    }

    public final void setPromptText(String promptText) {
        textInput.setPromptText(promptText);
    }

    public final BooleanProperty disableProperty() {
        return root.disableProperty();
    }

    public final void setDisabled(boolean disabled) {
        root.setDisable(disabled);
    }

    public final void setText(String text) {
        textInput.setText(text);
    }

    public final void setTooltip(Tooltip tooltip) {
        textInput.setTooltip(tooltip);
    }

    public final void setPrefHeight(double height) {
        textInput.setPrefHeight(height);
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

    public final void selectRange(int start, int end) {
        textInput.selectRange(start, end);
    }

    @Override
    public final void setHandler(ChangeHandler<String> newHandler) {
        // The previous listener is removed first, so that only one validation listener stays
        // attached to the input.
        this.textInput.textProperty().removeListener(textListener);
        this.validator = newHandler;
        // Probes the validator once with an empty string to decide how the indicator behaves on
        // empty text.
        this.validOnEmpty = this.validator != null && this.validator.apply("").getPassed();
        this.textListener = (observable, oldText, newText) -> {
            // Executes the validation function on
            // text changes through the generic function
            // call
            validate(newText);
        };
        // After attaching the listener, the current text is validated at once, so the indicator
        // reflects the new handler without waiting for an edit.
        this.textInput.textProperty().addListener(this.textListener);
        // Sets the initial state by validating any
        // initial input through the generic method call
        validate(this.textInput.getText());
    }

    @Override
    public final void reset() {
        // A null handler makes validate hide the indicator and clear the error, now and on every
        // later change.
        setHandler(null);
    }

    @Override
    public final ReadOnlyBooleanProperty readyProperty() {
        return indicator.validProperty();
    }

    public final boolean isValid() {
        return indicator.validProperty().get();
    }

    public final void setId(String id) {
        textInput.setId(id);
        indicator.getNode().setId(Messages.toId(id));
    }

    public final void setPrefWidth(double width) {
        root.setPrefWidth(width);
    }

    private void validate(String text) {
        // With no validator, the error is cleared, the indicator is reset to valid, and it is
        // hidden.
        if (this.validator == null) {
            indicator.setVisible(false);
            clearError();
            return;
        }
        // Executes the predicate on change
        Verdict verdict = this.validator.apply(text);
        if (verdict.getPassed()) {
            clearError();
        } else {
            showError(verdict.getDetail());
        }
        // If the control validates positively on empty input
        // the indicator will be shown conditionally to the
        // state of the text input (hidden if empty, shown if not empty).
        // Otherwise, the indicator will be visible all the time.
        boolean visible = !this.validOnEmpty || !text.isEmpty();
        // Example: for a validator that accepts "", the text "" hides the indicator and "a" shows
        // it. For a validator that rejects "", the indicator is shown for any text.
        this.indicator.setVisible(visible);
    }

    private void clearError() {
        indicator.showValid();
        this.errorLabel.setText("");
    }

    private void showError(String detail) {
        indicator.showError(detail);
        this.errorLabel.setText(detail);
    }
}
