/*
 * Base checked exception for archive failures, with constructors that take a message, a cause, or
 * both.
 */
package uk.co.mivotor.utils.archive;

public class ArchiveException extends Exception {

	public ArchiveException(String message) { 
		super(message); 
	}
	
	public ArchiveException(
			String message, 
			Throwable cause) { 
		super(message, cause); 
	}
	
	public ArchiveException(Throwable cause) {
		super(cause); 
	}
}
