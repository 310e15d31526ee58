/*
 * Overrides the shown load, save, restore and reset methods of ModeDefaultConfig with empty
 * bodies, so none of these calls reads from or writes to the given folder.
 */
package seo.spider.config;

import java.nio.file.Path;

/**
 * A {@link ModeDefaultConfig} that reads nothing and writes nothing.
 */
final class NoOpSpiderConfigStore extends ModeDefaultConfig {

    NoOpSpiderConfigStore(Path configFolderPath) {
        // Passes null as the first argument and a new ConfigStateHolder owned by this instance
        // alone.
        super(null, configFolderPath, new ConfigStateHolder());
    }

    @Override
    public final void restoreDefaults() {
        // no-op
    }

    @Override
    public final void load(ConfigLoader loader) {
        // no-op
    }

    @Override
    public final void saveState(SpiderConfigPersistableState state) {
        // no-op
    }

    @Override
    public final void loadState(SpiderConfigPersistableState state) {
        // no-op
    }

    @Override
    public final void saveToFile() {
        // no-op
    }

    @Override
    public final void resetState() {
        // no-op
    }
}
