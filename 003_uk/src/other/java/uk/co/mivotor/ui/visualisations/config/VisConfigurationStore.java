package uk.co.mivotor.ui.visualisations.config;

import com.google.gson.Gson;
import com.google.gson.JsonParseException;

import java.io.File;
import java.io.IOException;
import java.nio.file.Path;

import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;

import uk.co.mivotor.utils.file.FileUtils2;

/**
 * Stores visualisation configurations.
 */
public final class VisConfigurationStore {

    /**
     * Static helpers only; the private constructor prevents instances.
     */
    private static final Logger logger = LogManager.getLogger(VisConfigurationStore.class);


    private VisConfigurationStore() {

    }


    /**
     * Returns the specified {@link VisConfiguration} as a JSON string.
     *
     * @param config the configuration
     * @param <T> type of configuration
     * @return the configuration represented as a JSON string.
     */
    public static <T extends VisConfiguration> String toJson(T config) {

        Gson gson = new Gson();
        return gson.toJson(config);
    }


    /**
     * Attempts to load the specified visualisation configuration.
     *
     * @param path directory from which the configuration should be loaded
     * @param defaultConfig used to get the relevant name and class of the configuration to load
     * @return the loaded {@code VisConfiguration}, or {@code null} if no config was found or it could not be read
     */
    public static <T extends VisConfiguration> T load(Path path, T defaultConfig) {

        // Stays null when the file is missing or cannot be read, so callers must fall back to
        // defaultConfig.
        T ret = null;

        Path configFile = resolvePath(path, defaultConfig.getTypeName());

        File file = configFile.toFile();
        if (file.exists()) {

            try {

                String json = FileUtils2.readString(configFile.toFile());
                Gson gson = new Gson();
                // The runtime class of defaultConfig decides which subclass is built, so the cast
                // to T holds. Malformed JSON throws Gson's unchecked exception, which this catch
                // also handles.
                ret = (T) gson.fromJson(json, defaultConfig.getClass());

            } catch (IOException | JsonParseException e) {
                // A read failure is logged and produces null rather than failing the caller.
                logger.error(() -> "Failed to read vis config. " + e, e);
            }
        }

        return ret;
    }


    /**
     * Saves the specified visualisation configuration.
     *
     * @param path directory in which the configuration is to be stored
     * @param config the configuration to be stored
     */
    public static <T extends VisConfiguration> void save(Path path, T config) {

        String json = toJson(config);

        try {

            Path configFile = resolvePath(path, config.getTypeName());
            // A write failure is only logged, so the caller cannot tell whether the save
            // succeeded.
            FileUtils2.writeString(configFile.toFile(), json);

        } catch (IOException e) {
            logger.error(() -> "Failed to write vis config. " + e, e);
        }
    }


    private static Path resolvePath(Path path, String typeName) {

        // For example, a base of /data gives /data/vis_config/TreeDirectoryVisConfiguration.
        return path.resolve("vis_config/" + typeName);
    }
}
