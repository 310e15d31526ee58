/*
 * Wraps a text control in a BorderPane with a status indicator, placed to its right or in a strip
 * below it, and validates the text whenever it changes. setValidator swaps the single text
 * listener and validates at once. applyValidation runs the validator and updates both the
 * indicator and the error label. It hides the indicator when there is no validator, or when the
 * text is empty and empty text would pass. validProperty exposes the indicator's valid state, and
 * most other methods forward to the wrapped input or the container.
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
import javafx.scene.control.TextInputControl;
import javafx.scene.control.Tooltip;
import javafx.scene.layout.BorderPane;
import javafx.scene.layout.HBox;
import javafx.scene.layout.Priority;

import uk.co.mivotor.utils.ui.Validators;
import uk.co.mivotor.utils.utils.BooleanWithReason;

/**
 * Wraps a text input control together with a status indicator that validates the text
 * whenever it changes.
 */
public abstract class ValidatedTextInput implements ValidatedNode
{
    private final TextInputControl input;
    private final StatusIndication statusIndication = StatusIndication.createValidStatusIndication();
    private final Label errorLabel = new Label();
    private final BorderPane container = new BorderPane();
    private Validators.Validator validator;
    /**
     * Starts as a no-op so the first setValidator call, made from the constructor, has a listener
     * to remove.
     */
    private ChangeListener<String> textListener = (observable, oldValue, newValue) -> {
    };

    ValidatedTextInput(final TextInputControl input)
    {
        this(input, null);
    }

    /**
     * Creates a new field for the provided input and validator.
     * 
     * @param input
     *            the wrapped text control. It is set to grow horizontally and its maximum
     *            width is removed
     * @param validator
     *            the validator applied to the text, or null for none
     */
    ValidatedTextInput(final TextInputControl input,
                       final Validators.Validator validator)
    {
        this(input, validator, IndicatorPosition.RIGHT);
    }

    ValidatedTextInput(final TextInputControl input,
                       final Validators.Validator validator,
                       final IndicatorPosition indicatorPosition)
    {
        this.input = input;
        // Runs the first validation before the indicator is placed in the layout, so its state
        // already matches the input's initial text.
        this.setValidator(validator);

        // The stylesheet must be on the classpath; otherwise getResource returns null and
        // construction fails with a NullPointerException.
        this.container.getStylesheets().add(ValidatedTextInput.class.getResource("/css/ValidatedTextInput.css")
                                                                    .toExternalForm());
        this.container.setCenter(input);

        // Mirrors the input's focus onto the container's "focused" pseudo-class so CSS can style
        // the whole box, indicator included.
        input.focusedProperty().addListener((observable, oldValue, newValue) -> this.container.pseudoClassStateChanged(PseudoClass.getPseudoClass("focused"), newValue));

        // A null position matches neither branch, so no indicator is added to the layout, though
        // validation still runs.
        if (indicatorPosition == IndicatorPosition.RIGHT)
        {
            this.container.getStyleClass().add("validated-text-input-right");
            final Node indicator = this.statusIndication.getComponent();
            BorderPane.setMargin(indicator, new Insets(0, 0, 0, 5));
            this.container.setRight(indicator);
        }
        else if (indicatorPosition == IndicatorPosition.BOTTOM)
        {
            this.container.getStyleClass().add("validated-text-input-bottom");
            final HBox bottomIndicatorContainer = new HBox(5);
            // Pressing anywhere in the bottom strip hands focus back to the input; runLater defers
            // the request until the press event has been handled.
            bottomIndicatorContainer.setOnMousePressed(event -> Platform.runLater(this.input::requestFocus));
            bottomIndicatorContainer.getStyleClass().add("bottom-indicator");

            // The error label only appears in the BOTTOM layout; with RIGHT it still receives the
            // reason text but is never shown.
            this.errorLabel.setPadding(new Insets(0, 5, 0, 5));
            final ScrollPane scrollPane = new ScrollPane(this.errorLabel);
            scrollPane.getStyleClass().add("edge-to-edge");
            scrollPane.setHbarPolicy(ScrollPane.ScrollBarPolicy.AS_NEEDED);
            HBox.setHgrow(scrollPane, Priority.ALWAYS);
            scrollPane.setPrefViewportHeight(60);
            // The error area shows only while the label has text, which markInvalid sets and
            // markValid clears.
            scrollPane.visibleProperty().bind(this.errorLabel.textProperty().isEmpty().not());

            bottomIndicatorContainer.getChildren().addAll(this.statusIndication.getComponent(), scrollPane);
            this.container.setBottom(bottomIndicatorContainer);
        }

        HBox.setHgrow(this.input, Priority.ALWAYS);
        // Removing the maximum-width limit lets the input stretch to fill the space its parent
        // gives it.
        this.input.setMaxWidth(Double.MAX_VALUE);
    }

