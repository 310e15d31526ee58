/*
 * Wraps a TextField that only accepts empty text or text that parses wholly to an integer from 1
 * to 1000. When the focus changes, empty text is restored to the supplier's value and other text
 * differing from it is rewritten, and onChange is called in both cases. On Enter, empty text is
 * restored without a call and any other text calls onChange.
 */
package uk.co.mivotor.utils.V.g.b;

import java.text.ParsePosition;
import java.util.function.Supplier;

import javafx.scene.Node;
import javafx.scene.control.TextField;
import javafx.scene.control.TextFormatter;
import javafx.util.converter.IntegerStringConverter;

import uk.co.mivotor.utils.utils.id1822181302;

/**
 * Represents a field designed to be used for entering integer values.
 *
 */
public final class IntegerInputField
{
	private final Supplier<Integer> valueSupplier;
	private final TextField field;

	private final int min = 1;
	private final int max = 1000;

	private uk.co.mivotor.utils.q.id142006137 onChange;

	public IntegerInputField(int value, int delta, Supplier<Integer> valueSupplier)
	{
		this.valueSupplier = valueSupplier;
		this.field = new TextField(Integer.toString(this.valueSupplier.get()));

		// The initial formatter value is parsed from the text that was just set from the supplier.
		final TextFormatter<Integer> textFormatter = new TextFormatter<>(new IntegerStringConverter(), getValue(), this::filter);
		this.field.setTextFormatter(textFormatter);

		this.field.focusedProperty().addListener((observable, oldValue, newValue) -> {
			// Restore the supplied value if the field was left empty
			if (this.field.getText().isEmpty())
			{
				setValue(this.valueSupplier.get());
				this.onChange.call();
			}
			else if (getValue() != this.valueSupplier.get())
			{
				// Rewriting the parsed value normalises the text, so 007 becomes 7.
				setValue(getValue());
				this.onChange.call();
			}
		});
	}

	public void setOnChange(uk.co.mivotor.utils.q.id142006137 onChange)
	{
		this.onChange = onChange;
		this.field.setOnAction(aE -> {
			if (this.field.getText() == null || this.field.getText().isEmpty())
			{
				this.field.setText(Integer.toString(this.valueSupplier.get()));
			}
			else
			{
				onChange.call();
			}
		});
	}

	public int getValue() { return Integer.parseInt(this.field.getText()); }

	public void setValue(int i) { this.field.setText(Integer.toString(i)); }

	public Node getNode() { return this.field; }

	private TextFormatter.Change filter(TextFormatter.Change input)
	{
		if (input.isContentChange()) {
			final ParsePosition position = new ParsePosition(0);
			final Number newValue = id1822181302.id142006137.parse(input.getControlNewText(), position);
			// A change is rejected when the parser stops before the end, as for 12a, or when
			// non-empty text gives no number or falls outside min and max, as for 0 or 1001; empty
			// text always passes so that the field can be cleared.
			if (position.getIndex() < input.getControlNewText().length() || !input.getControlNewText().isEmpty() && (null == newValue || newValue.intValue() < min || newValue.intValue() > max)) {
				return null;
			}
		}
		return input;
	}
}
