package uk.co.mivotor.utils.utils;

import java.math.BigInteger;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;

/**
 * A facade that wraps MessageDigest to provide an easier API to generate hash string digests.
 */
public class HashWrapper {
    
    private static final Logger logger = LogManager.getLogger(HashWrapper.class.getName());
    
    /**
     * Generate the md5 hash of a string.
     *
     * @param toHash string to hash
     *
     * @return the MD5 hash as a string
     */
    public final String getMD5Hash(String toHash) {
        return digest(toHash, "MD5");
    }
    
    /**
     * Generate the SHA-1 hash of a string.
     *
     * @param toHash string to hash
     *
     * @return the SHA-1 hash of the string
     */
    public final String getSHA1Hash(String toHash) {
        return digest(toHash, "SHA-1");
    }
    
    private static String digest(String toHash, String algorithm) {
        String hash = "";
        try {
            MessageDigest md = MessageDigest.getInstance(algorithm);
            // getBytes() uses the platform default charset, so the same string can hash
            // differently on machines with different encodings.
            md.update(toHash.getBytes(), 0, toHash.getBytes().length);
            // The signum of 1 keeps the digest positive, and toString(16) drops leading zeros, so
            // an MD5 result can be shorter than 32 hex characters.
            hash = new BigInteger(1, md.digest()).toString(16);
        } catch (NoSuchAlgorithmException ex) {
            // An unavailable algorithm is only logged, and the caller receives an empty string
            // rather than an exception.
            logger.warn(ex.toString(), ex);
        }
        return hash;
    }
}
