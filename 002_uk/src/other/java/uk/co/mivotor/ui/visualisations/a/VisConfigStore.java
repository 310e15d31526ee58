package uk.co.mivotor.ui.visualisations.a;

import com.google.gson.Gson;
import com.google.gson.JsonParseException;

import java.io.IOException;
import java.nio.file.Path;

import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;

import uk.co.mivotor.utils.y.id499292051;

/**
 * Simple static class to store visualisation configurations on disk
 */
public final class VisConfigStore {
  private static final Logger LOGGER = LogManager.getLogger(VisConfigStore.class);
  
  private VisConfigStore() {}

  /**
   * A new Gson is built per call; only fields are serialised, so the transient state of a config
   * is whatever its fields hold.
   */
  public static <T extends VisConfig> String toJson(final T vis_config) {
    final var gson = new Gson();
    final var json = gson.toJson(vis_config);
    return json;
  }

  /**
   * Read a configuration for the provided vis configuration from disk
   * 
   * @param project_path the path for the project on disk
   * @param example_vis_config the vis config to read. Only its class and config key are used
   * @return the requested vis config, or null if it could not be read or does not exist
   */
  @SuppressWarnings("unchecked")
  public static <T extends VisConfig> T read(final Path project_path, final T example_vis_config) {
    T result = null;
    // The example instance supplies only the key and runtime class; its field values are never
    // read.
    final var config_path = configPath(project_path, example_vis_config.getConfigKey());
    final var file = config_path.toFile();
    if (file.exists()) {
      try {
        final var json = id499292051.id247932021(config_path.toFile());
        final var gson = new Gson();
        // Deserialises into the example's runtime class, so subclass fields load too; the
        // unchecked cast holds because that class is a T.
        result = (T) gson.fromJson(json, example_vis_config.getClass());
      }
      catch (final IOException | JsonParseException e) {
        // Read failures are logged and yield null, so callers must handle null and fall back to
        // defaults.
        LOGGER.error(() -> "Failed to read vis config. " + e, e);
      }
    }
    return result;
  }

  public static <T extends VisConfig> void write(final Path project_path, final T vis_config) {
    final var json = toJson(vis_config);
    try {
      final var config_path = configPath(project_path, vis_config.getConfigKey());
      // Write failures are only logged; the caller is not told that the settings were not saved.
      id499292051.id142006137(config_path.toFile(), json);
    }
    catch (final IOException e) {
      LOGGER.error(() -> "Failed to write vis config. " + e, e);
    }
  }

  private static Path configPath(final Path project_path, final String config_key) {
    // The config key is joined with a forward slash under the project path, so each key maps to
    // one file in vis_config.
    return project_path.resolve("vis_config/" + config_key);
  }
}
