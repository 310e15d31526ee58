package uk.co.mivotor.seospider.mcp.tools;

/**
 * The mode the application is running in.
 */
public enum RunMode
{
	/**
	 * Running with a user interface.
	 */
	DESKTOP,

	/**
	 * Running without a user interface.
	 */
	HEADLESS
}
