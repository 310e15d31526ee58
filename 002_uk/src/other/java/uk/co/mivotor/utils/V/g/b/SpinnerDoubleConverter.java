/*
 * Converts spinner text to and from Double with at most two decimals, so 3.14159 shows as 3.14 and
 * 2.0 as 2.
 */
package uk.co.mivotor.utils.V.g.b;

import java.text.DecimalFormat;
import java.text.ParseException;

import javafx.scene.control.Spinner;
import javafx.util.StringConverter;

final class SpinnerDoubleConverter extends StringConverter<Double>
{
	private final Spinner<Double> spinner;
	private final DecimalFormat format = new DecimalFormat("#.##");

	public SpinnerDoubleConverter(Spinner<Double> spinner)
	{
		this.spinner = spinner;
	}

	@Override
	public Double fromString(String string)
	{
		Double value = spinner.getValue();

		try
		{
			value = format.parse(string).doubleValue();
		}
		catch (ParseException e)
		{
			// Unparsable text is replaced by the spinner's current value, which is selected for
			// retyping and returned unchanged.
			spinner.getEditor().setText(toString(value));
			spinner.getEditor().selectAll();
		}

		return value;
	}

	@Override
	public String toString(Double object)
	{
		if (object == null)
		{
			return "0";
		}

		return format.format(object);
	}
}
