package uk.co.mivotor.utils.crypto;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.nio.ByteBuffer;
import java.security.InvalidAlgorithmParameterException;
import java.security.InvalidKeyException;
import java.security.NoSuchAlgorithmException;
import java.util.Base64;

import javax.crypto.Cipher;
import javax.crypto.CipherInputStream;
import javax.crypto.CipherOutputStream;
import javax.crypto.NoSuchPaddingException;
import javax.crypto.spec.GCMParameterSpec;
import javax.crypto.spec.SecretKeySpec;

/**
 * Provides methods for encrypting and decrypting data using AES-GCM with the
 * shared secret stored within this class. A nonce will be prepended to all
 * encrypted values.
 */
public final class AesGcmCipher {

    /**
     * Base 64 encoded key used for encrypting and decrypting data.
     */
    private static final String SECRET_KEY = "YOUR_BASE64_AES_KEY";
    private static final String CRYPTOGRAPHY_KEY_TYPE = "AES";
    private static final String CRYPTOGRAPHY_SCHEME = "AES/GCM/NoPadding";
    /**
     * GCM nonce length in bytes, written as a prefix to every encrypted stream and value.
     */
    private static final int NONCE_SIZE = 12;

    /**
     * Returns a stream where any data written to it will be encrypted.
     */
    public static CipherOutputStream openEncryptingStream(OutputStream in)
        throws IOException, InvalidAlgorithmParameterException, InvalidKeyException,
        NoSuchAlgorithmException, NoSuchPaddingException {
        // The nonce is written in the clear before any ciphertext so that openDecryptingStream can
        // read it back first.
        byte[] nonce = NonceGenerator.generateNonce(NONCE_SIZE);
        in.write(nonce);
        return new CipherOutputStream(in, createCipher(Cipher.ENCRYPT_MODE, nonce));
    }

    /**
     * Returns a stream where any data read from it will be decrypted.
     */
    public static CipherInputStream openDecryptingStream(InputStream in)
        throws IOException, InvalidAlgorithmParameterException, NoSuchAlgorithmException, InvalidKeyException, NoSuchPaddingException {
        // Reads exactly NONCE_SIZE bytes one at a time; a stream shorter than the nonce fails with
        // an IOException.
        byte[] nonce = new byte[NONCE_SIZE];
        for (int i = 0; i < NONCE_SIZE; i++) {
            int b;
            if ((b = in.read()) == -1) {
                throw new IOException("Premature end of stream");
            } else {
                nonce[i] = (byte) b;
            }
        }
        return new CipherInputStream(in, createCipher(Cipher.DECRYPT_MODE, nonce));
    }

    /**
     * Base 64 encodes an encrypted string containing the plain text value passed in.
     */
    public static String encrypt(String plainTextString) {
        // Uses the platform default charset, and decrypt decodes with it as well, so both ends
        // must share that charset. A cipher failure yields an empty array, which encodes to an
        // empty string.
        byte[] encrypted = encryptBytes(plainTextString.getBytes());
        return Base64.getEncoder().encodeToString(encrypted);
    }

    /**
     * Base 64 decodes and decrypts a string.
     */
    public static String decrypt(String encryptedString) {
        String res;
        // Blank input skips decryption; an empty string from a failed encrypt comes back empty.
        if (encryptedString.isBlank()) {
            // Blank input is returned unchanged.
            res = encryptedString;
        } else {
            byte[] decrypted = decryptBytes(Base64.getDecoder().decode(encryptedString));
            // A failed decryption, such as a wrong key or altered data, yields an empty string
            // rather than an exception.
            res = new String(decrypted);
        }
        return res;
    }

    /**
     * Returns an array where the first 12 bytes are the nonce followed by the
     * bytes of the encrypted data.
     */
    private static byte[] encryptBytes(byte[] plainText) {
        byte[] res;
        try {
            byte[] nonce = NonceGenerator.generateNonce(NONCE_SIZE);
            Cipher cipher = createCipher(Cipher.ENCRYPT_MODE, nonce);
            byte[] encryptedData = cipher.doFinal(plainText);
            // Layout: 12 nonce bytes, then the ciphertext with its 16-byte tag appended. For
            // example, 5 plaintext bytes give 12 + 5 + 16 = 33 bytes.
            res = ByteBuffer.allocate(nonce.length + encryptedData.length).put(nonce).put(encryptedData).array();
        } catch (Exception cipherException) {
            // All failures are swallowed and reported as an empty array.
            res = new byte[0];
        }
        return res;
    }

    /**
     * Returns the decrypted data after extracting the 12 byte nonce to configure
     * the cipher.
     */
    private static byte[] decryptBytes(byte[] encryptedData) {
        ByteBuffer encryptedBuffer = ByteBuffer.wrap(encryptedData);
        byte[] nonce = new byte[NONCE_SIZE];
        // Input shorter than 12 bytes throws BufferUnderflowException here, outside the try block.
        encryptedBuffer.get(nonce);

        byte[] cipherText = new byte[encryptedBuffer.remaining()];
        encryptedBuffer.get(cipherText);

        byte[] res;
        try {
            res = createCipher(Cipher.DECRYPT_MODE, nonce).doFinal(cipherText);
        } catch (Exception cipherException) {
            res = new byte[0];
        }

        return res;
    }

    /**
     * Creates an AES cipher with the secret key and provided nonce.
     */
    private static Cipher createCipher(int opMode, byte[] nonce)
        throws InvalidAlgorithmParameterException, InvalidKeyException, NoSuchAlgorithmException, NoSuchPaddingException {
        Cipher cipher = Cipher.getInstance(CRYPTOGRAPHY_SCHEME);
        // 128 is the GCM tag length in bits, that is 16 bytes appended on encrypt and checked on
        // decrypt.
        cipher.init(opMode, getSecretKey(), new GCMParameterSpec(128, nonce));
        return cipher;
    }

    private static SecretKeySpec getSecretKey() {
        return new SecretKeySpec(Base64.getDecoder().decode(SECRET_KEY), CRYPTOGRAPHY_KEY_TYPE);
    }
}
