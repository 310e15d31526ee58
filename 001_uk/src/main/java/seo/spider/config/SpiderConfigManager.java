/*
 * Loads, saves and clears spider configuration for a config directory, where each crawl mode has
 * its own settings file next to a shared default file. SpiderConfig holds the current persistable
 * state and one ModeDefaultConfig per mode; after a state is loaded or reset, applyConfig copies
 * the active mode's settings onto it. User defaults are loaded only when the full version is
 * enabled, and any failure falls back to system defaults, keeping the message for getLastError.
 * Persisting writes each mode's file and then the default file.
 */
package seo.spider.config;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.nio.file.Path;
import java.util.List;
import java.util.Objects;

import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;

import seo.spider.ui.SpiderMode;
import uk.co.mivotor.seospider.configchange.errors.NewerConfigVersionException;
import uk.co.mivotor.utils.crypto.AesGcmCipher;
import uk.co.mivotor.utils.files.FileUtils2;

public class SpiderConfigManager implements ConfigPersistence {

    private static final Logger LOG = LogManager.getLogger(SpiderConfigManager.class);

    private final Path configDir;
    private String lastError = "";

    public SpiderConfigManager(Path configDir) {
        this.configDir = configDir;
    }

    public static void loadFromFile(File persistFile, SpiderConfig config) throws IOException, ClassNotFoundException, NewerConfigVersionException {
        // keep the current mode, the one stored in the file is discarded
        SpiderMode mode = config.getMode();

        // A copy of the current state is handed to the loader as its starting state, and the state
        // the loader returns replaces the config's.
        SpiderConfigPersistableState state = new SpiderConfigPersistableState(config.getPersistableState());
        state = SpiderConfigLoader.load(persistFile, state);
        config.setPersistableState(state);
        SpiderConfigLoader.clearTransientState(config.getPersistableState());

        // The mode is restored last, after clearTransientState, so neither the file nor the
        // clearing decides the active mode.
        config.getPersistableState().setSpiderMode(mode);
        LOG.info(() -> "Config loaded from " + persistFile.getAbsolutePath());
    }

    @SuppressWarnings("UnusedReturnValue")
    public final boolean loadDefaults(SpiderConfig config) {
        lastError = "";
        LOG.debug(() -> AesGcmCipher.decrypt("VzOP1OX1BHwUx7YS1n3iostGZxuhhq6aR4Cv21h8P/MoKz2quM8V0s2wx0b8xrgkbw/C0a56Ui2u6Lo6ZDBRbQ==") + config.getExcludeConfig().isFullVersionEnabled());
        boolean loaded;
        // Without the full version, stored user defaults are never read, and system defaults
        // always count as a successful load.
        if (config.getExcludeConfig().isFullVersionEnabled()) {
            loaded = loadUserDefaults(config);
        } else {
            loadSystemDefaults(config);
            loaded = true;
        }
        return loaded;
    }

    public final SpiderConfigPersistableState resolveState(SpiderConfigPersistableState fallback) throws IOException, ClassNotFoundException, NewerConfigVersionException {
        File defaultFile = SpiderConfigLoader.resolveConfigFile(SpiderConfigLoader.defaultConfigFile(configDir));
        // Returns whatever SpiderConfigLoader.loadAndApply gives for the default file and
        // fallback; no SpiderConfig is changed here.
        return SpiderConfigLoader.loadAndApply(defaultFile, fallback);
    }

    public static SpiderConfigPersistableState snapshot(SpiderConfig config) {
        ModeConfigs linkPath = config.getLinkPathExcludeSettings();
        SpiderConfigPersistableState state = new SpiderConfigPersistableState(
            config.getExcludeConfig().isFullVersionEnabled()
        );
        // The state starts from fresh values for the current full-version flag, and only the
        // active mode's settings are then copied into it.
        linkPath.getConfigFor(config.getMode()).saveState(state);
        return state;
    }

    /**
     * Applies the active mode's own settings (list mode's depth limit, sitemaps and so on) onto the
     * current persistable state; other modes' settings are left out.
     */
    private static void applyConfig(SpiderConfig config) {
        config.getLinkPathExcludeSettings()
            .getConfigFor(config.getMode())
            .saveState(config.getPersistableState());
    }

