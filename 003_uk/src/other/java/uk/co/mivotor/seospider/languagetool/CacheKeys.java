/*
 * Builds a cache key by joining the prefix, a colon and the SHA-256 hex digest of the input.
 */
package uk.co.mivotor.seospider.languagetool;

import org.apache.commons.codec.digest.DigestUtils;

public final class CacheKeys {
    public static String buildKey(String input, String prefix) {
        return prefix + ":" + DigestUtils.sha256Hex(input);
    }
}
