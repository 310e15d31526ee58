/*
 * Builds the standard web server authentication panel: an allow checkbox bound to the crawl config
 * on top, and below it a titled list of URL, username and password entries from AuthStandardsPane.
 * Every change in that list calls back into this panel's refresh.
 */
package uk.co.mivotor.seospider.ui.crawl_config.auth;

import java.util.Optional;

import javafx.scene.Node;
import javafx.scene.layout.BorderPane;

import seo.spider.config.SpiderCrawlConfig;
import seo.spider.urls.ConfigHelpUrls;

import uk.co.mivotor.seospider.messages.Messages;
import uk.co.mivotor.seospider.ui.crawl_config.ConfigContext;
import uk.co.mivotor.seospider.ui.crawl_config.ConfigPanel;
import uk.co.mivotor.utils.config.section.controls.ControlFactory;

/**
 * Panel that handles standard web server authentication
 */
public final class AuthStandardsSection extends ConfigPanel {
    /** The crawl config */
    private final SpiderCrawlConfig crawlConfig;

    /**
     * Create a new standard auth section within the Spider
     *
     * @param context the associated config context
     */
    public AuthStandardsSection(ConfigContext context) {
        super(context, "configuration.auth.standard.title", "configuration.auth.standard.intro");
        // The allow flag lives in the persistable crawl config, while the entries themselves come
        // from the settings' auth config, which AuthStandardsPane reads.
        crawlConfig = context.getPersistableState().getCrawlConfig();
    }

    @Override
    protected final Node createContent() {
        var borderPane = new BorderPane();

        /* Allow standard auth checkbox */
        var allowStandardAuth = controlFactory
                .createCheckBoxWithId(Messages.get("configuration.auth.standard.allow"),
                        null, "standards_auth_allow_checkbox",
                        crawlConfig.isAllowStandardsAuth(),
                        crawlConfig::setAllowStandardsAuth);
        borderPane.setTop(allowStandardAuth);
        BorderPane.setMargin(allowStandardAuth, PADDING);

        // A new pane is built on each createContent call; passing refresh as its onChange means
        // row edits, additions and deletions all trigger this panel's refresh.
        var standardsList = new AuthStandardsPane(context, this::refresh);

        /* Encapsulate the authentication storage list view */
        var listContainer = ControlFactory.titledBorder(
                Messages.get("authentication.listview.title"),
                standardsList.buildView());

        borderPane.setCenter(listContainer);

        return borderPane;
    }

    @Override
    public final Optional<String> getSummary() {
        // Shares the authentication help URL with the profiles panel.
        return Optional.of(ConfigHelpUrls.authenticationUrl);
    }
}
