/*
 * Contract for work run when spider configuration changes: a name used in logs, a test against the
 * pending state, the change step itself, a reset, and a validation check.
 */
package uk.co.mivotor.seospider.config.change;

import javafx.stage.Window;

import seo.spider.config.SpiderConfig;
import seo.spider.config.SpiderConfigPersistableState;

public interface ConfigChangeAction {

    String getName();

    boolean isChanged(SpiderConfig spiderConfig, SpiderConfigPersistableState currentConfig);

    void applyChange(SpiderConfig spiderConfig, Window window);

    void reset();

    boolean isValid(Window window, SpiderConfig spiderConfig, SpiderConfigPersistableState currentConfig);
}
