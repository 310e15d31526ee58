package uk.co.mivotor.utils.bg.controls;

/**
 * This chooses where the validation indicator is placed relative to the input.
 */
public enum FieldValidator {
	/**
	 * The constants carry no data; the code that reads them decides placement.
	 */
	RIGHT,
	BOTTOM,
	RIGHT_TOP
}
