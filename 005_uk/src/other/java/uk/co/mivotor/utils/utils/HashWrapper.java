/*
 * Returns MD5 or SHA-1 digests of a string as lowercase hexadecimal.
 */
package uk.co.mivotor.utils.utils;

import java.math.BigInteger;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;

public final class HashWrapper {
    private static final Logger logger = LogManager.getLogger(HashWrapper.class.getName());

    private HashWrapper() {}

    public static String getMD5Hash(final String input) {
        return hash(input, "MD5");
    }

    public static String getSHA1Hash(final String input) {
        return hash(input, "SHA-1");
    }

    private static String hash(final String input, final String algorithm) {
        // Stays empty if the JVM does not provide the requested algorithm.
        String hash = "";
        try {
            final MessageDigest hasher = MessageDigest.getInstance(algorithm);
            // getBytes uses the platform default charset, so non-ASCII input hashes to whatever
            // bytes that charset produces.
            hasher.update(input.getBytes(), 0, input.getBytes().length);
            // Signum 1 reads the digest as a positive number, so no minus sign appears.
            final BigInteger bigInt = new BigInteger(1, hasher.digest());

            // Leading zero nibbles are dropped: a digest starting 0x0a gives a string starting
            // "a", shorter than 32 (MD5) or 40 (SHA-1) characters.
            hash = bigInt.toString(16);

        } catch (final NoSuchAlgorithmException e) {
            logger.warn(e.toString(), e);
        }
        return hash;
    }
}
