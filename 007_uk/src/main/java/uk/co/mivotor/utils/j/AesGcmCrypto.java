/*
 * Encrypts and decrypts strings with AES-GCM, using one key that getKey decodes from a Base64
 * constant. encrypt produces Base64 of a fresh 12-byte random nonce followed by the ciphertext and
 * its 128-bit tag. decrypt splits that same layout back apart. Any exception inside a cipher
 * operation yields an empty byte array, so failures come back as empty strings instead of
 * exceptions.
 */
package uk.co.mivotor.utils.j;

import java.nio.ByteBuffer;
import java.security.InvalidAlgorithmParameterException;
import java.security.InvalidKeyException;
import java.security.NoSuchAlgorithmException;
import java.util.Base64;

import javax.crypto.Cipher;
import javax.crypto.NoSuchPaddingException;
import javax.crypto.spec.GCMParameterSpec;
import javax.crypto.spec.SecretKeySpec;

public final class AesGcmCrypto
{

    public static String encrypt(String input)
    {
        // getBytes here and new String in decrypt both use the platform default charset, so both
        // ends must run with the same charset.
        byte[] encrypted = encryptBytes(input.getBytes());
        return Base64.getEncoder().encodeToString(encrypted);
    }

    public static String decrypt(String input)
    {
        // Blank input is returned unchanged, so the empty string that encrypt returns on failure
        // decrypts back to an empty string.
        if(input.isBlank())
        {
            return input;
        }
        else
        {
            // Input that is not valid Base64 throws IllegalArgumentException here, outside any
            // catch.
            byte[] decodedInput = Base64.getDecoder().decode(input);
            byte[] decrypted = decryptBytes(decodedInput);
            return new String(decrypted);
        }
    }

    private static byte[] encryptBytes(byte[] input)
    {
        try
        {
            byte[] nonce = NonceGenerator.generateNonce(12);
            Cipher cipher = createCipher(Cipher.ENCRYPT_MODE, nonce);
            byte[] cipherText = cipher.doFinal(input);

            // For 5 input bytes, the buffer holds 12 nonce bytes + 5 ciphertext bytes + 16 tag
            // bytes = 33 bytes, which encodes to 44 Base64 characters.
            ByteBuffer byteBuffer = ByteBuffer.allocate(nonce.length + cipherText.length);
            byteBuffer.put(nonce);
            byteBuffer.put(cipherText);
            return byteBuffer.array();
        }
        catch(Exception e)
        {
            return new byte[0];
        }
    }

    private static byte[] decryptBytes(byte[] input)
    {
        ByteBuffer bb = ByteBuffer.wrap(input);

        // Reads the first 12 bytes as the nonce, matching encryptBytes; input shorter than that
        // throws BufferUnderflowException before the try block.
        byte[] nonce = new byte[12];
        bb.get(nonce);

        byte[] cipherText = new byte[bb.remaining()];
        bb.get(cipherText);

        try
        {
            Cipher cipher = createCipher(Cipher.DECRYPT_MODE, nonce);
            // A tag mismatch from altered data or a wrong key throws AEADBadTagException, which
            // the catch below turns into an empty array.
            return cipher.doFinal(cipherText);
        }
        catch(Exception e)
        {
            return new byte[0];
        }
    }

    private static Cipher createCipher(int cipherMode, byte[] nonce)
            throws InvalidAlgorithmParameterException, InvalidKeyException, NoSuchAlgorithmException, NoSuchPaddingException
    {
        Cipher cipher = Cipher.getInstance("AES/GCM/NoPadding");
        // The nonce serves as the GCM IV, with a 128-bit authentication tag; encryption gets a new
        // random nonce on every call.
        cipher.init(cipherMode, getKey(), new GCMParameterSpec(128, nonce));
        return cipher;
    }

    private static SecretKeySpec getKey()
    {
        byte[] decodedKey= Base64.getDecoder().decode("BASE64_AES_KEY_PLACEHOLDER");
        return new SecretKeySpec(decodedKey,"AES");
    }

}
