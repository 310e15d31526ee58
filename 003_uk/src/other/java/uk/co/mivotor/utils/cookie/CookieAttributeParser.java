/*
 * Declares a named handler that applies one cookie attribute's value.
 */
package uk.co.mivotor.utils.cookie;

interface CookieAttributeParser
{
	void apply(String value);

	String getName();
}
