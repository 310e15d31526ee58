/*
 * Loads a serialized cipher key once, in the constructor, and uses it to decrypt classpath
 * resources with AES (ECB mode, PKCS5 padding). Each decrypted resource is returned whole as an
 * in-memory stream. The key and the resources are both looked up through this class, so relative
 * names resolve against its package.
 */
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

public class CipherUnobfuscator implements Unobfuscator
{
    private static final Logger logger = LogManager.getLogger(CipherUnobfuscator.class);

    /**
     * Set once by the constructor and shared by every decrypt call, so one instance serves only
     * resources encrypted with this key.
     */
    private Key key;

    public CipherUnobfuscator(final String keyPath)
    {
        key = loadKey(keyPath);
    }

    @Override
    public InputStream unobfuscate(final String filePath)
    {
        try
        {
            // Checked I/O and crypto failures are logged with their cause, then rethrown as an
            // unchecked exception that carries only the message.
            return decrypt(CipherUnobfuscator.class.getResourceAsStream(filePath));
        }
        catch(IOException | GeneralSecurityException e)
        {
            logger.error("Failed to load model " + filePath, e);
            throw new IllegalComponentStateException(e.getMessage());
        }
    }

    public static boolean keyExists(final String path)
    {
        // Uses the same "/cphr" suffix as loadKey, so true means the constructor will find the key
        // resource.
        final InputStream stream = CipherUnobfuscator.class.getResourceAsStream(path + "/cphr");
        if(stream != null)
            return true;
        else
            return false;
    }

    private InputStream decrypt(final InputStream file) throws GeneralSecurityException, IOException
    {
        Cipher cipher;
        cipher = Cipher.getInstance("AES/ECB/PKCS5Padding");
        cipher.init(Cipher.DECRYPT_MODE, key);

        try
        (
            final ByteArrayOutputStream bos = new ByteArrayOutputStream();
            final CipherInputStream cis = new CipherInputStream(file, cipher)
        )
        {
            // Reads in 1024-byte chunks until read returns -1, then buffers the whole plaintext in
            // memory. Closing the CipherInputStream also closes the source stream.
            final byte[] data = new byte[1024];

            int bytesRead;
            while((bytesRead = cis.read(data)) >= 0)
                bos.write(data, 0, bytesRead);

            return new ByteArrayInputStream(bos.toByteArray());
        }
    }

    private static Key loadKey(final String path)
    {
        final String keyPath = path + "/cphr";
        try
        (
            final InputStream file = CipherUnobfuscator.class.getResourceAsStream(keyPath);
            final ObjectInputStream oin = new ObjectInputStream(file)
        )
        {
            // If the deserialized object is not a Key, the cast throws ClassCastException, which
            // this catch does not handle.
            return (Key) oin.readObject();
        }
        catch(IOException | ClassNotFoundException e)
        {
            logger.error("Failed to load cipher key " + e, e);
            throw new IllegalComponentStateException(e.getMessage());
        }
    }
}
