package uk.co.mivotor.utils.utils;

/**
 * A single-method callback for a value of type PropertiesSettings.
 */
interface Callback {

	void handle(PropertiesSettings value);
}
