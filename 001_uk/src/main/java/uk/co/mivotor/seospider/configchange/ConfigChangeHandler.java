/*
 * Contract each settings area implements: a display name, a change test between current and new
 * config, a confirmation step, an apply step and a reset.
 */
package uk.co.mivotor.seospider.configchange;

import javafx.stage.Window;

import seo.spider.config.SpiderConfig;
import seo.spider.config.SpiderConfigPersistableState;

public interface ConfigChangeHandler {
    String getName();

    boolean isChanged(SpiderConfig currentConfig, SpiderConfigPersistableState newConfig);
    void apply(SpiderConfig currentConfig, Window owner);
    void reset();

    boolean confirm(Window owner, SpiderConfig currentConfig, SpiderConfigPersistableState newConfig);
}
