/*
 * Hashes a string with a named MessageDigest algorithm and returns the digest as lowercase hex;
 * sha1 is the only public entry point and uses SHA-1.
 */
package uk.co.mivotor.utils.utils;

import java.math.BigInteger;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;

/**
 * Provides hashing utilities
 *
 */
public final class HashUtils
{
    private static final Logger LOGGER = LogManager.getLogger(HashUtils.class);

    private HashUtils() {}

    /**
     * @param plainText
     * @return SHA-1 hash
     */
    public static String sha1(String plainText) {
        return hash(plainText, "SHA-1");
    }

    /**
     * plainText.getBytes() uses the platform default charset, so non-ASCII input can give
     * different hashes on platforms with different defaults.
     */
    private static String hash(String plainText, String algorithm) {
        String hash;

        try {
            // Create MessageDigest instance for the given algorithm
            final MessageDigest md = MessageDigest.getInstance(algorithm);

            // digest the plainText
            md.update(plainText.getBytes(), 0, plainText.getBytes().length);
            // Signum 1 makes the digest read as positive, and toString(16) drops leading zeros; a
            // SHA-1 digest whose first byte is 0x0a gives 39 characters instead of 40.
            hash = new BigInteger(1, md.digest()).toString(16);
        } catch (NoSuchAlgorithmException e) {
            LOGGER.fatal(e.toString(), e);
            // The missing algorithm is logged as fatal and rethrown wrapped in id1152034810 with
            // its name.
            throw new id1152034810(algorithm, e);
        }

        return hash;
    }

}
