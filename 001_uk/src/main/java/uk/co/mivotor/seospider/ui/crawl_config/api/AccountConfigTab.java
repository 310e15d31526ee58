/*
 * Base for tabs that show an API connector's account panel. The constructor fixes the section's
 * name key and takes the subclass's intro key, and buildContent asks the subclass for an account
 * pane through createAccountView and returns the panel that pane builds.
 */
package uk.co.mivotor.seospider.ui.crawl_config.api;

import javafx.scene.Node;

import uk.co.mivotor.seospider.api.AbstractApiConnector;
import uk.co.mivotor.seospider.ui.crawl_config.ConfigSection;
import uk.co.mivotor.seospider.ui.crawl_config.CrawlConfigContext;
import uk.co.mivotor.utils.ui.JavaFxIds;

public abstract class AccountConfigTab<T extends AbstractApiConnector> extends ConfigSection {
    protected final T account;

    protected AccountConfigTab(CrawlConfigContext context, String textKey, T account) {
        super(context, "api.tab.account", textKey);
        this.account = account;
    }

    @Override
    public final String getDevName() {
        // The dev name is the localized name with an "_Account" suffix, turned into an id form.
        return JavaFxIds.fromUserFacingString(getLocalizedName() + "_Account");
    }

    @Override
    protected final Node buildContent() {
        var account = createAccountView(this.account);
        var panel = account.buildPanel();
        // ConfigSection.populate places the returned panel in the section's pane.
        return panel;
    }

    protected abstract AbstractApiAccountPane createAccountView(T account);
}
