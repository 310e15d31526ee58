package uk.co.mivotor.utils.crypto;

import java.security.SecureRandom;

/**
 * Generates a nonce/initialisation vector for use in AES-GCM.
 */
public final class NonceGenerator {
    /**
     * Generates and returns a 12 byte nonce; the requested size is not used. A
     * {@link java.security.SecureRandom} is used to generate each new nonce.
     */
    public static byte[] generateNonce(int nonceSizeInBytes) {
        // The size is fixed at 12 bytes, whatever nonceSizeInBytes is, which matches NONCE_SIZE in
        // AesGcmCipher.
        byte[] nonce = new byte[12];
        new SecureRandom().nextBytes(nonce);
        return nonce;
    }
}
