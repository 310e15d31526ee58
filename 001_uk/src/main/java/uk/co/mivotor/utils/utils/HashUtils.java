/*
 * Hashes a string with a named MessageDigest algorithm and returns lowercase hex. The hex comes
 * from a BigInteger, so leading zeros are lost; only the padded SHA-1 variant restores them.
 */
package uk.co.mivotor.utils.utils;

import java.math.BigInteger;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;

public final class HashUtils
{
	private static final Logger logger = LogManager.getLogger(HashUtils.class);

	private HashUtils() { }

	public static String md5(String string)
	{
		return digest(string, "MD5");
	}

	public static String sha1(String string)
	{
		return digest(string, "SHA-1");
	}

	public static String sha1Padded(String string)
	{
		String sha1 = digest(string, "SHA-1");
		// A digest whose first byte is 0x0a gives 39 hex digits, so padding is 1 and the result
		// has 40.
		int padding = Math.max(0, 40 - sha1.length());
		String leadingZeros = "0".repeat(padding);
		return (leadingZeros + sha1);
	}

	private static String digest(String string, String algorithm)
	{
		try
		{
			MessageDigest digest = MessageDigest.getInstance(algorithm);
			digest.update(string.getBytes(), 0, string.getBytes().length);
			// Signum 1 keeps the value non-negative, so no minus sign appears.
			return new BigInteger(1, digest.digest()).toString(16);
		}
		catch(NoSuchAlgorithmException e)
		{
			//This should not happen IRL:
			logger.fatal(e.toString(), e);
			throw new HashException(algorithm, e);
		}
	}
}
