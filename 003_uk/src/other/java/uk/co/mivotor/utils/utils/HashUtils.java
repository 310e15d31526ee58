/*
 * Computes MD5 or SHA-1 digests of a string as lowercase hexadecimal. If the algorithm is
 * unavailable, it logs a warning and returns an empty string.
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

    private HashUtils()
    {
    }

    public static String md5(final String input)
    {
        return hash(input, "MD5");
    }

    public static String sha1(final String input)
    {
        return hash(input, "SHA-1");
    }

    private static String hash(final String input, final String algorithm)
    {
        String output = "";

        try
        {
            final MessageDigest m = MessageDigest.getInstance(algorithm);
            // getBytes uses the platform default charset, so non-ASCII text may hash differently
            // under different defaults.
            m.update(input.getBytes(), 0, input.getBytes().length);
            final BigInteger value = new BigInteger(1, m.digest());
            // Signum 1 keeps the number non-negative, but toString(16) drops leading zeros. A
            // digest starting with byte 0x0f therefore begins with "f", leaving an MD5 result
            // shorter than 32 characters.
            output = value.toString(16);
        }
        catch (final NoSuchAlgorithmException e)
        {
            logger.warn(e.toString(), e);
        }
        return output;
    }
}
