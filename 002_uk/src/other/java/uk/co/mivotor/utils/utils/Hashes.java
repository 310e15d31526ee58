/*
 * Hashes a string with MD5 or SHA-1 and returns the digest as lowercase hex, or an empty string
 * when the algorithm is unavailable.
 */
package uk.co.mivotor.utils.utils;

import java.math.BigInteger;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;

/**
 * Utilities for hashing values.
 */
public final class Hashes {
    private static final Logger LOG = LogManager.getLogger(Hashes.class);

    private Hashes() {}

    public static String md5(String pValue) {
        return hash(pValue, "MD5");
    }

    public static String sha1(String pValue) {
        return hash(pValue, "SHA-1");
    }

    private static String hash(String pValue, String pTypeOfHash) {
        String result = "";
        try {
            MessageDigest digester = MessageDigest.getInstance(pTypeOfHash);
            // getBytes uses the platform default charset, so non-ASCII input can hash differently
            // between machines.
            digester.update(pValue.getBytes(), 0, pValue.getBytes().length);
            // Signum 1 keeps the value positive; toString(16) drops leading zeros, so the hex can
            // be shorter than 32 or 40 characters.
            result = (new BigInteger(1, digester.digest())).toString(16);
        } catch (NoSuchAlgorithmException e) {
            LOG.warn(e.toString(), e);
        }

        return result;
    }
}
