/*
 * Unchecked exception with only the default constructor, so it carries no message or cause.
 */
package uk.co.mivotor.db.utils;

public class UserCancelledRuntimeException extends RuntimeException
{
	private static final long serialVersionUID = 1L;
}
