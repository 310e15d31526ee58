/*
 * Signals that an archive could not be saved; the cause-only constructor uses the cause's text as
 * the message, or null when there is no cause.
 */
package uk.co.mivotor.utils.archive;

public final class ArchiveSaveException extends ArchiveException {

	public ArchiveSaveException(
			String message, 
			Throwable cause) { 	
		super(message, cause); 
	}

	public ArchiveSaveException(Throwable cause) {
		
		super(cause == null ? null : cause.toString(), cause); 
	}
}
