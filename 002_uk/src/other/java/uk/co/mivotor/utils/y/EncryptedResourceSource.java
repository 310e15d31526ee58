package uk.co.mivotor.utils.y;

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

/**
 * Source for loading encrypted resource files using AES ciphers.
 */
public class EncryptedResourceSource implements id896187477 {
    private static final Logger LOG = LogManager.getLogger(EncryptedResourceSource.class);

    private Key key;

    /**
     * @param keyPath Resource folder containing the serialized cipher key,
     *                stored as <keyPath>/cphr.
     */
    public EncryptedResourceSource(final String keyPath) {
        // Key loading failures surface at construction, not at first use.
        key = loadKey(keyPath);
    }

    @Override
    public final InputStream openResource(final String res) {
        try {
            // The whole decrypted resource is buffered in memory before it is returned.
            return decrypt(EncryptedResourceSource.class.getResourceAsStream(res));
        } catch (final IOException | GeneralSecurityException e) {
            LOG.error("Failed to load model " + res, e);
            // All load failures are rethrown unchecked, with only the message kept.
            throw new IllegalComponentStateException(e.getMessage());
        }
    }

    /**
     * Indicates if the given resource rootPath is encrypted.
     *
     * A resource is encrypted if a key file named 'cphr' exists
     * inside the given `res` folder.
     *
     * @param res The resource rootPath to search for encryption.
     * @return True if the resource rootPath contains a key file.
     */
    @SuppressWarnings("resource")
    public static boolean isEncrypted(final String res) {
        // Only checks that the key resource exists; the stream it opens is never closed.
        return EncryptedResourceSource.class.getResourceAsStream(res + "/cphr") != null;
    }

    private InputStream decrypt(
        final InputStream data)
        throws IOException, InvalidKeyException, NoSuchAlgorithmException, NoSuchPaddingException {
        @SuppressWarnings("checkstyle:MultipleStringLiterals")
        final Cipher dcipher = Cipher.getInstance("AES/ECB/PKCS5Padding");
        dcipher.init(Cipher.DECRYPT_MODE, key);

        try (
             final ByteArrayOutputStream dst = new ByteArrayOutputStream();
             final CipherInputStream cin = new CipherInputStream(data, dcipher)) {
            final byte[] buf = new byte[1024];
            int read;
            // Reading until -1 lets the cipher verify and strip the final padding block.
            while ((read = cin.read(buf)) >= 0) {
                dst.write(buf, 0, read);
            }

            return new ByteArrayInputStream(dst.toByteArray());
        }
    }

    private static Key loadKey(final String keyPath) {
        final String keyVal = keyPath + "/cphr";
        // A missing key resource gives a null stream, which the ObjectInputStream constructor
        // rejects.
        try (InputStream keyFile = EncryptedResourceSource.class.getResourceAsStream(keyVal);
             ObjectInputStream ois = new ObjectInputStream(keyFile)) {
            // The key resource must hold a serialized Key object.
            return (Key) ois.readObject();
        } catch (final IOException | ClassNotFoundException e) {
            LOG.error("Failed to load cipher key " + e, e);
            throw new IllegalComponentStateException(e.getMessage());
        }
    }
}
