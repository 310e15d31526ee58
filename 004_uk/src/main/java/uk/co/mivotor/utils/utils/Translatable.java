/*
 * Contract for objects that can report a localized display name.
 */
package uk.co.mivotor.utils.utils;

public interface Translatable
{
	public String getLocalizedName();
}
