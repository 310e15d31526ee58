/*
 * Keeps a fixed list of five per-mode entries, each built from the same storage directory and
 * full-version flag, and looks them up by mode.
 */
package seo.spider.config;

import uk.co.mivotor.utils.updater.UpdateView;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.List;

import seo.spider.ui.SpiderMode;

public final class ConfigRegistry {
    private final List<UpdateView> configs = new ArrayList<>();

    ConfigRegistry(final Path storageDir, final boolean fullVersionEnabled) {
        this.configs.add(new id414690076(storageDir, fullVersionEnabled));
        this.configs.add(new id284993349(storageDir, fullVersionEnabled));
        this.configs.add(new id1500234459(storageDir, fullVersionEnabled));
        this.configs.add(new id499292051(storageDir, fullVersionEnabled));
        this.configs.add(new id234677204(storageDir, fullVersionEnabled));
    }

    public Collection<UpdateView> all() {
        // Read-only view over the live list, so callers cannot add or remove entries.
        return Collections.unmodifiableCollection(this.configs);
    }

    public UpdateView find(final SpiderMode mode) {
        // Linear scan returning the first entry whose mode() is the given mode, or null when none
        // matches, so list order decides between duplicates.
        return this.configs.stream().filter(config -> config.mode() == mode).findFirst().orElse(null);
    }
}
