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

/**
 * A wrapper class for {@link java.util.Properties} backed by a file. Contains a listener that is informed whenever a
 * value is set. Subclasses call {@link #load()} themselves.
 */
public abstract class AbstractProperties {

    private static final Logger logger = LogManager.getLogger(AbstractProperties.class);

    private final id234677204 listener;
    private Properties properties = new Properties();
    private final String filePath;
    /** True if the file didn't exist and was just created. */
    private boolean created = false;

    /**
     * @param directory to store the properties file, without seperator at the end
     * @param name of the file to create - must be a simple name not a path
     * @param listener that will be informed when a value is set
     */
    protected AbstractProperties(String directory, String name, id234677204 listener) {
        filePath = directory + File.separator + name;
        this.listener = listener;
    }

    /**
     * A missing file is created empty by saving at once; other read errors are only logged and
     * leave the properties empty or partly loaded.
     */
    protected final void load() {
        try (FileInputStream fis = new FileInputStream(filePath)) {
            properties.load(fis);
        } catch (final FileNotFoundException e) {
            logger.info("File: {} does not exist creating one", filePath);
            // Set before save so created reports true even if the save itself fails.
            created = true;
            save();
        } catch (IOException | IllegalArgumentException e) {
            logger.warn("Exception when loading file: " + filePath + " " + e, e);
        }
    }

    /**
     * Invokes {@link Properties#setProperty(String, String)}.
     *
     * @param key cannot be null
     * @param value cannot be null
     * @throws IllegalArgumentException if either argument is null
     *
     * @see Properties#setProperty(String, String)
     * @see #getString(String)
     */
    public final void setString(String key, String value) {
        if (key == null) {
            throw new IllegalArgumentException("Key cannot be null");
        }

        if (value == null) {
            throw new IllegalArgumentException("Value cannot be null, key = " + key);
        }

        // Null checks come first so a rejected call neither changes the properties nor notifies
        // the listener.
        properties.setProperty(key, value);

        // Every setter notifies the listener after each single change; none of them writes to
        // disk, so save must be called separately.
        listener.id1986286646(this);
    }

    /**
     * Invokes {@link Properties#getProperty(String)}.
     *
     * @param key cannot be null
     * @return value or empty if {@link Properties} returns null
     * @see #setString(String, String)
     */
    public final Optional<String> getString(String key) {
        return Optional.ofNullable(properties.getProperty(key));
    }

    public final void clear() {
        // Replaces the map rather than emptying it, then truncates the file to zero bytes instead
        // of storing an empty properties file.
        properties = new Properties();
        try (final PrintWriter writer = new PrintWriter(new File(filePath))) {
            writer.print("");
        } catch (FileNotFoundException e) {
            logger.error("Failed to delete AbstractProperties file " + filePath, e);
        }
    }

    public final Optional<Boolean> getBoolean(String key) {
        Optional<Boolean> value = Optional.empty();
        if (properties.containsKey(key)) {
            // Any text other than "true" (case-insensitive) reads as false, not as empty.
            value = Optional.of(Boolean.parseBoolean(properties.getProperty(key)));
        }
        return value;
    }

    public final void setBoolean(String key, boolean value) {
        properties.setProperty(key, Boolean.toString(value));

        listener.id1986286646(this);
    }

    public final OptionalLong getLong(String key) {
        OptionalLong value = OptionalLong.empty();
        if (properties.containsKey(key)) {
            try {
                // A stored value that fails to parse is logged and returned as empty, the same as
                // a missing key.
                value = OptionalLong.of(Long.parseLong(properties.getProperty(key)));
            } catch (NumberFormatException e) {
                logger.warn("failed to read long for key {}", key);
            }
        }
        return value;
    }

    public final void setLong(String key, long value) {
        properties.setProperty(key, Long.toString(value));

        listener.id1986286646(this);
    }

    public final OptionalInt getInt(String key) {
        OptionalInt value = OptionalInt.empty();
        if (properties.containsKey(key)) {
            try {
                value = OptionalInt.of(Integer.parseInt(properties.getProperty(key)));
            } catch (NumberFormatException e) {
                logger.warn("failed to read int for key {}", key);
            }
        }
        return value;
    }

    public final void setInt(String key, int value) {
        properties.setProperty(key, Integer.toString(value));

        listener.id1986286646(this);
    }

    public final OptionalDouble getDouble(String key) {
        OptionalDouble value = OptionalDouble.empty();
        if (properties.containsKey(key)) {
            try {
                value = OptionalDouble.of(Double.parseDouble(properties.getProperty(key)));
            } catch (NumberFormatException e) {
                logger.warn("failed to read double for key {}", key);
            }
        }
        return value;
    }

    public final void setDouble(String key, double value) {
        properties.setProperty(key, Double.toString(value));

        listener.id1986286646(this);
    }

    /**
     * Saves the properties to disk.
     */
    public final void save() {
        // openOutputStream creates missing parent directories; failures are logged, never thrown
        // to the caller.
        try (BufferedOutputStream out = new BufferedOutputStream(FileUtils.openOutputStream(new File(filePath)))) {
            properties.store(out, null);
        } catch (final IOException | IllegalArgumentException e) {
            logger.warn("Failed to save file " + filePath + " " + e, e);
        }
    }
}
