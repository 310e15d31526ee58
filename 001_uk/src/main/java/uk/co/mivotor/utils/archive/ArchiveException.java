/*
 * Checked exception for archive failures, carrying a message and a cause.
 */
package uk.co.mivotor.utils.archive;

public class ArchiveException extends Exception
{
	public ArchiveException (String msg, Throwable e)
	{
		super(msg, e);
	}
}