    @SuppressWarnings("UnusedReturnValue")
    private boolean loadUserDefaults(SpiderConfig config) {
        LOG.debug("Loading user default config");
        boolean success = true;
        try {
            // Load each mode's config file
            config.getLinkPathExcludeSettings().getConfigs().forEach(conf -> conf.load(
                    file -> SpiderConfigLoader.load(file,
                            new SpiderConfigPersistableState(true)))
            );
            // Load user default config
            SpiderConfigPersistableState resolved = SpiderConfigLoader.load(
                    SpiderConfigLoader.resolveConfigFile(SpiderConfigLoader.defaultConfigFile(configDir)),
                    new SpiderConfigPersistableState(true));
            // The mode stored in the loaded file is replaced by the current one, and transient
            // state is cleared before the active mode's settings are applied.
            resolved.setSpiderMode(config.getMode());
            config.setPersistableState(resolved);
            SpiderConfigLoader.clearTransientState(config.getPersistableState());
            applyConfig(config);
            LOG.debug(() -> "User default config loaded, config: " + config);
        } catch (FileNotFoundException e) {
            LOG.info("No user default config to load");
            loadSystemDefaults(config);
        } catch (Exception e) {
            LOG.error(() -> "Unable to load user default config: " + e, e);
            lastError = Objects.toString(e.getLocalizedMessage(), e.toString());
            // loadSystemDefaults resets every mode's config, undoing any mode files loaded before
            // the failure.
            loadSystemDefaults(config);
            success = false;
        }
        return success;
    }

    @Override
    public final String getLastError() {
        return lastError;
    }

    private static void loadSystemDefaults(SpiderConfig config) {
        // resetState runs before the new state is built, so applyConfig copies the active mode's
        // reset settings rather than stale ones.
        config.getLinkPathExcludeSettings().getConfigs().forEach(ModeDefaultConfig::resetState);

        SpiderConfigPersistableState state = new SpiderConfigPersistableState(config.getExcludeConfig().isFullVersionEnabled());
        state.setSpiderMode(config.getMode());
        config.setPersistableState(state);
        SpiderConfigLoader.clearTransientState(config.getPersistableState());

        applyConfig(config);
        LOG.debug(() -> "System default config loaded, config: " + config);
    }

    @Override
    public final void clear(Object o) {
        SpiderConfig config = (SpiderConfig) o;

        ModeConfigs modeConfigs = config.getLinkPathExcludeSettings();
        SpiderMode mode = config.getMode();

        // delete current modes overrides
        modeConfigs.getConfigs().forEach(ModeDefaultConfig::restoreDefaults);

        // clear current SpiderConfig for the modeConfigs
        SpiderConfigPersistableState state = new SpiderConfigPersistableState(config.getExcludeConfig().isFullVersionEnabled());
        state.setSpiderMode(mode);
        config.setPersistableState(state);

        // apply the active mode's cleared settings to the new state
        applyConfig(config);

        // delete default config files
        FileUtils2.deleteFile(SpiderConfigLoader.defaultConfigFile(configDir));
        // Both the default file and its legacy-named counterpart are deleted, along with each
        // mode's default file below.
        FileUtils2.deleteFile(SpiderConfigLoader.toLegacyFile(SpiderConfigLoader.defaultConfigFile(configDir)));

        // delete default for modeConfigs
        for (ModeDefaultConfig modeConfig : config.getLinkPathExcludeSettings().getConfigs()) {
            FileUtils2.deleteFile(modeConfig.getDefaultFile());
        }
    }

    @Override
    public final void saveToFile(File file, Object o) {
        SpiderConfig config = (SpiderConfig) o;
        // The version line is logged only when the config knows its version.
        if (config.getVersion() != null) {
            LOG.info(() -> "Saving config from version %s".formatted(config.getVersion().toVersionString()));
        }
        SpiderConfigLoader.save(file, config.getPersistableState());
        LOG.info(() -> "Config saved to " + file.getAbsolutePath());
    }

    @Override
    public final void persistConfig(Object o) {
        SpiderConfig config = (SpiderConfig) o;
        SpiderConfigPersistableState state = config.getPersistableState();
        ModeDefaultConfig modeConfig = config.getLinkPathExcludeSettings()
            .getConfigFor(config.getMode());
        // The active mode's config first takes in the current state, so the file it saves reflects
        // edits made there.
        modeConfig.loadState(state);
        modeConfig.saveToFile();

        SpiderMode activeMode = config.getMode();

        // apply the configs of all other modes too
        List<ModeDefaultConfig> inactiveConfigs =
            config.getLinkPathExcludeSettings().getConfigs().stream()
                .filter(c -> c.getMode() != activeMode)
                .toList();
        // Inactive modes are written from the settings they already hold; nothing from the current
        // state reaches them.
        inactiveConfigs.forEach(ModeDefaultConfig::saveToFile);

        // Save state to default config file
        SpiderConfigLoader.save(
            SpiderConfigLoader.defaultConfigFile(configDir), config.getPersistableState());
    }

    @Override
    public final void loadFromFile(File file, Object o) throws IOException, ClassNotFoundException, NewerConfigVersionException {
        loadFromFile(file, (SpiderConfig) o);
    }

    @Override
    @SuppressWarnings("UnusedReturnValue")
    public final boolean loadDefaults(Object o) {
        // Same cast-and-delegate pattern as loadFromFile: the SpiderConfig overload is chosen, so
        // this does not call itself again.
        return loadDefaults((SpiderConfig) o);
    }

}
