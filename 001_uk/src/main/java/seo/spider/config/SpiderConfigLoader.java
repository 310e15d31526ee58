package seo.spider.config;

import com.fasterxml.jackson.databind.JsonNode;

import java.io.ByteArrayInputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.ObjectInputFilter;
import java.io.ObjectInputStream;
import java.nio.file.Path;
import java.util.List;

import lombok.SneakyThrows;
import seo.spider.config.json.ConfigFormat;
import seo.spider.config.json.ConfigFormatDetector;
import seo.spider.config.json.ConfigJson;
import seo.spider.config.json.ConfigMappers;
import seo.spider.config.json.ProblemAction;
import uk.co.mivotor.seospider.segments.SegmentUpdater;
import uk.co.mivotor.seospider.api.ai.AiModelNameLoader;
import uk.co.mivotor.seospider.configchange.errors.NewerConfigVersionException;
import uk.co.mivotor.utils.files.FileUtils2;
import uk.co.mivotor.utils.updatechecker.CurrentVersion;
import uk.co.mivotor.utils.updatechecker.SoftwareVersion;

/**
 * Load and save helpers for the crawl config file, which is either JSON or a legacy Java-serialised
 * stream.
 */
public final class SpiderConfigLoader {

    /**
     * Validator that reports no problems.
     */
    private static final ConfigValidator NO_OP_HOOK = state -> List.of();

    /**
     * Classes a legacy config stream may hold: the project's own and the JDK's lang, collection and
     * time types; any other class is refused before it is created.
     */
    private static final ObjectInputFilter LEGACY_CONFIG_FILTER = ObjectInputFilter.Config.createFilter("seo.spider.**;uk.co.mivotor.**;java.lang.*;java.util.**;java.time.*;!*");

    /**
     * Read the config file: JSON is applied to {@code state}, which is returned; a legacy
     * Java-serialised stream is deserialised into a new state.
     */
    @SneakyThrows
    public static SpiderConfigPersistableState load(File file, SpiderConfigPersistableState state) throws IOException, ClassNotFoundException, NewerConfigVersionException {
        byte[] fileData;
        try (FileInputStream inputFileStream = new FileInputStream(file)) {
            fileData = inputFileStream.readAllBytes();
        }

        ConfigFormat format = ConfigFormatDetector.detectFormat(fileData, file.getAbsolutePath());

        if (format == ConfigFormat.JSON) {
            applyConfig(ConfigJson.parseTree(fileData), state, NO_OP_HOOK, ProblemAction.LOGGED);
            return state;
        }

        return deserialize(fileData);
    }

    /**
     * Apply JSON config text to {@code state}, reporting problems through {@code validationHook}.
     *
     * @throws IOException if the content is not a valid config.
     */
    public static void applyJsonConfig(String jsonConfigString, SpiderConfigPersistableState state, ConfigValidator validationHook) throws IOException, NewerConfigVersionException {
        applyConfig(ConfigJson.parseTree(jsonConfigString), state, validationHook, ProblemAction.REPORTED);
    }

    /**
     * Load {@code configFile} and clear the transient GA and Search Console state of the result.
     */
    public static SpiderConfigPersistableState loadAndApply(File configFile, SpiderConfigPersistableState currentState) throws IOException, ClassNotFoundException, NewerConfigVersionException {
        SpiderConfigPersistableState result = load(configFile, currentState);
        clearTransientState(result);
        return result;
    }

    /**
     * Reset the GA and Search Console custom date ranges of a loaded state to their defaults.
     */
    static void clearTransientState(SpiderConfigPersistableState state) {
        state.getGAConfig().getDateRangeConfig().resetIfCustomDates();
        state.getGSCConfig().getDateRangeConfig().resetIfCustomDates();
    }

    /**
     * Fail if the file is from a newer software version than the one running.
     *
     * @param fileVersion    The file version
     * @param currentVersion The currently running version
     */
    static void checkVersionCompatible(SoftwareVersion fileVersion, SoftwareVersion currentVersion) throws NewerConfigVersionException {
        if (currentVersion.isLowerBaseThan(fileVersion)) {
            throw new NewerConfigVersionException(fileVersion, currentVersion);
        }
    }

