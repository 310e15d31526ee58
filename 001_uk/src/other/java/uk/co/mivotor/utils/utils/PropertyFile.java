/*
 * Base class for a properties file at directory/filename. Subclasses must call load themselves,
 * since the constructor does not. load reads the file into memory, or saves an empty set and marks
 * the file as created when it is missing. Typed getters parse the stored strings and return empty
 * for absent or unparseable values. Each setter changes only memory and notifies the listener; the
 * disk is written only by save, which writes a temp file and then moves it over the target.
 */
package uk.co.mivotor.utils.utils;

import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.Optional;
import java.util.OptionalDouble;
import java.util.OptionalInt;
import java.util.OptionalLong;
import java.util.Properties;

import org.apache.commons.io.FileUtils;
import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;

import uk.co.mivotor.utils.files.FileUtils2;

public abstract class PropertyFile  {

    private static final Logger logger = LogManager.getLogger(PropertyFile.class);
    private Properties properties = new Properties();
    private final String filePath;
    private final PropertyFileListener listener;
    /**
     * True only when load found no file and created one.
     */
    private boolean created = false;


    protected PropertyFile(String directory,  String filename, PropertyFileListener listener) {
        this.filePath = directory + File.separator + filename;
        this.listener = listener;
    }

    /**
     * Properties.load merges into the existing map, so a second load adds or overwrites keys
     * without clearing old ones.
     */
    protected final void load() {
        try (final FileInputStream input = new FileInputStream(filePath)) {
            properties.load(input);
        } catch (FileNotFoundException e) {
            logger.info("File: {} does not exist creating one", filePath);
            created = true;
            // Saving the empty set at once makes the file exist on disk for the next load.
            save();
        } catch (IOException |IllegalArgumentException e) {
            // Other I/O errors and malformed escapes (IllegalArgumentException) are logged; any
            // keys already read stay in memory.
            logger.warn("Exception when loading file: {} {}", filePath, e, e);
        }
    }

    public final boolean isCreated() {
        return this.created;
    }


    public final void setString(String key, String value) {
        // Rejected before any change, so the listener is not called; Properties cannot hold null
        // values.
        if (value == null) {
            throw new IllegalArgumentException("Value cannot be null, key = " + key);
        }
        properties.setProperty(key, value);
        listener.onChanged(this);
    }

    public final Optional<String> getString(String key) {
        return Optional.ofNullable(properties.getProperty(key));
    }

    /**
     * Any present value other than a case-insensitive "true" gives false, so "yes" gives
     * Optional.of(false); an absent key gives empty.
     */
    public final Optional<Boolean> getBoolean(String key) {
        Optional<Boolean> value = Optional.empty();
        if (properties.containsKey(key)) {
            value = Optional.of(Boolean.parseBoolean(properties.getProperty(key)));
        }
        return  value;
    }

    public final void setBoolean(String key, boolean value) {
        properties.setProperty(key, Boolean.toString(value));
        this.listener.onChanged(this);
    }

    public final OptionalLong getLong(String key) {
        OptionalLong value = OptionalLong.empty();
        if (properties.containsKey(key)) {
            try {
                // An unparseable value such as "12abc" is logged and gives empty, the same as an
                // absent key.
                final long s = Long.parseLong(properties.getProperty(key));
                value = OptionalLong.of(s);
            } catch (NumberFormatException e) {
                logger.warn("failed to read long for key {}", key);
            }
        }
        return value;
    }

    public final void setLong(String key, long value) {
        properties.setProperty(key, Long.toString(value));
        this.listener.onChanged(this);
    }

    public final OptionalInt getInt(String key) {
        OptionalInt value = OptionalInt.empty();
        if (properties.containsKey(key)) {
            try {
                final int s = Integer.parseInt(properties.getProperty(key));
                value = OptionalInt.of(s);
            } catch (NumberFormatException e) {
                logger.warn("failed to read int for key {}", key);
            }
        }
        return value;
    }

    public final void setInt(String key, int value) {
        properties.setProperty(key, Integer.toString(value));
        this.listener.onChanged(this);
    }

    public final OptionalDouble getDouble(String key) {
        OptionalDouble value = OptionalDouble.empty();
        if (properties.containsKey(key)) {
            try {
                // Accepts any form Double.parseDouble takes; for example "1e3" gives 1000.0.
                final double s = Double.parseDouble(properties.getProperty(key));
                value = OptionalDouble.of(s);
            } catch (NumberFormatException e) {
                logger.warn("failed to read long for key {}", key);
            }
        }
        return value;
    }

    public final void setDouble(String key, double value) {
        properties.setProperty(key, Double.toString(value));
        this.listener.onChanged(this);
    }

    /**
     * Writes to a tmp file and moves it into place once saved
     */
    public final void save() {
        final File file = new File(filePath);
        // The temp file sits next to the target and gets a nanoTime suffix, so two saves use
        // different temp names.
        final File tmpFile = new File(file.getParentFile(), file.getName() + ".tmp"+System.nanoTime());
        try {
            // ensure location exists
            FileUtils.forceMkdirParent(file);

            try (final BufferedOutputStream output = new BufferedOutputStream(new FileOutputStream(tmpFile))) {
                properties.store(output, null);
            }

            // The target is replaced only after the temp stream is closed, so a failure while
            // writing leaves the existing file untouched.
            FileUtils2.moveFile(tmpFile, file);

        } catch (IOException|IllegalArgumentException e) {
            // On failure the temp file is removed; the in-memory properties are kept and no
            // exception reaches the caller.
            logger.warn("Failed to save file {} {}", filePath, e, e);
            FileUtils.deleteQuietly(tmpFile);
        }
    }
}
