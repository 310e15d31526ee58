package uk.co.mivotor.utils.settings;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.nio.file.Path;
import java.util.Optional;

import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;

import uk.co.mivotor.utils.settings2.ConfigStore;
import uk.co.mivotor.utils.utils.AppDirs;
import uk.co.mivotor.utils.utils.PropertiesFile;

/**
 * General configuration settings management that saves to a file in a dir for the product version.
 */
public class SettingsStore implements ConfigStore {

    private static final Logger logger = LogManager.getLogger(SettingsStore.class);
    private static final String INVALID_VALUE_MESSAGE = "Invalid value for '{}'. Defaulting to {}. {}"; //{}s: property name, default value, exception message
    private PropertiesFile properties;
    private String filePath;
    private AppDirs location;
    /**
     * Because autoSave is on by default, every setter rewrites the whole file. To batch changes,
     * turn it off, set the values, then call save().
     */
    private boolean autoSave = true;

    /**
     * @param location place to put the config file
     * @param fileName the name of the properties config file
     * @param lockFile the file name for a lock file
     */
    protected SettingsStore(final AppDirs location, final String fileName, final String lockFile) {
        final Path prodDir = location.getProductDir();
        properties = new PropertiesFile(prodDir.toString(), lockFile);
        // The config file path is built only here. The lock file name goes to PropertiesFile.
        filePath = prodDir.toString() + File.separator + fileName;
        this.location = location;
        // load reads filePath, so it must run after filePath is set. A missing or unreadable file
        // only logs, and the getters then return their defaults.
        load();
    }

    /**
     * Set autosave. By default, it is on. Autosave means the config is written to file when any
     * set() method is called, rather than needing to invoke save().
     *
     * @param saveState true => set autosave on, false => set autosave off
     */
    public final void setAutoSave(boolean saveState) {
        autoSave = saveState;
    }

    /**
     * @return true when autosave is on
     */
    public final boolean isAutoSave() {
        return autoSave;
    }

    /**
     * saves the config to file.
     */
    public final void save() {
        // Opening the stream truncates the file before store writes. Errors are logged and not
        // rethrown, so a caller cannot tell that a save failed.
        try (FileOutputStream output = new FileOutputStream(filePath)) {
            properties.store(output, null);
        } catch (IOException ex) {
            logger.warn(() -> "Failed to save config file " + filePath + " " + ex, ex);
        }
    }

    /**
     * Reload the config
     */
    public final void reload() {
        load();
    }

    /**
     * @return the directory that the config file is stored in
     */
    public final Path getDirectory() {
        return location.getProductDir();
    }

    /**
     * @return where the config is stored
     */
    public final AppDirs getLocation() {
        return location;
    }

    /**
     * get a boolean property from the persistent config.
     *
     * @param property the name of property to get
     * @param defaultValue the default value if the property does not exist in the config
     * @return the value of the property or if it was not found, the default value
     */
    @Override
    public final boolean getBoolean(final String property, final boolean defaultValue) {
        boolean value = defaultValue;
        if (properties.containsKey(property)) {
            // parseBoolean is true only for "true" in any case. Any other stored text, even an
            // empty value, gives false rather than the default.
            value = Boolean.parseBoolean(properties.getProperty(property));
        }
        return value;
    }

    /**
     * Set a boolean property value
     *
     * @param property the name of the property to set
     * @param value the value to set it to
     */
    @Override
    public final void setBoolean(final String property, final boolean value) {
        properties.setProperty(property, Boolean.toString(value));
        saveIfAutoSave();
    }

    /**
     * Get a String property value
     *
     * @param property the name of the property to get
     * @param defaultValue the default value if it does not exist
     * @return the value of the property or the default if not found
     */
    @Override
    public final String getString(final String property, final String defaultValue) {
        String value = defaultValue;
        if (properties.containsKey(property)) {
            // The default is returned only when the key is absent. A stored empty string is
            // returned as it is.
            value = properties.getProperty(property);
        }
        return value;
    }

    /**
     * Set a String property value
     *
     * @param property the name of the property to set
     * @param value the value to set it to
     */
    @Override
    public final void setString(String property, String value) {
        // A null value is refused and logged. The old value stays and nothing is saved.
        if (value != null) {
            properties.setProperty(property, value);
            saveIfAutoSave();
        } else {
            logger.error("null string passed in for key: {}", property);
        }
    }

