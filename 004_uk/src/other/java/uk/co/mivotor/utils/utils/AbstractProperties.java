package uk.co.mivotor.utils.utils;

import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.PrintWriter;
import java.util.Optional;
import java.util.OptionalDouble;
import java.util.OptionalInt;
import java.util.OptionalLong;
import java.util.Properties;

import org.apache.commons.io.FileUtils;
import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;

import uk.co.mivotor.utils.io.SFFileUtils;

/**
 * Properties backed by a single file in the given directory; with AUTO_SAVE every set or remove
 * rewrites the whole file.
 */
public abstract class AbstractProperties {

	private static final Logger logger = LogManager.getLogger(AbstractProperties.class.getName());

	public enum PropertySetBehaviour implements SaveAction {
		AUTO_SAVE {
			@Override
			public final void applyTo(AbstractProperties abstractProperties) {
				abstractProperties.saveToFile();
			}
		},
		NO_SAVE {
			@Override
			public final void applyTo(AbstractProperties abstractProperties) {
				//Do nothing
			}
		}
	}

	/**
	 * Not final because clear() replaces it with a new empty instance.
	 */
	private Properties properties = new Properties();

	private final String filePath;
	private final PropertySetBehaviour saveBehaviour;
	private boolean firstRun = false;

	/**
	 * Creates a new AbstractProperties instance.
	 *
	 * @param directoryPath - the directory holding the properties file
	 * @param propertiesFileName - the name of the properties file
	 * @param saveBehaviour - whether setting a property saves the file
	 */
	protected AbstractProperties(String directoryPath, String propertiesFileName, final PropertySetBehaviour saveBehaviour) {
		this.filePath = directoryPath + File.separator + propertiesFileName;
		this.saveBehaviour = saveBehaviour;
		// The directory is allowed at construction; the file itself is allowed only after a
		// successful save.
		SFFileUtils.addToAllowList(directoryPath);
	}

	/**
	 * Must be called before any value is read. A missing file counts as a first run: defaults are
	 * set and written out. Any other load failure leaves the set empty, marks no first run and
	 * writes no file.
	 */
	protected void init() {
		try (FileInputStream fileInputStream = new FileInputStream(filePath)) {
			properties.load(fileInputStream);
		} catch (FileNotFoundException e) {
			logger.info("File: {} does not exist creating one", filePath);
			firstRun = true;
			initialiseDefaults();
			saveToFile();
		} catch (IOException | IllegalArgumentException e) {
			logger.warn("Exception when loading file: " + filePath + " " + e, e);
		}
	}
	
	public boolean isFirstRun() {
		return firstRun;
	}

	protected abstract void initialiseDefaults();

	/**
	 * Sets a String property and stores in the properties file.
	 *
	 * @param propertyKey   - the name of the property
	 * @param propertyValue - the value of the property
	 */
	public void setStringProperty(String propertyKey, String propertyValue) {
		properties.setProperty(propertyKey, propertyValue);
		saveBehaviour.applyTo(this);
	}

	/**
	 * Gets a String property.
	 *
	 * @param propertyKey - the name of the property to retrieve the value for
	 * @return an Optional containing the String value of the property - empty if not found
	 */
	public Optional<String> getStringProperty(String propertyKey) {
		return Optional.ofNullable(properties.getProperty(propertyKey));
	}

	protected void removeProperty(String key) {
		properties.remove(key);
		saveBehaviour.applyTo(this);
	}

	/**
	 * Empties the file in place rather than deleting it, and writes it no matter what the save
	 * behaviour is.
	 */
	public void clear() {
		properties = new Properties();
		try (PrintWriter propertyWriter = new PrintWriter(new File(filePath))) {
			propertyWriter.print("");
		} catch (FileNotFoundException e) {
			logger.error("Failed to delete AbstractProperties file " + filePath, e);
		}
	}

	/**
	 * Gets a boolean property.
	 *
	 * @param propertyKey - the name of the property to retrieve the value for
	 * @return an Optional containing the boolean value of the property - empty if not found
	 */
	public Optional<Boolean> getBooleanProperty(String propertyKey) {
		Optional<Boolean> value = Optional.empty();

		if (properties.containsKey(propertyKey)) {
			// Any stored text other than "true", ignoring case, reads back as false, not as empty.
			value = Optional.of(Boolean.parseBoolean(properties.getProperty(propertyKey)));
		}

		return value;
	}

