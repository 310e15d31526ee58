package uk.co.mivotor.utils.crypto;

import java.security.SecureRandom;

/**
 * Generates a nonce/initialisation vector for use in AES-GCM.
 */
public final class NonceGenerator {
    /**
     * Generates and returns a nonce of the requested size. A
     * {@link java.security.SecureRandom} is used to generate each new nonce.
     */
    public static byte[] generateNonce(int nonceSizeInBytes) {
        byte[] nonce = new byte[nonceSizeInBytes];
        new SecureRandom().nextBytes(nonce);
        return nonce;
    }
}
