/*
 * Keeps string key/value settings backed by a properties file at directory plus file name, with
 * typed getters and setters layered on top. A subclass constructs it and then calls init, which
 * loads the file or, when the file is missing, fills in defaults and writes them out. Each setter
 * and removeProperty then passes this object to the chosen PropertySetBehaviour, which either
 * saves the whole file at once or leaves saving to an explicit saveToFile call.
 */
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

public abstract class AbstractProperties {
    private static final Logger logger = LogManager.getLogger(AbstractProperties.class.getName());
    /**
     * Not final because clear swaps in a fresh instance.
     */
    private Properties properties;
    private final String id;
    private final PropertySetBehaviour saveBehaviour;
    /**
     * Set only when init finds no file; a load error leaves it false.
     */
    private boolean firstRun = false;

    /**
     * No I/O happens here; init must be called separately, and since it invokes the abstract
     * initialiseDefaults, only once the subclass state that method needs is ready.
     */
    protected AbstractProperties(final String directory, final String fileName, final PropertySetBehaviour propertySetBehaviour) {
        this.properties = new Properties();
        this.id = directory + java.io.File.separator + fileName;
        this.saveBehaviour = propertySetBehaviour;
    }

    /**
     * Load this objects properties from the file now specified by the id field
     */
    protected void init() {
        try (FileInputStream inputStream = new FileInputStream(this.id)) {
            this.properties.load(inputStream);
        } catch (FileNotFoundException e) {
            // A missing file counts as first run; defaults are written immediately so the file
            // exists afterwards, even under NO_SAVE.
            logger.info("File: {} does not exist creating one", id);
            firstRun = true;
            // initialize properties since they do not exist
            initialiseDefaults();
            saveToFile();
        } catch (IOException | IllegalArgumentException e) {
            // A read or format error keeps whatever properties are already held and does not apply
            // defaults.
            logger.warn("Exception when loading file: " + this.id + " " + e, e);
        }
    }

    public boolean isFirstRun() {
        return firstRun;
    }

    /**
     * Assign all the default values to our properties fields
     */
    protected abstract void initialiseDefaults();

    public void setStringProperty(String key, String value) {
        this.properties.setProperty(key, value);
        this.saveBehaviour.afterChange(this);
    }

    public Optional<String> getStringProperty(String key) {
        return Optional.ofNullable(this.properties.getProperty(key));
    }

    protected void removeProperty(String key) {
        this.properties.remove(key);
        this.saveBehaviour.afterChange(this);
    }

    /**
     * Empties memory and truncates the file to zero length without consulting saveBehaviour; the
     * file itself is kept.
     */
    public void clear() {
        this.properties = new Properties();
        try (PrintWriter writer = new PrintWriter(new File(this.id))) {
            writer.print("");
        } catch (FileNotFoundException e) {
            logger.error("Failed to delete AbstractProperties file " + this.id, e);
        }
    }

    /**
     * Any stored text other than "true", ignoring case, reads as false; only an absent key gives
     * empty.
     */
    public Optional<Boolean> getBooleanProperty(String key) {
        Optional<Boolean> property = Optional.empty();
        if (this.properties.containsKey(key)) {
            property = Optional.of(Boolean.parseBoolean(this.properties.getProperty(key)));
        }
        return property;
    }

    public void setBooleanProperty(String key, boolean value) {
        this.properties.setProperty(key, Boolean.toString(value));
        this.saveBehaviour.afterChange(this);
    }

    /**
     * An unparsable value is logged and reported as empty, just like a missing key; for example
     * "12x" gives empty.
     */
    public OptionalLong getLongProperty(String key) {
        OptionalLong property = OptionalLong.empty();
        if (this.properties.containsKey(key)) {
            try {
                property = OptionalLong.of(Long.parseLong(this.properties.getProperty(key)));
            } catch (NumberFormatException e) {
                logger.warn("failed to read long for key {}", key);
            }
        }
        return property;
    }

    public void setLongProperty(String key, long value) {
        this.properties.setProperty(key, Long.toString(value));
        this.saveBehaviour.afterChange(this);
    }

    /**
     * Values outside the int range, such as "3000000000", fail to parse and come back empty.
     */
    public OptionalInt getIntProperty(String key) {
        OptionalInt property = OptionalInt.empty();
        if (this.properties.containsKey(key)) {
            try {
                property = OptionalInt.of(Integer.parseInt(this.properties.getProperty(key)));
            } catch (NumberFormatException e) {
                logger.warn("failed to read int for key {}", key);
            }
        }
        return property;
    }

    public void setIntProperty(String key, int value) {
        this.properties.setProperty(key, Integer.toString(value));
        this.saveBehaviour.afterChange(this);
    }

    public OptionalDouble getDoubleProperty(String key) {
        OptionalDouble property = OptionalDouble.empty();
        if (this.properties.containsKey(key)) {
            try {
                property = OptionalDouble.of(Double.parseDouble(this.properties.getProperty(key)));
            } catch (NumberFormatException e) {
                logger.warn("failed to read double for key {}", key);
            }
        }
        return property;
    }

    public void setDoubleProperty(String key, double value) {
        this.properties.setProperty(key, Double.toString(value));
        this.saveBehaviour.afterChange(this);
    }

    public void saveToFile() {
        // openOutputStream creates missing parent directories; with a null comment, store writes
        // no comment line but still adds its timestamp line.
        try (BufferedOutputStream fileOutputStream = new BufferedOutputStream(FileUtils.openOutputStream(new File(id)))) {
            this.properties.store(fileOutputStream, null);
        } catch (IOException e) {
            logger.warn("Failed to save file " + id + " " + e, e);
        }

    }

    /**
     * AUTO_SAVE rewrites the whole file after every single change, so n setter calls mean n
     * writes; NO_SAVE relies on callers invoking saveToFile.
     */
    public enum PropertySetBehaviour implements SaveAction {
        AUTO_SAVE {
            @Override
            public final void afterChange(final AbstractProperties properties) {
                properties.saveToFile();
            }
        },
        NO_SAVE {
            @Override
            public final void afterChange(final AbstractProperties properties) {
                // Do nothing
            }
        };

    }

    /**
     * Private, so the two enum constants are the only implementations of afterChange.
     */
    private interface SaveAction {

        void afterChange(AbstractProperties properties);

    }

}
