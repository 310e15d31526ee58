/*
 * Immutable title/value pair that SystemInfo produces for each line it logs or renders as HTML.
 */
package uk.co.mivotor.utils.utils;

public class SystemInfoLine
{
	private final String title;
	private final String value;

	public SystemInfoLine(String title, String value)
	{
		this.title = title;
		this.value = value;
	}

	public String getTitle()
	{
		return title;
	}

	public String getValue()
	{
		return value;
	}

	@Override
	public String toString()
	{
		return "SystemInfoLine [mTitle=" + this.title + ", mValue=" + this.value + "]";
	}
}
