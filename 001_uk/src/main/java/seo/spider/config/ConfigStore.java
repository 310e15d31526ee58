package seo.spider.config;

import uk.co.mivotor.utils.utils.AppDirs;
import uk.co.mivotor.utils.settings.SettingsStore;

/**
 * {@link SettingsStore} for the spider config, rooted at the given {@link AppDirs}.
 */
public final class ConfigStore extends SettingsStore {

    /**
     * Both names are resolved by SettingsStore under the given AppDirs.
     */
    private static final String DIRECTORY_NAME = "spider.config";
    private static final String LOCK_FILE_NAME = "spider-config.lck";

    public ConfigStore(AppDirs dirs) {
        super(dirs, DIRECTORY_NAME, LOCK_FILE_NAME);
    }
}
