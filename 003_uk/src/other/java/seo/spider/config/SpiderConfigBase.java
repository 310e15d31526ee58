package seo.spider.config;

import java.io.File;
import java.io.IOException;
import java.nio.file.Path;

import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;

import seo.spider.ui.SpiderMode;
import uk.co.mivotor.seospider.configchange.errors.NewerConfigVersionException;
import uk.co.mivotor.utils.files.FileUtils2;

/**
 * Base for the per-mode spider configs. Subclasses supply the mode's defaults in load() and may
 * narrow which settings copySettings() carries across.
 */
public abstract class SpiderConfigBase implements SpiderConfigSource{

    private static final Logger logger = LogManager.getLogger(SpiderConfigBase.class);

    private final SpiderMode mode;
    private final Path configDir;

    protected SpiderConfigPersistableState state;

    /**
     * Creates a new config for the specified spider mode and applies that mode's defaults.
     *
     * @param  spiderMode      The spider mode, used to pick the defaults and to name the default config file.
     * @param  dir             The directory holding the default config file.
     * @param  isDefaultConfig Passed on to the new {@link SpiderConfigPersistableState}.
     */
    protected SpiderConfigBase(SpiderMode spiderMode, Path dir, boolean isDefaultConfig) {
        this.mode = spiderMode;
        this.configDir = dir;
        // state must exist before load() runs, because every load() writes straight into it.
        this.state = new SpiderConfigPersistableState(isDefaultConfig);
        // load() is called from this constructor, so an override runs before the subclass's own
        // constructor body and field initialisers. Overrides must only touch state.
        load();
    }

    @Override
    public final SpiderMode getMode() {
        return mode;
    }

    @Override
    public final SpiderConfigPersistableState getState() {
        return state;
    }

    @Override
    public void reset() {
        // Defaults are restored in memory first. The saved file is then deleted, so a later
        // loadState() also falls back to defaults.
        load();
        FileUtils2.deleteFile(getFile());
    }

    /**
     * Loads the state from the default config file if it exists, and defaults otherwise.
     */
    @Override
    public final void loadState(ConfigFileLoader loader) {
        try {
            // On any failure state keeps its current object. load() then overwrites only the
            // settings it sets, and all other settings keep their values.
            state = loader.load(getFile());
        } catch (IOException | ClassNotFoundException | NewerConfigVersionException e) {
            logger.info("No " + mode + " mode default config file found, setting to defaults");
            // set back to defaults for everything
            load();
        }
    }

    /**
     * Copies this {@link SpiderConfigPersistableState}'s settings to the specified {@link SpiderConfigPersistableState}
     * using the i) internal state objects' equivalent setters, and ii) only for the implementor's specified settings,
     * then sets the target's spider mode to this config's mode.
     *
     * @param state The persistable state to copy the settings to
     * @throws NullPointerException if {@code state} is {@code null}
     */
    @Override
    public final void copyStateTo(SpiderConfigPersistableState state) {
        copySettings(this.state, state);
        // The mode is set even when copySettings() copies nothing, as in crawl diff mode, so a
        // target always carries this config's mode.
        state.setSpiderMode(mode);
    }

    /**
     * Copies the specified state's settings to this object's {@link SpiderConfigPersistableState} settings
     * using the i) internal state object's equivalent setters, and ii) only for the implementor's specified settings.
     *
     * @param state The persistable state whose settings are to be copied
     */
    @Override
    public final void copyStateFrom(SpiderConfigPersistableState state) {
        copySettings(state, this.state);
    }

    @Override
    public final File getFile() {
        // The name comes from the mode's toString(). A mode printing as LIST in dir /data gives
        // /data/LIST_defaultconfig.
        return new File(configDir.toAbsolutePath().toString() + System.getProperty("file.separator") + mode + "_defaultconfig");
    }

    /**
     * Copies the source {@link SpiderConfigPersistableState}'s settings to the target {@link SpiderConfigPersistableState}
     * using the source's state object equivalent values and the target's setters.
     *
     * @param source The source for copying the settings
     * @param target The target to receive the settings
     */
    protected void copySettings(SpiderConfigPersistableState source, SpiderConfigPersistableState target) {
        // These must be the same settings the subclasses' load() sets. A setting added to one
        // place and not the other is either not copied or not reset by defaults.
        target.getExcludeManager().setListMode(source.getExcludeManager().isListMode());
        target.getExcludeManager().setMaxCrawlDepth(source.getExcludeManager().getMaxCrawlDepth());
        target.getExcludeManager().setRobotsTxtMode(source.getExcludeManager().getRobotsTxtMode());
        target.getExcludeManager().setFollowRedirects(source.getExcludeManager().isFollowRedirects());
        target.getExcludeManager().setCrawlSitemaps(source.getExcludeManager().isCrawlSitemaps());
        target.getExcludeManager().setCrawlImages(source.getExcludeManager().isCrawlImages());
        target.getInternalUrlConfig().setCrawlSubdomains(source.getInternalUrlConfig().isCrawlSubdomains());
        target.getInternalUrlConfig().setCrawlExternal(source.getInternalUrlConfig().isCrawlExternal());
    }
}
