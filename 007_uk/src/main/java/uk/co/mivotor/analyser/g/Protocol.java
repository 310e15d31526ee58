package uk.co.mivotor.analyser.g;

import uk.co.mivotor.utils.utils.Labeled;

public enum Protocol implements Labeled
{
	UNDEF("Undefined"), HTTP("http"), HTTPS("https");
	
	private final String label;
	
	Protocol(String label)
	{
		this.label = label;
	}
	
	@Override
	public String getKey()
	{
		// getKey() and toString() return the lower-case label, while getLabel() returns the
		// constant name, for example "HTTP".
		return this.label;
	}
	
	@Override
	public String getLabel()
	{
		return name();
	}
	
	@Override
	public String toString()
	{
		return label;
	}
	
	/**
	 * Matching ignores case, so "HTTPS" maps to HTTPS, and any other text gives UNDEF. A null
	 * input throws on the equalsIgnoreCase call.
	 */
	public static Protocol fromString(String input)
	{
		Protocol p = UNDEF;
		
		if (input.equalsIgnoreCase(HTTP.label))
		{
			p = HTTP;
		}
		else if (input.equalsIgnoreCase(HTTPS.label))
		{
			p = HTTPS;
		}
		
		return p;
	}
}