    public Node getNode()
    {
        return this.container;
    }

    public void setPromptText(final String text)
    {
        this.input.setPromptText(text);
    }

    public void setDisable(final boolean disabled)
    {
        this.container.setDisable(disabled);
    }

    public void setText(final String text)
    {
        this.input.setText(text);
    }

    public void setTooltip(final Tooltip tooltip)
    {
        this.input.setTooltip(tooltip);
    }

    public void setPrefHeight(final double height)
    {
        this.input.setPrefHeight(height);
    }

    public void clear()
    {
        this.input.clear();
    }

    public void selectAll()
    {
        this.input.selectAll();
    }

    public void requestFocus()
    {
        this.input.requestFocus();
    }

    public String getText()
    {
        return this.input.getText();
    }

    public StringProperty textProperty()
    {
        return this.input.textProperty();
    }

    @Override
    public void setValidator(final Validators.Validator validator)
    {
        // Removing the previous listener first keeps exactly one listener on the text; without it,
        // each call would add another and validation would run once per call made.
        this.input.textProperty().removeListener(this.textListener);
        this.validator = validator;
        this.textListener = (observable, oldValue, newValue) -> this.applyValidation(newValue);
        this.input.textProperty().addListener(this.textListener);
        this.applyValidation(this.input.getText());
    }

    @Override
    public void removeValidator()
    {
        this.setValidator(null);
    }

    @Override
    public ReadOnlyBooleanProperty validProperty()
    {
        return this.statusIndication.validProperty();
    }

    /**
     * Reads the same property that validProperty returns, so both always agree.
     */
    public boolean isValid()
    {
        return this.statusIndication.validProperty().get();
    }

    public void setId(final String id)
    {
        this.input.setId(id);
    }

    public boolean isFocused()
    {
        return this.input.isFocused();
    }

    /**
     * Unlike setPrefHeight, this sizes the whole container rather than the input alone.
     */
    public void setPrefWidth(final double width)
    {
        this.container.setPrefWidth(width);
    }

    /**
     * Example: a validator that accepts "" leaves an empty field valid with no indicator shown;
     * one that rejects "" shows the indicator in its invalid state with the reason.
     */
    private void applyValidation(final String text)
    {
        if (this.validator == null)
        {
            this.statusIndication.setVisible(false);
            this.markValid();
            return;
        }

        final BooleanWithReason result = this.validator.apply(text);
        if (result.isTrue())
        {
            this.markValid();
        }
        else
        {
            this.markInvalid(result.getReason());
        }

        // The validator is called a second time with "" on every change, so it must give the same
        // answer without side effects.
        final boolean emptyValidatorGivesValid = this.validator != null && this.validator.apply("")
                                                                                        .isTrue();
        final boolean hideStatus = emptyValidatorGivesValid && text.isEmpty();
        this.statusIndication.setVisible(!hideStatus);
    }

    private void markValid()
    {
        this.statusIndication.setValid();
        this.errorLabel.setText("");
    }

    private void markInvalid(final String reason)
    {
        this.statusIndication.setInvalid(reason);
        this.errorLabel.setText(reason);
    }

    public enum IndicatorPosition
    {
        RIGHT, BOTTOM
    }
}
