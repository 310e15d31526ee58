/*
 * Checked exception that carries only a message, with no cause.
 */
package uk.co.mivotor.utils.startup2;

public final class ConfigException extends Exception
{
	public ConfigException(final String message)
	{
		super(message);
	}
}
