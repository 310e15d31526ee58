/*
 * Signals a failure while building an archive and wraps the underlying cause.
 */
package uk.co.mivotor.utils.archive;

public final class ArchiveWriteException extends ArchiveException
{

	
	public ArchiveWriteException (String msg, Throwable e)
	{
		super(msg, e);
	}
}
