package uk.co.mivotor.seospider.mcp.tools;

import java.io.IOException;

/**
 * Supplies content as a string.
 */
@FunctionalInterface
interface Downloadable
{
	/**
	 * Returns the whole content as one string rather than streaming it.
	 */
	String download() throws IOException;
}
