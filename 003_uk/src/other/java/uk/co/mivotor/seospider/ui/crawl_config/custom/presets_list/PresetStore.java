package uk.co.mivotor.seospider.ui.crawl_config.custom.presets_list;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.reflect.TypeToken;

import java.io.File;
import java.io.IOException;
import java.lang.reflect.Type;
import java.nio.file.Path;
import java.util.Collection;
import java.util.Collections;
import java.util.List;
import java.util.Objects;
import java.util.UUID;

import lombok.SneakyThrows;

import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;

import uk.co.mivotor.utils.file.DirectoryCreator;
import uk.co.mivotor.utils.files.FileUtils2;

/**
 * Stores each preset as one pretty-printed JSON file under a fixed directory, and reads and writes
 * whole preset lists for import and export.
 */
public class PresetStore<T extends AbstractPreset<T>> {

  private static final Logger logger = LogManager.getLogger(PresetStore.class);

  private final Path directory;
  private final Class<T> presetClass;
  private Gson gson;
  private final JsonUpgrader upgrader;

  public PresetStore(final Path configDirectoryPath,
                     final String presetsDir,
                     final Class<T> presetClass,
                     final JsonUpgrader upgrader) {

    final Path promptsPath = configDirectoryPath.resolve(presetsDir);

    // The directory is created up front so that later listing and writing into it have a place to
    // go.
    DirectoryCreator.create(promptsPath);

    directory = promptsPath;
    this.presetClass = presetClass;
    gson = new GsonBuilder().setPrettyPrinting().create();

    this.upgrader = upgrader;
  }

  public PresetStore(final Path configDirectoryPath,
                     final String presetsDir,
                     final Class<T> presetClass) {

    // With no upgrader given, the JSON passes through unchanged.
    this(configDirectoryPath, presetsDir, presetClass, (g, json) -> json);
  }

  /**
   * Replacing the Gson affects every later read and write, so subclasses should call this in their
   * constructor before any load.
   */
  public final void setGson(Gson gson) {
    this.gson = gson;
  }

  public final void saveAll(File file, List<T> presets) {
    Type listType = TypeToken.getParameterized(List.class, presetClass).getType();
    // Each preset is swapped for its getSelf view before serialising, so only that object's fields
    // reach the file.
    List<T> selves = presets.stream()
            .map(AbstractPreset::copy)
            .toList();
    FileUtils2.write(file, gson.toJson(selves, listType));
  }

  public final List<T> loadFile(File file) {
    List<T> presets = Collections.emptyList();
    String json = FileUtils2.read(file);

    // An upgrader failure surfaces here as an IOException, thrown without being declared; a null
    // result leaves the list empty.
    json = upgradeJson(json);
    if (json != null) {
      Type listType = TypeToken.getParameterized(List.class, presetClass).getType();
      List<T> loaded = gson.fromJson(json, listType);
      if (loaded != null) {
        // Each loaded preset is notified once after parsing, the same as in parsePreset.
        loaded.forEach(AbstractPreset::onPresetUpdated);
        presets = loaded;
      }
    }
    return presets;
  }

  /**
   * Overwrites the file path already held by the preset, so the preset must have been loaded or
   * saved earlier.
   */
  public final void save(T preset) {
    Path filePath = preset.getFilePath();
    writePreset(filePath, preset);
  }

  public final void saveNew(T preset) {
    // A random UUID file name keeps new presets from overwriting one another, even when their
    // names are equal.
    Path filePath = directory.resolve(UUID.randomUUID() + ".json");
    writePreset(filePath, preset);
  }

  public List<T> loadAll() {

    final String[] extensions = {"json"};
    final File directoryFile = directory.toFile();
    final Collection<File> presetFiles = FileUtils2.listFiles(directoryFile, extensions, false);

    return presetFiles
            .stream()
            .map(this::loadPreset)
            .map(presetClass::cast)
            .filter(Objects::nonNull)
            .sorted((a, b) -> a.getName().compareTo(b.getName()))
            .toList();
  }

  /**
   * Returns null on any parse failure or empty input and logs the whole JSON text, so callers must
   * filter out nulls.
   */
  public T parsePreset(String json) {
    T preset = null;
    try {
      preset = gson.fromJson(json, presetClass);
      if (preset != null) {
        preset.onPresetUpdated();
      }
    } catch (Exception e) {
      logger.error(() -> "Failed to load preset from json: " + json + ". " + e, e);
    }
    return preset;
  }

  private T loadPreset(final File file) {

    T preset = null;

    try {
      preset = parsePreset(FileUtils2.read(file));
      if (preset != null) {
        // Records where the preset came from so that a later save writes back to the same file.
        preset.setFilePath(file.toPath());
      }
    } catch (Exception e) {
      logger.error(() -> "Failed to load preset to " + file + ". " + e, e);
    }

    return preset;
  }

  private void writePreset(Path filePath, T preset) {
    // The path is set before writing, so a saveNew preset can be saved again in place.
    preset.setFilePath(filePath);

    T self = preset.getSelf();
    String json = gson.toJson(self, presetClass);

    FileUtils2.write(filePath.toFile(), json);
  }

  /**
   * Wraps any upgrader exception as an IOException that keeps only the message text.
   */
  @SneakyThrows
  private String upgradeJson(String json) {
    try {
      return upgrader.upgradeJson(gson, json);
    } catch (Exception e) {
      throw new IOException(e.getMessage());
    }
  }
}
