/*
 * Wraps a text control in a BorderPane together with the status node of the inherited action
 * queue, placed by the FieldValidator argument: on the right, centred or at the top, or below the
 * input with a scrollable hint label bound to the queue's message. A label function becomes a
 * queue filter whose text is recomputed from the input's text on every change. Most other members
 * pass straight through to the input, while disable state and preferred width apply to the
 * container, which updateEnabled returns for placing in layouts.
 */
package uk.co.mivotor.utils.bg.controls;

import javafx.application.Platform;
import javafx.beans.binding.Bindings;
import javafx.beans.property.BooleanProperty;
import javafx.beans.property.ReadOnlyBooleanProperty;
import javafx.beans.property.StringProperty;
import javafx.css.PseudoClass;
import javafx.geometry.Insets;
import javafx.geometry.Pos;
import javafx.scene.Node;
import javafx.scene.control.Label;
import javafx.scene.control.ScrollPane;
import javafx.scene.control.TextInputControl;
import javafx.scene.control.Tooltip;
import javafx.scene.layout.BorderPane;
import javafx.scene.layout.HBox;
import javafx.scene.layout.Priority;

import uk.co.mivotor.utils.messages.UiStrings;
import uk.co.mivotor.utils.ui.LabelFunction;
import uk.co.mivotor.utils.actions.ActionText;
import uk.co.mivotor.utils.actions.BoundAction;

public abstract class ValidatedTextInput extends ConditionalActionQueue<String> {

    protected final TextInputControl input;
    private final Label hintLabel = new Label();
    private final BorderPane container = new BorderPane();

    ValidatedTextInput(final TextInputControl input, final LabelFunction<String> labelFunction) {
        // Defaults to placing the status node to the right of the input, centred vertically.
        this(input, labelFunction, FieldValidator.RIGHT);
    }

    ValidatedTextInput(final TextInputControl input, final LabelFunction<String> labelFunction, final FieldValidator fieldValidator) {
        // input must be assigned before setLabelFunction runs, because the binding it installs
        // reads input's text.
        this.input = input;
        if (labelFunction != null) {
            setLabelFunction(labelFunction);
        }

        container.getStylesheets().add(ValidatedTextInput.class.getResource("/css/validated_text_input.css").toExternalForm());
        container.setCenter(input);
        // Mirrors the input's focus onto the container as the focused pseudo-class so the
        // stylesheet can style the whole box.
        input.focusedProperty().addListener((observable, oldValue, newValue)
            -> container.pseudoClassStateChanged(PseudoClass.getPseudoClass("focused"), newValue));

        // If fieldValidator matches none of these three values, including null, the queue node is
        // never added to the layout.
        if (fieldValidator == FieldValidator.RIGHT) {
            addRightNode(Pos.CENTER);
        } else if (fieldValidator == FieldValidator.RIGHT_TOP) {
            addRightNode(Pos.TOP_CENTER);
        } else if (fieldValidator == FieldValidator.BOTTOM) {
            container.getStyleClass().add("validated-text-input-bottom");
            HBox hbox = new HBox(5);
            // Pressing the indicator strip moves focus to the input; runLater defers the request
            // until the press has been handled.
            hbox.setOnMousePressed(ev -> Platform.runLater(input::requestFocus));
            hbox.getStyleClass().add("bottom-indicator");
            this.hintLabel.setPadding(new Insets(0, 5, 0, 5));
            ScrollPane scroller = new ScrollPane(hintLabel);

            scroller.getStyleClass().add("edge-to-edge");
            scroller.setHbarPolicy(ScrollPane.ScrollBarPolicy.AS_NEEDED);
            HBox.setHgrow(scroller, Priority.ALWAYS);
            scroller.setPrefViewportHeight(60);
            // The hint area is shown only while the label has text, so an empty queue message
            // leaves just the status node in the strip.
            scroller.visibleProperty().bind(hintLabel.textProperty().isEmpty().not());

            this.hintLabel.textProperty().bind(this.queue.messageProperty());
            hbox.getChildren().addAll(this.queue.getNode(), scroller);
            this.container.setBottom(hbox);
        }

        // Force us to fill up the whole size
        HBox.setHgrow(input, Priority.ALWAYS);
        input.setMaxWidth(Double.MAX_VALUE);
    }

    public final Node updateEnabled() {
        return this.container;
    }

    /**
     * Returns only the queue's status node, unlike updateEnabled, which returns the whole
     * container.
     */
    public final Node refreshEnabled() {
        return queue.getNode();
    }

    public final void setPromptText(String promptText) {
        input.setPromptText(promptText);
    }

    /**
     * Disabling through this property disables the container, so the input and the status node are
     * disabled together.
     */
    public final BooleanProperty disableProperty() {
        return this.container.disableProperty();
    }

    public final void setDisable(boolean disable) {
        this.container.setDisable(disable);
    }

    public final void setText(final String text) {
        this.input.setText(text);
    }

    public final void setTooltip(final Tooltip tooltip) {
        this.input.setTooltip(tooltip);
    }

    public final void setPrefHeight(double height) {
        this.input.setPrefHeight(height);
    }

    public final void selectAll() {
        this.input.selectAll();
    }

    public void requestFocus() {
        this.input.requestFocus();
    }

    public final String getText() {
        return this.input.getText();
    }

    public final StringProperty textProperty() {
        return this.input.textProperty();
    }

    public final ReadOnlyBooleanProperty focusedProperty() {
        return this.input.focusedProperty();
    }

    public final void selectRange(int start, int end) {
        // The selection runs from the given start to the given end.
        this.input.selectRange(start, end);
    }

    @Override
    public final void setLabelFunction(LabelFunction<String> labelFunction) {
        // A null function adds nothing; the constructor also checks for null before calling this.
        if (labelFunction != null) {
            addFilter(new BoundAction(
                Bindings.createObjectBinding(
                    () -> {
                        String text = input.getText();
                        return ActionText.ofOption(labelFunction.apply(text));
                    },
                    input.textProperty()
                )
            ));
        }
    }

    public final boolean isValid() {
        // Reads the queue's validity at the moment of the call, with no binding.
        return this.queue.validProperty().get();
    }

    public final void setInputId(String id) {
        this.input.setId(id);
        // The status node gets its own id derived from the input id, so both can be looked up
        // separately.
        this.queue.getNode().setId(UiStrings.statusIndicationKey(id));
    }

    public final void setPrefWidth(double v) {
        this.container.setPrefWidth(v);
    }

    /**
     * Puts the queue node on the container's right with a 5px left gap and the given vertical
     * alignment, and adds the style class the stylesheet uses for this layout.
     */
    private void addRightNode(Pos pos) {
        container.getStyleClass().add("validated-text-input-right");
        Node right = queue.getNode();
        BorderPane.setMargin(right, new Insets(0, 0, 0, 5));
        BorderPane.setAlignment(right, pos);
        container.setRight(right);
    }
}
