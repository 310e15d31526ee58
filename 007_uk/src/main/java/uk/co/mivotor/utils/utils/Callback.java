package uk.co.mivotor.utils.utils;

/**
 * A single-method callback for a value of type id222405990.
 */
interface Callback {

	void handle(PropertiesSettings value);
}
