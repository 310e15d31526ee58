/*
 * Encrypts and decrypts with AES in GCM mode, for both streams and Base64 strings, using a key
 * built from embedded Base64 text. Every output starts with a fresh 12-byte nonce followed by the
 * cipher output, and every decrypt path reads those 12 bytes first to rebuild the matching cipher.
 * The string methods swallow cipher errors and return empty results, while the stream methods
 * throw them.
 */
package uk.co.mivotor.utils.i;

import uk.co.mivotor.utils.crypto.NonceGenerator;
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

public final class AesGcm {
   // The 12-byte nonce is written ahead of the encrypted data
   public static CipherOutputStream encryptStream(OutputStream output) throws IOException, InvalidAlgorithmParameterException, InvalidKeyException, NoSuchAlgorithmException, NoSuchPaddingException {
      byte[] nonce = NonceGenerator.generateNonce(12);
      output.write(nonce);
      // Mode 1 is Cipher.ENCRYPT_MODE, and closing the returned stream makes GCM emit its final
      // block and tag.
      Cipher cipher = getCipher(1, nonce);
      return new CipherOutputStream(output, cipher);
   }

   public static CipherInputStream decryptStream(InputStream input) throws IOException, InvalidAlgorithmParameterException, InvalidKeyException, NoSuchAlgorithmException, NoSuchPaddingException {
      byte[] nonce = new byte[12];

      // Reading byte by byte takes exactly the 12 nonce bytes, which leaves the stream at the
      // first encrypted byte.
      for(int i = 0; i < nonce.length; ++i) {
         int b = input.read();
         if (b == -1) {
            throw new IOException("Premature end of stream");
         }

         nonce[i] = (byte)b;
      }

      Cipher cipher = getCipher(2, nonce);
      return new CipherInputStream(input, cipher);
   }

   public static String encrypt(String plaintext) {
      // getBytes here and new String in decrypt both use the platform default charset. Example: 5
      // bytes become 12 nonce + 5 + 16 tag = 33 bytes, or 44 Base64 characters.
      byte[] ciphertext = encrypt(plaintext.getBytes());
      return Base64.getEncoder().encodeToString(ciphertext);
   }

   public static String decrypt(String encoded) {
      byte[] ciphertext = Base64.getDecoder().decode(encoded);
      byte[] plaintext = decrypt(ciphertext);
      return new String(plaintext);
   }

   private static byte[] encrypt(byte[] plaintext) {
      byte[] ciphertext;
      try {
         byte[] nonce = NonceGenerator.generateNonce(12);
         Cipher cipher = getCipher(1, nonce);
         ciphertext = cipher.doFinal(plaintext);
         ciphertext = ByteBuffer.allocate(nonce.length + ciphertext.length).put(nonce).put(ciphertext).array();
      } catch (Exception e) {
         // On any failure the result is empty, so encrypt(String) returns an empty string.
         ciphertext = new byte[0];
      }

      return ciphertext;
   }

   private static byte[] decrypt(byte[] ciphertext) {
      ByteBuffer byteBuffer = ByteBuffer.wrap(ciphertext);
      byte[] nonce = new byte[12];
      // Fewer than 12 input bytes make this get throw BufferUnderflowException outside the try.
      byteBuffer.get(nonce);
      byte[] ciphertextBytes = new byte[byteBuffer.remaining()];
      byteBuffer.get(ciphertextBytes);

      byte[] result;
      try {
         Cipher cipher = getCipher(2, nonce);
         byte[] plaintext = cipher.doFinal(ciphertextBytes);
         result = plaintext;
      } catch (Exception e) {
         // A tag mismatch or any other cipher error gives an empty result instead of an exception.
         result = new byte[0];
      }

      return result;
   }

   private static Cipher getCipher(int mode, byte[] nonce) throws InvalidAlgorithmParameterException, InvalidKeyException, NoSuchAlgorithmException, NoSuchPaddingException {
      Cipher cipher = Cipher.getInstance("AES/GCM/NoPadding");
      cipher.init(mode, getKey(), new GCMParameterSpec(128, nonce));
      return cipher;
   }

   private static SecretKeySpec getKey() {
      byte[] AES_KEY = Base64.getDecoder().decode("BASE64_AES_KEY_PLACEHOLDER");
      return new SecretKeySpec(AES_KEY, "AES");
   }
}
