package uk.co.mivotor.utils.W.b;

import javafx.application.Platform;
import javafx.beans.binding.Bindings;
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
import uk.co.mivotor.utils.bg.controls.FieldValidator;

/**
 * A text input that can be validated.
 *
 * <p>This component allows users to enter text into a field and validate its content. Additionally, it provides an
 * indicator that displays whether the input value has validation errors.
 */
public abstract class ValidatedTextInput extends ValidatedInput<String> {
	
	private       TextInputControl textInput;
	
	private final Label            messageLabel = new Label();
	
	private final BorderPane       container    = new BorderPane();
	
	/**
	 * Main text input
	 *
	 * @param textInput The left aligned text input
	 * @param validator Validator
	 */
	ValidatedTextInput(final TextInputControl textInput, final uk.co.mivotor.utils.W.Validator<String> validator) {
		this(textInput, validator, FieldValidator.RIGHT);
	}
	
	ValidatedTextInput(
		final TextInputControl textInput,
		final uk.co.mivotor.utils.W.Validator<String> validator,
		final FieldValidator position
	) {
		this.textInput = textInput;
		if (validator != null) setValidator(validator);
		// The stylesheet is loaded from the classpath. If the resource is missing, getResource
		// returns null and construction throws.
		container.getStylesheets().add(ValidatedTextInput.class.getResource("/css/validated_text_input.css").toExternalForm());
		container.setCenter(textInput);
		// The focused pseudo-class is mirrored onto the container so CSS can style the whole
		// control, indicator included, while the inner input has focus.
		textInput.focusedProperty().addListener(
			(_observable, _oldValue, newValue) ->
				container.pseudoClassStateChanged(PseudoClass.getPseudoClass("focused"), (boolean) newValue)
		);
		
		// Positions other than these three, including null, leave no indicator in place.
		if (position == FieldValidator.RIGHT) placeRightIndicator(Pos.CENTER);
		else if (position == FieldValidator.RIGHT_TOP) placeRightIndicator(Pos.TOP_CENTER);
		else if (position == FieldValidator.BOTTOM) placeBottomIndicator();
		// This lets the input take all spare horizontal space when it sits inside an HBox.
		HBox.setHgrow(this.textInput, Priority.ALWAYS);
		this.textInput.setMaxWidth(Double.MAX_VALUE);
	}
	
	public final Node getNode() {
		return container;
	}
	
	/**
	 * Sets the prompt text
	 *
	 * @param promptText The prompt text to set
	 */
	public final void setPromptText(final String promptText) {
		textInput.setPromptText(promptText);
	}
	
	/**
	 * Sets the disabled state
	 *
	 * @param disabled The disabled state to set
	 */
	public final void setDisabled(final boolean disabled) {
		container.setDisable(disabled);
	}
	
	/**
	 * Sets the text
	 *
	 * @param text The text to set
	 */
	public final void setText(final String text) {
		this.textInput.setText(text);
	}
	
	/**
	 * Sets the tooltip
	 *
	 * @param tooltip The tooltip to set
	 */
	public final void setTooltip(final Tooltip tooltip) {
		this.textInput.setTooltip(tooltip);
	}
	
	/** Focuses this component */
	public final void focus() {
		this.textInput.requestFocus();
	}
	
	/** @return The text */
	public final String getText() {
		return textInput.getText();
	}
	
	/** @return The main text property */
	public final StringProperty textProperty() {
		return this.textInput.textProperty();
	}
	
	/** @return The focus property of this component */
	public final ReadOnlyBooleanProperty focusedProperty() {
		return this.textInput.focusedProperty();
	}
	
	/**
	 * Selects the given range of text
	 *
	 * @param begin The starting position, inclusive.
	 * @param end   The end position, exclusive.
	 */
	public final void selectRange(final int begin, final int end) {
		textInput.selectRange(begin, end);
	}
	
	@Override
	public final void setValidator(final uk.co.mivotor.utils.W.Validator<String> validator) {
		// A null validator is ignored, so the validator set earlier stays in place. The binding
		// re-runs the validator on every text change.
		if (validator != null)
			addValidator(new uk.co.mivotor.utils.Z.ItemBinding(
				Bindings.createObjectBinding(
					() -> validator.apply(this.textInput.getText()), textInput.textProperty()
				)
			));
	}
	
	/**
	 * Sets the Id as a css class. The id is also added to the Indicator class
	 *
	 * @param id The id to set
	 */
	public final void setId(final String id) {
		this.textInput.setId(id);
		// The indicator receives an id derived from the input id, so both can be targeted from
		// CSS.
		decorator.getNode().setId(uk.co.mivotor.utils.x.Messages.statusIndicationKey(id));
	}
	
	/** @return True if the input is currently focused */
	public final boolean isFocused() {
		return this.textInput.isFocused();
	}
	
	public final void setPrefWidth(double width) {
		container.setPrefWidth(width);
	}
	
	/**
	 * Places the indicator to the right of the input with the given alignment
	 */
	private void placeRightIndicator(final Pos alignment) {
		container.getStyleClass().add("validated-text-input-right");
		final Node indicator = decorator.getNode();
		BorderPane.setMargin(indicator, new Insets(0, 0, 0, 5));
		BorderPane.setAlignment(indicator, alignment);
		container.setRight(indicator);
	}
	
	/**
	 * Places the indicator and the message label below the input
	 *
	 * @see #placeRightIndicator(Pos)
	 */
	private void placeBottomIndicator() {
		container.getStyleClass().add("validated-text-input-bottom");
		final HBox box = new HBox(5);
		// runLater defers the focus request until the current mouse press has finished, so that
		// the press does not take focus back.
		box.setOnMousePressed(_event -> Platform.runLater(textInput::requestFocus));
		box.getStyleClass().add("bottom-indicator");
		messageLabel.setPadding(new Insets(0, 5, 0, 5));
		
		final ScrollPane scrollPane = new ScrollPane(messageLabel);
		scrollPane.getStyleClass().add("edge-to-edge");
		scrollPane.setHbarPolicy(ScrollPane.ScrollBarPolicy.AS_NEEDED);
		HBox.setHgrow(scrollPane, Priority.ALWAYS);
		scrollPane.setPrefViewportHeight(60);
		// The message area takes no visible space while the label text is empty. It shows only
		// when there is an error message.
		scrollPane.visibleProperty().bind(messageLabel.textProperty().isEmpty().not());
		// The label text is bound one-way, so setting the text directly would throw.
		messageLabel.textProperty().bind(decorator.messageProperty());
		
		box.getChildren().addAll(decorator.getNode(), scrollPane);
		container.setBottom(box);
	}
}