	/**
	 * Stores a boolean property in the properties file.
	 *
	 * @param propertyKey   - the name of the property to store
	 * @param propertyValue - the boolean value of the property
	 */
	public void setBooleanProperty(String propertyKey, boolean propertyValue) {
		properties.setProperty(propertyKey, Boolean.toString(propertyValue));
		saveBehaviour.applyTo(this);
	}

	/**
	 * Gets a long property
	 *
	 * @param propertyKey - the name of the property to retrieve
	 * @return an OptionalLong containing the long value of the property - empty if not found
	 */
	public OptionalLong getLongProperty(String propertyKey) {
		OptionalLong optValue = OptionalLong.empty();

		if (properties.containsKey(propertyKey)) {
			// A stored value that does not parse gives an empty result, the same as a missing key.
			try {
				optValue = OptionalLong.of(Long.parseLong(properties.getProperty(propertyKey)));
			} catch (NumberFormatException ife) {
				logger.warn("failed to read long for key {}", propertyKey);
			}
		}

		return optValue;
	}

	/**
	 * Stores a long property in the properties file.
	 *
	 * @param propertyKey   - the name of the property to store
	 * @param propertyValue - the long value of the property
	 */
	public void setLongProperty(String propertyKey, long propertyValue) {
		properties.setProperty(propertyKey, Long.toString(propertyValue));
		saveBehaviour.applyTo(this);
	}

	/**
	 * Gets a int property.
	 *
	 * @param propertyKey - the name of the property to retrieve
	 * @return an OptionalInt containing the int value of the property - empty if not found
	 */
	public OptionalInt getIntProperty(String propertyKey) {
		OptionalInt optValue = OptionalInt.empty();

		if (properties.containsKey(propertyKey)) {
			try {
				optValue = OptionalInt.of(Integer.parseInt(properties.getProperty(propertyKey)));
			} catch (NumberFormatException ife) {
				logger.warn("failed to read int for key {}", propertyKey);
			}
		}

		return optValue;
	}

	/**
	 * Stores a int property in the properties file.
	 *
	 * @param propertyKey   - the name of the property to store
	 * @param propertyValue - the int value of the property
	 */
	public void setIntProperty(String propertyKey, int propertyValue) {
		properties.setProperty(propertyKey, Integer.toString(propertyValue));
		saveBehaviour.applyTo(this);
	}

	/**
	 * Gets a double property
	 *
	 * @param propertyKey - the name of the property to retrieve
	 * @return an OptionalDouble containing the double value of the property - empty if not found
	 */
	public OptionalDouble getDoubleProperty(String propertyKey) {
		OptionalDouble optValue = OptionalDouble.empty();

		if (properties.containsKey(propertyKey)) {
			try {
				optValue = OptionalDouble.of(Double.parseDouble(properties.getProperty(propertyKey)));
			} catch (NumberFormatException ife) {
				logger.warn("failed to read long for key {}", propertyKey);
			}
		}

		return optValue;
	}

	/**
	 * Stores a double property in the properties file.
	 *
	 * @param propertyKey   - the name of the property to store
	 * @param propertyValue - the double value of the property
	 */
	public void setDoubleProperty(String propertyKey, double propertyValue) {
		properties.setProperty(propertyKey, Double.toString(propertyValue));
		saveBehaviour.applyTo(this);
	}

	public void saveToFile() {
		// openOutputStream creates missing parent directories; an I/O failure is only logged, so
		// the caller is never told.
		try (BufferedOutputStream propertyOutputStream = new BufferedOutputStream(FileUtils.openOutputStream(new File(filePath)))) {
			properties.store(propertyOutputStream, null);
			SFFileUtils.addToAllowList(filePath);
		} catch (IOException e) {
			logger.warn("Failed to save file " + filePath + " " + e, e);
		}
	}

	private interface SaveAction {
		void applyTo(final AbstractProperties abstractProperties);
	}
}
