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
 * Base for settings kept in one properties file. Subclasses supply the defaults, and the SaveMode
 * decides whether each change is written at once.
 */
public abstract class PropertiesSettings {

    private static final Logger LOGGER = LogManager.getLogger(PropertiesSettings.class);

    /**
     * Not final, because clear() swaps in a new instance.
     */
    private Properties properties = new Properties();

    private final String filePath;

    private final SaveMode saver;

    /**
     * True only after load() found no file. It is never reset.
     */
    private boolean newFile = false;

    protected PropertiesSettings(String path, String file, final SaveMode saver) {
        // The full path is built once; the file itself is not opened until load() or save().
        this.filePath = path + File.separator + file;
        this.saver = saver;
    }

    /**
     * Loads the file, creating it with defaults when it doesn't exist
     */
    protected final void load() {
        try (final FileInputStream fis = new FileInputStream(this.filePath)) {
            // Loading adds to the properties already in memory. Keys read from the file overwrite
            // them, and other keys stay.
            properties.load(fis);
        } catch (FileNotFoundException e) {
            LOGGER.info("File: {} does not exist creating one", filePath);

            // Only a missing file counts as new; an unreadable or malformed file logs a warning
            // and leaves the properties empty, with no defaults applied.
            newFile = true;
            // Defaults are set before the save. With AUTO_SAVE, each setter that setDefaults calls
            // also writes the file.
            setDefaults();
            // Defaults are written straight away, so the next start reads them from disk.
            save();

        } catch (IOException | IllegalArgumentException e) {
            LOGGER.warn("Exception when loading file: {} {}", filePath, e, e);
        }
    }

    public final boolean isNewFile() {
        return newFile;
    }

    protected abstract void setDefaults();

    public final void setString(String key, String value) {
        // Properties rejects nulls, so both are checked here to give a message that names the
        // offending key.
        if (key == null) {
            throw new IllegalArgumentException("Key cannot be null");
        } else if (value == null) {
            throw new IllegalArgumentException("Value cannot be null, key = " + key);
        }

        properties.setProperty(key, value);
        // Every change is passed to the saver; the setters below follow the same rule.
        saver.onChanged(this);
    }

    public final Optional<String> getString(String key) {
        return Optional.ofNullable(properties.getProperty(key));
    }

    /**
     * The saver is told even when the key was absent.
     */
    protected final void remove(String key) {
        properties.remove(key);
        saver.onChanged(this);
    }

    /**
     * Clears the properties and empties the file
     */
    public final void clear() {
        // The in-memory state is replaced, not cleared, and the file is truncated without
        // notifying the saver.
        properties = new Properties();
        // PrintWriter creates the file if it is missing. It throws FileNotFoundException only when
        // the file cannot be created or opened.
        try (PrintWriter pw = new PrintWriter(new File(filePath))) {
            pw.print("");
        } catch (FileNotFoundException e) {
            LOGGER.error("Failed to delete AbstractProperties file {}", filePath, e);
        }
    }

    public final Optional<Boolean> getBoolean(String key) {
        Optional<Boolean> value = Optional.empty();

        if (properties.containsKey(key)) {
            // parseBoolean never fails: any value other than a case-insensitive "true" reads as
            // false.
            value = Optional.of(Boolean.parseBoolean(properties.getProperty(key)));
        }

        return value;
    }

    public final void setBoolean(String key, boolean bool) {
        properties.setProperty(key, Boolean.toString(bool));
        saver.onChanged(this);
    }

    public final OptionalLong getLong(String key) {
        OptionalLong value = OptionalLong.empty();

        if (properties.containsKey(key)) {
            try {
                // A stored value that does not parse logs a warning and returns empty, the same as
                // a missing key.
                value = OptionalLong.of(Long.parseLong(properties.getProperty(key)));
            } catch (NumberFormatException e) {
                LOGGER.warn("failed to read long for key {}", key);
            }
        }

        return value;
    }

    public final void setLong(String key, long l) {
        properties.setProperty(key, Long.toString(l));
        saver.onChanged(this);
    }

    public final OptionalInt getInt(String key) {
        OptionalInt value = OptionalInt.empty();

        if (properties.containsKey(key)) {
            try {
                // A value outside the int range, such as "3000000000", fails to parse and gives
                // empty.
                value = OptionalInt.of(Integer.parseInt(properties.getProperty(key)));
            } catch (NumberFormatException e) {
                LOGGER.warn("failed to read int for key {}", key);
            }
        }

        return value;
    }

    public final void setInt(String key, int i) {
        properties.setProperty(key, Integer.toString(i));
        saver.onChanged(this);
    }

    public final OptionalDouble getDouble(String key) {
        OptionalDouble value = OptionalDouble.empty();

        if (properties.containsKey(key)) {
            try {
                // Double.parseDouble also accepts "NaN" and "Infinity" and ignores surrounding
                // whitespace.
                value = OptionalDouble.of(Double.parseDouble(properties.getProperty(key)));
            } catch (NumberFormatException e) {
                LOGGER.warn("failed to read long for key {}", key);
            }
        }

        return value;
    }

    public final void setDouble(String key, double d) {
        properties.setProperty(key, Double.toString(d));
        saver.onChanged(this);
    }

    public final void save() {
        try (final BufferedOutputStream outStream =
                new BufferedOutputStream(FileUtils.openOutputStream(new File((filePath))))) {
            properties.store(outStream, null);
        } catch (IOException | IllegalArgumentException e) {
            LOGGER.warn("Failed to save file {} {}", filePath, e, e);
        }
    }
}
