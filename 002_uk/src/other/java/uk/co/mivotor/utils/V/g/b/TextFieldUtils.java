package uk.co.mivotor.utils.V.g.b;

import javafx.scene.control.TextField;

public final class TextFieldUtils
{
	/**
	 * Sets text of the given {@code TextField} only if it is not already set. Useful for sharing text properties inside
	 * of different services, preventing events recursion.
	 *
	 * {@code TextField#setText(String)} is invoked only when supplied {@code text} is different from what is already
	 * set on the {@code textField}.
	 *
	 * @param   textField   A {@code TextField} to set the text on.
	 * @param   text        A text that will be set, if different from the current text set on {@code textField}.
	 */
	public static void setTextIfChanged(final TextField textField, final String text)
	{
		// Throws if the field's text is null.
		if (!textField.getText().equals(text))
		{
			textField.setText(text);
		}
	}
}
