/*
 * Reads and writes a ConfigSet through an AES-GCM cipher stream wrapped in Java object
 * serialisation, either to a file the caller picks or to a fixed file named defaultauthconfig in
 * the config directory. The ConfigPersistence overrides take Object, cast it to ConfigSet and hand
 * it to the static read and write helpers. loadDefaults records the message of its last failure in
 * lastError, which getLastError returns. A missing default file counts as a failure but leaves
 * lastError empty.
 */
package seo.spider.config;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.nio.file.Path;
import java.security.InvalidAlgorithmParameterException;
import java.security.InvalidKeyException;
import java.security.NoSuchAlgorithmException;
import java.util.Objects;

import javax.crypto.CipherInputStream;
import javax.crypto.CipherOutputStream;
import javax.crypto.NoSuchPaddingException;

import org.apache.commons.io.FileUtils;
import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;

import uk.co.mivotor.utils.crypto.AesGcmCipher;
import uk.co.mivotor.utils.files.FileUtils2;

/**
 * Stores ConfigSet encrypted with AesGcmCipher streams, both in a fixed default file under
 * configDir and in files the caller chooses.
 */
public class AuthConfigStore implements ConfigPersistence {

    private static final Logger LOG = LogManager.getLogger(AuthConfigStore.class);

    private final Path configDir;
    /**
     * Empty unless the last loadDefaults call hit an error other than a missing file; each call
     * resets it first.
     */
    private String lastError = "";

    public AuthConfigStore(Path configDir) {
        this.configDir = configDir;
    }

    private static void writeEncrypted(
            final File file,
            final ConfigSet config
    ) throws IOException {
        // Resources close in reverse order, so the object stream flushes into the cipher stream
        // before the cipher stream finishes encryption and closes the file;
        // FileUtils.openOutputStream also creates any missing parent directories.
        try (
                FileOutputStream os = FileUtils.openOutputStream(file);
                CipherOutputStream cos = AesGcmCipher.openEncryptingStream(os);
                ObjectOutputStream oos = new ObjectOutputStream(cos)
        ) {
            config.writeTo(oos);
        } catch(InvalidAlgorithmParameterException | NoSuchPaddingException | NoSuchAlgorithmException |
                InvalidKeyException e) {
            // Cipher setup failures are wrapped so that callers only deal with IOException.
            throw new IOException(e);
        }
    }

    public static void readEncrypted(
            final File file,
            final ConfigSet config
    ) throws IOException, ClassNotFoundException {
        // FileUtils.openInputStream throws FileNotFoundException for a missing file, which
        // loadDefaults treats apart from other read errors.
        try (
                final FileInputStream fis = FileUtils.openInputStream(file);
                final CipherInputStream cis = AesGcmCipher.openDecryptingStream(fis);
                final ObjectInputStream ois = new ObjectInputStream(cis)
        ) {
            config.readFrom(ois);
        } catch(InvalidAlgorithmParameterException | NoSuchPaddingException | NoSuchAlgorithmException |
                InvalidKeyException e) {
            throw new IOException(e);
        }
    }

    @SuppressWarnings("UnusedReturnValue")
    public boolean loadDefaults(ConfigSet config) {
        lastError = "";
        boolean success = true;
        try {
            readEncrypted(defaultFile(), config);
        } catch (FileNotFoundException e) {
            LOG.info("No default auth config to load");
            success = false;
        } catch (IOException | ClassNotFoundException e) {
            LOG.error("Unable to load default auth config", e);
            success = false;
            // Falls back to e.toString() when the exception has no localized message, so lastError
            // is never set to null here.
            lastError = Objects.toString(e.getLocalizedMessage(), e.toString());
        }
        return success;
    }

    @Override
    public String getLastError() {
        return lastError;
    }

    private File defaultFile() {
        final String filename = "defaultauthconfig";
        return new File(configDir + System.getProperty("file.separator") + filename);
    }

    @Override
    public void clear(final Object config) {
        // The config argument is unused; only the default file is deleted.
        FileUtils2.deleteFile(defaultFile());
    }

    @Override
    public void saveToFile(final File file, final Object config) throws IOException {
        writeEncrypted(file, (ConfigSet) config);
    }

    @Override
    public void persistConfig(final Object config) throws IOException {
        writeEncrypted(defaultFile(), (ConfigSet) config);
    }

    @Override
    public void loadFromFile(final File file, final Object config) throws IOException, ClassNotFoundException {
        readEncrypted(file, (ConfigSet) config);
    }

    @Override
    public boolean loadDefaults(final Object config) {
        // The cast makes the ConfigSet overload the target, so this does not call itself again; an
        // argument that is not a ConfigSet throws ClassCastException.
        return loadDefaults((ConfigSet) config);
    }
}
