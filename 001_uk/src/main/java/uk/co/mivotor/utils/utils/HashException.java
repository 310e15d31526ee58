package uk.co.mivotor.utils.utils;

/**
 * Thrown by {@link HashUtils} when the runtime lacks a digest algorithm that it asks for.
 */
public final class HashException extends RuntimeException
{
	private static final long serialVersionUID = 1L;

	public HashException(String algorithm, Throwable cause)
	{
		// The message names the algorithm asked for, such as "No SHA-256 digest available".
		super("No " + algorithm + " digest available", cause);
	}
}
