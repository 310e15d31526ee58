/*
 * Returns a new array of the requested length, filled from a fresh SecureRandom on each call.
 */
package uk.co.mivotor.utils.j;

import java.security.SecureRandom;

public final class NonceGenerator
{

	public static byte[] generateNonce(int bytesLength)
	{
		byte[] newNonce = new byte[bytesLength];
		SecureRandom random = new SecureRandom();
		random.nextBytes(newNonce);
		return newNonce;
	}

}
