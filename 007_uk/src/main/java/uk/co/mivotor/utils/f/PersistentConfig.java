package uk.co.mivotor.utils.f;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.nio.file.Path;

import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;

import uk.co.mivotor.utils.utils.InstanceSafeProperties;
import uk.co.mivotor.utils.utils.AppDirs;

/** Settings are backed by the {@link InstanceSafeProperties} file held on disk. */
public class PersistentConfig implements ConfigSettings {

	/** The log for this class. */
	private static final Logger LOGGER = LogManager.getLogger(PersistentConfig.class);

	/** The store for the configuration. */
	private InstanceSafeProperties store;

	/**
	 * Full path of the config file, built once from the folder path and the config name.
	 */
	private String filePath;

	private AppDirs folder;

	/**
	 * Always true here, so every setter writes the whole store to disk straight away.
	 */
	private boolean autoSaveEnabled = true;

	/**
	 * Constructor.
	 * @param folder The folder to persist settings to
	 * @param configName The configuration file name
	 * @param lockName The lock file name
	 */
	protected PersistentConfig(final AppDirs folder, final String configName, final String lockName) {
		// The store and the config file share this folder; the lock file lives beside the config
		// file.
		final Path path = folder.getProductDir();
		this.store = new InstanceSafeProperties(path.toString(), lockName);

		this.filePath = joinPath(path.toString(), configName);
		this.folder = folder;
		// Loading in the constructor means a subclass sees stored values as soon as it is built; a
		// missing file just leaves the store empty.
		load();
	}

	/** Save the settings to the config file. */
	private void save() {
		// Rewrites the whole file each time; a failed write is logged and the in-memory value
		// still stands.
		try (FileOutputStream fileOutputStream = new FileOutputStream(this.filePath)) {
			this.store.store(fileOutputStream, null);
		} catch (final IOException ex) {
			LOGGER.warn(() -> "Failed to save config file " + this.filePath + " " + ex, ex);
		}
	}

	public final AppDirs getFolder() {
		return this.folder;
	}

	/**
	 * Get the boolean value from the config.
	 * @param key The key
	 * @param defaultValue Ignored; {@code false} is returned if the value is not found
	 * @return The config value
	 */
	@Override
	public final boolean getBoolean(final String key, final boolean defaultValue) {
		// Missing keys give false whatever the caller passes, and any text other than "true" (case
		// ignored) also reads as false.
		boolean value = false;
		if (this.store.containsKey(key)) {
			value = Boolean.parseBoolean(this.store.getProperty(key));
		}
		return value;
	}

	/**
	 * Set the value in the config.
	 * @param key The key
	 * @param value The value
	 */
	@Override
	public final void setBoolean(final String key, final boolean value) {
		this.store.setProperty(key, Boolean.toString(value));
		autoSave();
	}

	/**
	 * Get the string value from the config.
	 * @param key The key
	 * @param defaultValue The default value to use if the value is not found
	 * @return The config value
	 */
	@Override
	public final String getString(final String key, final String defaultValue) {
		// Unlike the other getters, this one does honour the caller's default.
		String value = defaultValue;
		if (this.store.containsKey(key)) {
			value = this.store.getProperty(key);
		}
		return value;
	}

	/**
	 * Set the value in the config.
	 * @param key The key
	 * @param value The value
	 */
	@Override
	public final void setString(final String key, final String value) {
		// A null value is refused and logged rather than stored, so the old value is kept.
		if (value != null) {
			this.store.setProperty(key, value);
			autoSave();
		} else {
			LOGGER.error("null string passed in for key: {}", key);
		}
	}

	/**
	 * Get the integer value from the config.
	 * @param key The key
	 * @param defaultValue Ignored; 3128 is used if the value is not found or invalid
	 * @return The config value
	 */
	@Override
	public final int getInt(final String key, final int defaultValue) {
		// The caller's default is ignored: a missing or unparsable value always yields 3128.
		int value = 3128;
		if (this.store.containsKey(key)) {
			try {
				// Trimmed so that stray whitespace such as " 8080 " in the file still parses.
				value = Integer.parseInt(this.store.getProperty(key).trim());
			} catch (final NumberFormatException ex) {
				LOGGER.warn("Invalid value for '{}'. Defaulting to {}. {}", key, 3128, ex);
			}
		}
		return value;
	}

	/**
	 * Set the value in the config.
	 * @param key The key
	 * @param value The value
	 */
	@Override
	public final void setInt(final String key, final int value) {
		this.store.setProperty(key, Integer.toString(value));
		autoSave();
	}

	/**
	 * Get the double value from the config.
	 * @param key The key
	 * @param defaultValue Ignored; 0 is used if the value is not found or invalid
	 * @return The config value
	 */
	public final double getDouble(final String key, final double defaultValue) {
		// Missing or unparsable values always yield 0, not the caller's default.
		double value = 0;
		if (this.store.containsKey(key)) {
			try {
				value = Double.parseDouble(this.store.getProperty(key));
			} catch (final NumberFormatException ex) {
				LOGGER.warn("Invalid value for '{}'. Defaulting to {}. {}", key, 0.0, ex);
			}
		}
		return value;
	}

	/** Concatenate {@code directory} and {@code fileName} to create a file path. */
	private static String joinPath(final String directory, final String fileName) {
		return directory + File.separator + fileName;
	}

	/** Load the config file. */
	private void load() {
		// Read problems of any kind are logged and swallowed, so a bad file never stops
		// construction.
		try (FileInputStream fileInputStream = new FileInputStream(this.filePath)) {
			this.store.load(fileInputStream);
		} catch (final FileNotFoundException ex) {
			LOGGER.info("Persistent config file does not exist, {}", this.filePath);
		} catch (final IOException ex) {
			LOGGER.warn(() ->  "IO Exception when loading persistent config, file "
				+ this.filePath + " " + ex.toString(), ex);
		} catch (final Exception ex) {
			LOGGER.warn(() -> "Exception while loading persistent config file " + this.filePath + " " + ex, ex);
		}
	}

	/**
	 * Shared by every setter, so a save happens once per changed key.
	 */
	private void autoSave() {
		if (autoSaveEnabled) {
			save();
		}
	}
}
