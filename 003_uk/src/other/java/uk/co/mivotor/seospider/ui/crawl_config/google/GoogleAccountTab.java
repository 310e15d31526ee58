/*
 * Base tab for one Google account service. Subclasses supply the view factory for their account
 * config type. createContent builds an account section from that factory, the service and the API
 * settings, registers the section's nodes as content items and returns its root.
 */
package uk.co.mivotor.seospider.ui.crawl_config.google;

import javafx.scene.Node;

import seo.spider.google.account.AccountService;

import uk.co.mivotor.seospider.api.AbstractApi;
import uk.co.mivotor.seospider.messages.Messages;
import uk.co.mivotor.utils.googledrive.AccountConfig;

public abstract class GoogleAccountTab<T extends AccountConfig, S extends AccountService> extends GoogleBaseTab {

    private final S account;
    private final AbstractApi settings;

    protected GoogleAccountTab(CrawlConfigSettings config, String labelKey, S account, AbstractApi settings) {
        // Every subclass shares the api.tab.account tab key; only the description key differs.
        super(config, "api.tab.account", Messages.get(labelKey));
        this.account = account;
        this.settings = settings;
    }

    protected abstract AccountViewFactory<T> createViewFactory(S account);

    @Override
    public final Node createContent() {
        // A new view factory and section are built on each call, so repeated calls add the nodes
        // to the content items again.
        AccountSection section = new AccountSection<>(createViewFactory(account), account, settings, null);
        getContentItems().addAll(section.getNodes());
        return section.getRoot();
    }
}
