/*
 * Converts spinner text to and from Integer using a supplied NumberFormat; null shows as 0, and a
 * parsed fraction is truncated by intValue, so 2.7 becomes 2.
 */
package uk.co.mivotor.utils.V.g.b;

import java.text.NumberFormat;
import java.text.ParseException;

import javafx.application.Platform;
import javafx.scene.control.Spinner;
import javafx.util.StringConverter;

final class SpinnerIntegerConverter extends StringConverter<Integer>
{
	private final Spinner<Integer> spinner;
	private final NumberFormat format;

	public SpinnerIntegerConverter(Spinner<Integer> spinner, NumberFormat format)
	{
		this.spinner = spinner;
		this.format = format;
	}

	@Override
	public Integer fromString(final String value)
	{
		Integer intValue = spinner.getValue();

		try
		{
			intValue = this.format.parse(value).intValue();
		}
		catch (ParseException e)
		{
			spinner.getEditor().setText(spinner.getValue().toString());
			// The selection is deferred with runLater so that it applies after the current editor
			// event; the old spinner value is returned.
			Platform.runLater(() -> spinner.getEditor().selectAll());
		}

		return intValue;
	}

	@Override
	public String toString(final Integer value)
	{
		if (value == null)
		{
			return "0";
		}

		return this.format.format(value);
	}
}
