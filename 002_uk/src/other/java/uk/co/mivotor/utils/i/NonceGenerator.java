/*
 * Supplies random nonces: each call fills a new 12-byte array from a fresh SecureRandom.
 */
package uk.co.mivotor.utils.i;

import java.security.SecureRandom;

public final class NonceGenerator {
   public static byte[] generate(int length) {
      byte[] bytes = new byte[12];
      (new SecureRandom()).nextBytes(bytes);
      return bytes;
   }
}
