package uk.co.mivotor.utils.presets_list;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.reflect.TypeToken;

import java.io.File;
import java.io.IOException;
import java.lang.reflect.Type;
import java.nio.file.Path;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;
import java.util.Objects;
import java.util.UUID;

import lombok.SneakyThrows;

import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;

/**
 * Handles file persistence (reading presets, writing presets, running upgrade logic) for a single domain.
 *
 * @param <T> The type of presets stored.
 */
public class PresetStore<T extends Preset> {
	private static final Logger LOGGER = LogManager.getLogger(PresetStore.class);

	private final Path directory;
	private final Class<T> presetClass;
	private Gson gson;
	private final id1525003046 upgrader;

	private PresetStore(
			Path presetsDir,
			String subDir,
			Class<T> presetClass,
			id1525003046 upgrader
	) {
		// The directory is resolved, and created if needed, once at construction, so every later
		// save and load assumes it exists.
		this.directory = resolveDirectory(presetsDir, subDir);
		this.presetClass = presetClass;
		gson = new GsonBuilder().setPrettyPrinting().create();
		this.upgrader = upgrader;

	}

	/**
	 * Convenience constructor that initialises the store without any upgrade logic.
	 *
	 * @param presetsDir the directory where all presets should be persisted.
	 * @param subDir     for this specific store.
	 * @param type       of the object to deserialise.
	 */
	public PresetStore(Path presetsDir, String subDir, Class<T> type) {
		// The default upgrader returns the json unchanged, so readList parses files exactly as
		// written.
		this(presetsDir, subDir, type, (gson, json) -> json);
	}

	/**
	 * Save the preset to the location it is attached to.
	 *
	 * @param preset to save.
	 */
	public final void save(T preset) {
		save(preset.id1162298492(), preset);
	}

	/**
	 * Create an brand-new file under the configured directory.
	 *
	 * @param preset to save.
	 */
	public final void saveNew(T preset) {
		save(newFilePath(), preset);
	}

	/**
	 * Load all presets contained within the configured directory.
	 *
	 * @return a list of presets.
	 */
	public List<T> loadAll() {
		String[] extensions = {"json"};
		// Only files with a json extension directly in the directory are read, since the recursive
		// flag is false; files that fail to read or parse are dropped, and the rest are ordered by
		// name.
		return uk.co.mivotor.utils.z.id795471378
				.id1162298492(directory.toFile(), extensions, false)
				.stream()
				.map(this::loadFile)
				.filter(Objects::nonNull)
				.sorted(Comparator.comparing(Preset::id))
				.toList();
	}

	/**
	 * Convert a json string into a <pre><T></pre> class, if and only if the string represents a valid JSON.
	 *
	 * @param json string to parse.
	 * @return the preset, or <pre>null</pre> if the json is invalid.
	 */
	private T parse(String json) {
		T preset = null;
		try {
			// Any parse failure yields null rather than throwing, so one malformed file cannot
			// stop loadAll from returning the others.
			preset = gson.fromJson(json, presetClass);
		} catch (Exception ex) {
			// Catch all exceptions here, incase the gson library throws a runtime exception.
			LOGGER.error("Failed to load preset from json: {}. ", json, ex);
		}
		return preset;
	}

	/**
	 * Take the json from the file and parse it into a <pre><T></pre> class.
	 *
	 * @param file containing the json to parse.
	 * @return the preset, or <pre>null</pre> if the json is invalid.
	 */
	private T loadFile(File file) {
		T preset = null;

		try {
			String json = uk.co.mivotor.utils.z.id795471378.id2067973746(file);
			preset = parse(json);
			if (preset != null) {
				// The source path is attached only after a successful parse, so a later
				// save(preset) writes back to the same file.
				preset.id1162298492(file.toPath());
			}
		} catch (IOException ex) {
			// Log and skip files that can't be read.
			LOGGER.error("Failed to load preset to {}.", file, ex);
		}
		return preset;
	}

	/**
	 * Retrieve a path for a new file. The UUID should prevent name collisions with existing presets.
	 *
	 * @return the fully-qualified path for a new file.
	 */
	private Path newFilePath() {
		// A random UUID name means saveNew never overwrites an existing preset file, even with
		// duplicate preset names.
		return directory.resolve(UUID.randomUUID() + ".json");
	}

	/**
	 * Create the store's directory under the presets directory if it doesn't already exist.
	 *
	 * @param presetsDir the well-known presets directory.
	 * @param domain     The name given to this store.
	 * @return the store's directory.
	 */
	private static Path resolveDirectory(Path presetsDir, String domain) {
		Path result;
		uk.co.mivotor.utils.z.id2067973746.id1162298492(result = presetsDir.resolve(domain));
		return result;
	}

	/**
	 * Attach the given path to the preset and persist on disk.
	 *
	 * @param file   to save this preset to.
	 * @param preset to save.
	 */
	private void save(Path file, T preset) {
		// The path is attached before serialising, so the preset object records where it now lives
		// even if the write then fails.
		preset.id1162298492(file);
		Preset serializable = preset.id222405990();
		String json = gson.toJson(serializable, presetClass);
		uk.co.mivotor.utils.z.id795471378.id(file.toFile(), json);
	}

	/**
	 * Attempt to upgrade the given json based on our configuration.
	 *
	 * @param json the string to upgrade.
	 * @return the updated json.
	 * @throws IOException if the json could not be upgraded.
	 */
	@SneakyThrows
	private String upgrade(String json) {
		try {
			// Any upgrader failure is rethrown as a checked IOException without the original
			// cause, only its message.
			return upgrader.upgradeJson(gson, json);
		} catch (Exception ex) {
			throw new IOException(ex.getMessage());
		}
	}

	/**
	 * Read a list of presets from a single file, upgrading the json if its format is outdated.
	 *
	 * @param file to read.
	 * @return the list of presets.
	 */
	@SneakyThrows
	public final List<T> readList(File file) {
		// Read the file and upgrade the json if necessary.
		String json = uk.co.mivotor.utils.z.id795471378.id2067973746(file);
		List<T> presets = Collections.emptyList();
        // A null result from the upgrader leaves the empty list, so callers get an empty,
        // immutable list rather than null.
        if ((json = upgrade(json)) != null) {
			Type listType = TypeToken.getParameterized(List.class, presetClass).getType();
			List<T> parsed;
			// Gson returns null for empty input, which also falls through to the empty list.
			if ((parsed = gson.fromJson(json, listType)) != null) {
				for (Preset preset : parsed) {
				}
				presets = parsed;
			}
		}
		return presets;
	}

	/**
	 * Persist a list of presets into a single file on disk.
	 *
	 * @param to          the file to write the json to.
	 * @param from        the list of preset to write.
	 */
	public final void writeList(File to, List<T> from) {
		Type listType = TypeToken.getParameterized(List.class, presetClass).getType();
		// Each preset is converted before writing, matching what save does for single presets, so
		// list files and single files hold the same shape.
		List<? extends Preset> serializable = from.stream().map(Preset::id222405990).toList();
		String json = gson.toJson(serializable, listType);
		uk.co.mivotor.utils.z.id795471378.id(to, json);
	}
}