    /**
     * Apply a parsed JSON tree to a state.
     */
    private static void applyConfig(JsonNode tree, SpiderConfigPersistableState target, ConfigValidator validationHook, ProblemAction onProblem) throws IOException {
        checkConfigVersion(tree);
        ConfigJson.load(tree, target, onProblem, validationHook);
        finishLoad(tree, target);
    }

    /**
     * Post-load fix-up: update the segments, restore the AI model names from the tree and reload the
     * user-agent config.
     */
    private static void finishLoad(JsonNode tree, SpiderConfigPersistableState target) {
        SegmentUpdater.updateSegments(target);

        // Restore per-slot AI model names from the tree.
        AiModelNameLoader.applyModelNames(tree, target);
        target.getUserAgentConfig().updateSeoSpider();
    }

    /**
     * Refuse a file from a newer version.
     *
     * <p>The version field is optional: a file that omits it is treated as compatible.
     *
     * @throws NewerConfigVersionException if the file was written by a newer software version.
     * @throws IOException                 on a malformed version string.
     */
    @SneakyThrows
    private static void checkConfigVersion(JsonNode tree) {
        JsonNode version = tree.get("configVersion");
        if (version == null || version.isNull()) {
            return;
        }

        SoftwareVersion fileVersion;
        try {
            fileVersion = new SoftwareVersion(version.asText());
        } catch (IllegalArgumentException ex) {
            throw new IOException(ex.getMessage(), ex);
        }
        checkVersionCompatible(fileVersion, CurrentVersion.current());
    }

    /**
     * Read a legacy Java-serialised config.
     *
     * <p>A {@link NewerConfigVersionException} that {@code readObject} wraps in an {@link IOException}
     * is rethrown unwrapped.
     */
    @SneakyThrows
    private static SpiderConfigPersistableState deserialize(byte[] bytes) {
        try (ByteArrayInputStream byteArrayInputStream = new ByteArrayInputStream(bytes); ObjectInputStream objectInputStream = new ObjectInputStream(byteArrayInputStream)) {
            objectInputStream.setObjectInputFilter(LEGACY_CONFIG_FILTER);
            return (SpiderConfigPersistableState) objectInputStream.readObject();
        } catch (IOException ex) {
            if (ex.getCause() instanceof NewerConfigVersionException newerConfigVersionException) {
                throw newerConfigVersionException;
            }

            throw ex;
        }
    }

    /**
     * Write the object to the given file as pretty-printed JSON, through a temporary file.
     */
    @SneakyThrows
    public static void save(File file, Object object) {
        File tempFile = new File(file.getParentFile(), file.getName() + ".tmp" + System.nanoTime());
        try {
            ConfigMappers.getDefaultMapper().writerWithDefaultPrettyPrinter().writeValue(tempFile, object);
            FileUtils2.moveFile(tempFile, file);
        } catch (IOException e) {
            FileUtils2.deleteFile(tempFile);
            throw e;
        }
    }

    public static File defaultConfigFile(Path configFolderPath) {
        return new File(configFolderPath + System.getProperty("file.separator") + "defaultconfig.json");
    }

    /**
     * Resolve a {@code .json} config file to its legacy extension-less sibling (same name minus the {@code .json}).
     */
    public static File toLegacyFile(File jsonFile) {
        String path = jsonFile.getPath();
        return new File(path.substring(0, path.length() - 5));
    }

    /**
     * Resolve a {@code .json} config file, falling back to its legacy extension-less sibling when the {@code .json}
     * file is absent and the sibling exists.
     */
    public static File resolveConfigFile(File jsonFile) {
        if (!jsonFile.exists()) {
            File legacyFile = toLegacyFile(jsonFile);
            if (legacyFile.exists()) {
                return legacyFile;
            }
        }
        return jsonFile;
    }
}
