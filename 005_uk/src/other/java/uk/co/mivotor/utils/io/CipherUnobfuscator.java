package uk.co.mivotor.utils.io;

import java.awt.IllegalComponentStateException;
import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.ObjectInputStream;
import java.security.GeneralSecurityException;
import java.security.Key;

import javax.crypto.Cipher;
import javax.crypto.CipherInputStream;

import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;

public class CipherUnobfuscator implements Unobfuscator {

    private static final Logger logger = LogManager.getLogger(CipherUnobfuscator.class);

    private Key key;

    public CipherUnobfuscator(final String keyPath) {
        this.key = loadKey(keyPath);
    }

    @Override
    public InputStream unobfuscate(final String path) {
        try {
            return decrypt(CipherUnobfuscator.class.getResourceAsStream(path));
        } catch(final IOException | GeneralSecurityException e) {
            logger.error("Failed to load model " + path, e);
            throw new IllegalComponentStateException(e.getMessage());
        }
    }

    /**
     * Reports whether basePath/cphr is on the class path, the same location the constructor loads
     * the key from.
     */
    public static boolean keyExists(final String basePath) {
        return CipherUnobfuscator.class.getResourceAsStream(basePath + "/cphr") != null;
    }

    private InputStream decrypt(final InputStream contentInputStream) throws GeneralSecurityException, IOException {
        final Cipher decrypter;
        (decrypter = Cipher.getInstance("AES/ECB/PKCS5Padding")).init(Cipher.DECRYPT_MODE, key);
        try (final ByteArrayOutputStream decryptedBytesStream = new ByteArrayOutputStream();
                final CipherInputStream cis = new CipherInputStream(contentInputStream, decrypter);) {
            final byte[] block = new byte[1024];
            int len;

            // Reads in 1024-byte chunks until the cipher stream returns -1. The cipher strips the
            // padding at the end of the data, so the buffer ends up holding exactly the plain
            // bytes.
            while((len = cis.read(block)) >= 0) {
                decryptedBytesStream.write(block, 0, len);
            }

            return new ByteArrayInputStream(decryptedBytesStream.toByteArray());
        }
    }

    private static Key loadKey(final String basePath) {
        final String keyPath = basePath + "/cphr";

        try (final InputStream rsrc = CipherUnobfuscator.class.getResourceAsStream(keyPath);
                ObjectInputStream inputStream = new ObjectInputStream(rsrc);) {
            return (Key) inputStream.readObject();
        } catch(final IOException | ClassNotFoundException e) {
            logger.error("Failed to load cipher key " + e, e);
            throw new IllegalComponentStateException(e.getMessage());
        }
    }

}