    /**
     * Get an Integer property value
     *
     * @param property the name of the property to get
     * @param defaultValue the default value if it does not exist
     * @return the value of the property or the default if not found or invalid
     */
    @Override
    public final int getInt(final String property, final int defaultValue) {
        int value = defaultValue;

        if (this.properties.containsKey(property)) {
            try {
                // trim lets " 42 " read as 42. getOptionalInt and getLong do not trim, so they
                // fall back on the same text.
                value = Integer.parseInt(this.properties.getProperty(property).trim());
            } catch (NumberFormatException ex) {
                // value still holds the default here, because parseInt threw before the
                // assignment.
                logger.warn(INVALID_VALUE_MESSAGE, property, value, ex);
            }
        }
        return value;
    }

    /**
     * Gets an Integer property. Logs a warning if the value stored under 'property'
     * is not an Integer
     *
     * @param property property key
     * @return the value if it is present and an Integer else an empty optional
     */
    public final Optional<Integer> getOptionalInt(final String property) {
        Optional<Integer> value = Optional.empty();
        if (this.properties.containsKey(property)) {
            try {
                // No trim here, unlike getInt, so " 42" gives an empty Optional.
                value = Optional.of(Integer.parseInt(this.properties.getProperty(property)));
            } catch (NumberFormatException ex) {
                logger.warn(INVALID_VALUE_MESSAGE, property, value, ex);
            }
        }

        return value;
    }

    /**
     * Set an Integer property value
     *
     * @param property the name of the property to set
     * @param value the value to set it to
     */
    @Override
    public final void setInt(String property, int value) {
        properties.setProperty(property, Integer.toString(value));
        saveIfAutoSave();
    }

    /**
     * Get a Long property value
     *
     * @param property the name of the property to get
     * @param defaultValue the default value if it does not exist
     * @return the value of the property or the default if not found
     */
    public final long getLong(final String property, final long defaultValue) {
        long value = defaultValue;
        if (properties.containsKey(property)) {
            try {
                // Text outside the long range, for example "9223372036854775808", throws and
                // leaves the default.
                value = Long.parseLong(properties.getProperty(property));
            } catch (NumberFormatException ex) {
                logger.warn(INVALID_VALUE_MESSAGE, property, value, ex);
            }
        }
        return value;
    }

    /**
     * Set a Long property value
     *
     * @param property the name of the property to set
     * @param value the value to set it to
     */
    public final void setLong(String property, long value) {
        properties.setProperty(property, Long.toString(value));
        saveIfAutoSave();
    }

    /**
     * Get a Double property value
     *
     * @param property the name of the property to get
     * @param defaultValue the default value if it does not exist
     * @return the value of the property or the default if not found
     */
    public final double getDouble(final String property, final double defaultValue) {
        double value = defaultValue;
        if (properties.containsKey(property)) {
            try {
                // parseDouble ignores surrounding whitespace and accepts "NaN" and "Infinity".
                value = Double.parseDouble(properties.getProperty(property));
            } catch (NumberFormatException ex) {
                logger.warn(INVALID_VALUE_MESSAGE, property, value, ex);
            }
        }
        return value;
    }

    /**
     * Set a Double property value
     *
     * @param property the name of the property to set
     * @param value the value to set it to
     */
    public final void setDouble(String property, double value) {
        // Double.toString output parses back to the same double.
        properties.setProperty(property, Double.toString(value));
        saveIfAutoSave();
    }

    private void load() {
        // Every exception is caught, so a bad file never stops construction.
        try (FileInputStream input = new FileInputStream(filePath)) {
            properties.load(input);
        } catch (FileNotFoundException e) {
            // A missing file is logged at info, not as a warning.
            logger.info("Persistent config file does not exist, {}", filePath);
        } catch (IOException e) {
            logger.warn(() -> "IO Exception when loading persistent config, file " + filePath + " " + e.toString(), e);
        } catch (Exception e) {
            logger.warn(() -> "Exception while loading persistent config file " + filePath + " " + e, e);
        }
    }

    /**
     * Every setter saves through here.
     */
    private void saveIfAutoSave() {
        if (autoSave) {
            save();
        }
    }
}
