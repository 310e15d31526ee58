/*
 * Signals that an archive could not be loaded, optionally carrying the underlying cause.
 */
package uk.co.mivotor.utils.archive;

public final class ArchiveLoadException extends ArchiveException {

	public ArchiveLoadException(String message) { 
		super(message, null); 
	}
	
	public ArchiveLoadException(
			String message, 
			Throwable cause) { 
		
		super(message, cause); 
	}
}
