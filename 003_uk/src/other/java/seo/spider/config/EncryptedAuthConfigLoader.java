/*
 * Stores an AuthConfig on disk as an object stream wrapped in an AES-GCM cipher stream, kept apart
 * from the ordinary config. Each PersistableStore callback casts its Object argument to
 * AuthConfig. Saving and applying go through writeEncrypted, and loading goes through
 * readEncrypted. Applying writes a fixed default file in the config directory, and loading reads
 * that file back. Restoring defaults deletes the file, so a later load finds nothing and returns
 * false.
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

import javax.crypto.CipherInputStream;
import javax.crypto.CipherOutputStream;
import javax.crypto.NoSuchPaddingException;

import lombok.SneakyThrows;

import org.apache.commons.io.FileUtils;
import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;

import uk.co.mivotor.utils.file.FileUtils2;
import uk.co.mivotor.utils.crypto.AesGcmCipher;

/**
 * Loads the default authentication config.
 * <p>
 * Auth config is kept in its own encrypted file, separate from the regular config.
 * </p>
 */
public class EncryptedAuthConfigLoader implements PersistableStore
{
	private static final Logger logger = LogManager.getLogger(EncryptedAuthConfigLoader.class);

	/**
	 * The default auth file path is built from this directory.
	 */
	private final Path configDir;

	public EncryptedAuthConfigLoader(Path configDir)
	{
		this.configDir = configDir;
	}

	@SneakyThrows
	private static void writeEncrypted(final File configFile, final AuthConfig authConfig)
	{
		// Resources close in reverse order, so the object stream flushes into the cipher stream
		// and the cipher finishes before the file is closed.
		try (final FileOutputStream fileOutputStream = FileUtils.openOutputStream(configFile);
			 final CipherOutputStream secureOutputStream = AesGcmCipher.openEncryptingStream(fileOutputStream);
			 final ObjectOutputStream objectOutputStream = new ObjectOutputStream(secureOutputStream))
		{
			authConfig.writeTo(objectOutputStream);
		}
		catch (InvalidAlgorithmParameterException | NoSuchPaddingException | NoSuchAlgorithmException | InvalidKeyException ex)
		{
			// Crypto setup failures are wrapped as IOException, so loadDefaultAuth logs them as an
			// unreadable file instead of passing them on.
			throw new IOException(ex);
		}
	}

	/**
	 * Fills an existing AuthConfig from any encrypted file; SneakyThrows lets IOException and
	 * ClassNotFoundException escape without being declared.
	 */
	@SneakyThrows
	public static void readEncrypted(final File configFile, final AuthConfig authConfig)
	{
		try (final FileInputStream fileInputStream = FileUtils.openInputStream(configFile);
			 final CipherInputStream secureInputStream = AesGcmCipher.openDecryptingStream(fileInputStream);
			 final ObjectInputStream objectInputStream = new ObjectInputStream(secureInputStream))
		{
			authConfig.readFrom(objectInputStream);
		}
		catch (InvalidAlgorithmParameterException | NoSuchPaddingException | NoSuchAlgorithmException | InvalidKeyException ex)
		{
			throw new IOException(ex);
		}
	}

	public final boolean loadDefaultAuth(AuthConfig authConfig)
	{
		// Stays false unless readEncrypted returns normally, so every caught failure reports that
		// nothing was loaded.
		boolean loadResult = false;

		try
		{
			readEncrypted(defaultAuthFile(), authConfig);
			loadResult = true;
		}
		catch (Exception ex)
		{
			// readEncrypted throws its checked exceptions undeclared
			if (ex instanceof FileNotFoundException)
			{
				// A missing file is normal after restoreDefaults or before the first apply, so it
				// is logged without a stack trace.
				logger.info("No default auth config to load");
			}
			else if (ex instanceof IOException || ex instanceof ClassNotFoundException)
			{
				logger.info("Unable to load default auth config", ex);
			}
			else
			{
				// Anything else, such as a runtime exception, reaches the caller unchanged.
				throw ex;
			}
		}

		return loadResult;
	}

	private File defaultAuthFile()
	{
		// For example, a configDir of /home/u/.cfg gives /home/u/.cfg/defaultauthconfig where the
		// separator is a slash.
		return new File(configDir + System.getProperty("file.separator") + "defaultauthconfig");
	}

	@Override
	public final void restoreDefaults(Object o)
	{
		final AuthConfig authConfig = (AuthConfig) o;

		FileUtils2.deleteFile(defaultAuthFile());
	}

	@Override
	public final void saveToFile(final File file, Object o)
	{
		final AuthConfig authConfig = (AuthConfig) o;

		writeEncrypted(file, authConfig);
	}

	@Override
	public final void applyConfig(Object o)
	{
		final AuthConfig authConfig = (AuthConfig) o;

		writeEncrypted(defaultAuthFile(), authConfig);
	}

	@Override
	public final void loadFromFile(File file, Object o)
	{
		readEncrypted(file, (AuthConfig) o);
	}

	@Override
	public final boolean loadConfig(Object o)
	{
		return loadDefaultAuth((AuthConfig) o);
	}
}
