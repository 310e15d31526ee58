/*
 * Rounds a Double value to the nearest whole number and returns it still as a double, ignoring the
 * config.
 */
package uk.co.mivotor.analyser.column;

import uk.co.mivotor.analyser.project.config.FrontEndConfig;

public class NoDecimalPlacesPostProcessor implements ColumnProperty$ValuePostProcessor {
	private static final long serialVersionUID = 1L;

	@Override
	public Object process(final Object pValue, final FrontEndConfig pConfig) {
		// pValue must be a Double. Math.round rounds halves upward, so 2.5 becomes 3.0 and -2.5
		// becomes -2.0.
		return (double)Math.round((Double)pValue);
	}
}
