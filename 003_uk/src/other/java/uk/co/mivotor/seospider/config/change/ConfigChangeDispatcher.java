/*
 * Holds registered change actions and drives them in registration order. collectChanged records
 * the actions whose isChanged is true, and applyChanges then runs applyChange only on that
 * recorded list. The shared changed list means collectChanged must run first, and a second
 * applyChanges call reapplies the same actions. resetAll and validateAll go over every registered
 * action, changed or not.
 */
package uk.co.mivotor.seospider.config.change;

import java.util.ArrayList;

import javafx.stage.Window;

import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;

import seo.spider.config.SpiderConfig;
import seo.spider.config.SpiderConfigPersistableState;

public class ConfigChangeDispatcher {

    private static final Logger LOG = LogManager.getLogger(ConfigChangeDispatcher.class);

    private final ArrayList<ConfigChangeAction> actions = new ArrayList<>();
    private final ArrayList<ConfigChangeAction> changedActions = new ArrayList<>();

    public final void register(ConfigChangeAction configChangeAction) {
        this.actions.add(configChangeAction);
    }

    public final void collectChanged(SpiderConfig spiderConfig, SpiderConfigPersistableState currentConfig) {
        LOG.info("Config changed");
        // Clearing first stops actions from an earlier round being applied again.
        this.changedActions.clear();
        this.actions.stream().filter(a -> a.isChanged(spiderConfig, currentConfig)).forEachOrdered(this.changedActions::add);
    }

    public final void applyChanges(SpiderConfig spiderConfig, Window window) {
        int i = 1;
        for (ConfigChangeAction action : this.changedActions) {
            // Step numbers are one-based, so the second of three changed actions logs 2/3.
            LOG.info("After config-changed - step %d/%d - %s".formatted(i++, this.changedActions.size(), action.getName()));
            action.applyChange(spiderConfig, window);
        }
        LOG.info("Config change actions finished");
    }

    public final void resetAll() {
        for (ConfigChangeAction action : this.actions) {
            action.reset();
        }
    }

    public final boolean validateAll(Window window, SpiderConfig spiderConfig, SpiderConfigPersistableState currentConfig) {
        boolean valid = true;
        for (ConfigChangeAction action : this.actions) {
            // Stops at the first action reporting invalid, so later actions are not asked. With
            // nothing registered the result stays true.
            if (!(valid = action.isValid(window, spiderConfig, currentConfig))) break;
        }
        return valid;
    }
}
