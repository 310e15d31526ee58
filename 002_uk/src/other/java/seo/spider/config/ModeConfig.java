/*
 * Contract for a per-mode settings entry that owns a state, exchanges it with the live state, and
 * saves to its own file.
 */
package seo.spider.config;

import java.io.File;

import seo.spider.ui.SpiderMode;

public interface ModeConfig {
    SpiderMode mode();

    SpiderConfigPersistableState state();

    void reset();

    void load(id762949364 config);

    void setState(SpiderConfigPersistableState config);

    void applyState(SpiderConfigPersistableState config);

    File file();

    void save();
}
