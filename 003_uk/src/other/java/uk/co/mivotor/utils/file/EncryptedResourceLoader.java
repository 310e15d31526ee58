/*
 * At construction it reads a serialized Key from the classpath resource keyName + "/cphr". Each
 * openStream call then fetches another classpath resource, decrypts all of it with
 * AES/ECB/PKCS5Padding into memory, and returns the plaintext as a byte-array stream. I/O, cipher
 * and class-loading failures are logged and rethrown as IllegalComponentStateException.
 * hasResource lets callers check for a key resource before they construct a loader.
 */
package uk.co.mivotor.utils.file;

import java.awt.IllegalComponentStateException;
import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.ObjectInputStream;
import java.security.GeneralSecurityException;
import java.security.InvalidKeyException;
import java.security.Key;
import java.security.NoSuchAlgorithmException;

import javax.crypto.Cipher;
import javax.crypto.CipherInputStream;
import javax.crypto.NoSuchPaddingException;

import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;

/** Loads a model from an encrypted resource path, using the key stored under "/cphr". */
public class EncryptedResourceLoader implements ResourceOpener {

  private static final Logger logger = LogManager.getLogger(EncryptedResourceLoader.class);

  /**
   * Loaded once by the constructor and reused for every decryption.
   */
  private Key key;

  public EncryptedResourceLoader(final String keyName) {
    this.key = loadKey(keyName);
  }

  @Override
  public final InputStream openStream(String path) {
    try {
      return decrypt(EncryptedResourceLoader.class.getResourceAsStream(path));
    } catch (IOException | GeneralSecurityException e) {
      logger.error("Failed to load model " + path, e);
      throw new IllegalComponentStateException(e.getMessage());
    }
  }

  public static boolean hasResource(final String path) {
    // Checks only that the key resource under path exists; it neither reads nor decrypts anything.
    return EncryptedResourceLoader.class.getResourceAsStream(path + "/cphr") != null;
  }

  private InputStream decrypt(final InputStream input) throws IOException,
      InvalidKeyException, NoSuchAlgorithmException, NoSuchPaddingException {

    // A new Cipher is made for each call, so concurrent openStream calls never share cipher state.
    Cipher cipher = Cipher.getInstance("AES/ECB/PKCS5Padding");
    cipher.init(Cipher.DECRYPT_MODE, key);

    // Try-with-resources closes the CipherInputStream, which also closes the resource stream it
    // wraps.
    try (
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        CipherInputStream cin = new CipherInputStream(input, cipher)
    ) {
      byte[] buffer = new byte[1024];
      int read;
      while ((read = cin.read(buffer)) >= 0) {
        out.write(buffer, 0, read);
      }
      // The whole plaintext is buffered, so a decryption failure shows up here instead of
      // surfacing later while the caller is reading.
      return new ByteArrayInputStream(out.toByteArray());
    }
  }

  private static Key loadKey(String keyName) {

    final String resourcePath = keyName + "/cphr";
    try (
        InputStream in = EncryptedResourceLoader.class.getResourceAsStream(resourcePath);
        ObjectInputStream objectIn = new ObjectInputStream(in)) {
      // Whatever object is stored in the resource must be a Key, or the cast throws
      // ClassCastException, which is not caught here.
      return (Key) objectIn.readObject();
    } catch (IOException | ClassNotFoundException e) {
      logger.error("Failed to load cipher key " + e, e);
      throw new IllegalComponentStateException(e.getMessage());
    }
  }
}
