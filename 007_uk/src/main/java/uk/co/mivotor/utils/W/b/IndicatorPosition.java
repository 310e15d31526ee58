package uk.co.mivotor.utils.W.b;

/**
 * This chooses where the validation indicator is placed relative to the input.
 */
public enum IndicatorPosition {
	RIGHT,
	BOTTOM,
	RIGHT_TOP
}
