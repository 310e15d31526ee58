/*
 * Builds the authentication tab of the crawl configuration. It hands the superclass a title key, a
 * translated intro that embeds a user-guide URL, three section panes (standard, forms-based and
 * profiles) that share one CrawlConfigContext, and the registerSection consumer; the tab itself
 * only adds the user-lock icon.
 */
package uk.co.mivotor.seospider.ui.crawl_config.auth;

import java.util.List;
import java.util.function.Consumer;

import javafx.scene.Node;

import seo.spider.ui.MainWindowController;

import uk.co.mivotor.seospider.i18n.Messages;
import uk.co.mivotor.seospider.ui.crawl_config.AbstractCrawlConfigItem;
import uk.co.mivotor.seospider.ui.crawl_config.CrawlConfigContext;
import uk.co.mivotor.utils.settings.SettingsSection;
import uk.co.mivotor.utils.icons.Icon;
import uk.co.mivotor.utils.icons.IconFonts;

/// UI container containing the authentication-related config sections.
public final class AuthSettingsTab extends AbstractCrawlConfigItem {
    public AuthSettingsTab(final Consumer<SettingsSection> registerSection, final CrawlConfigContext parentPane,
            final MainWindowController mainWindow) {
        // The sections reach the superclass in the order listed here: standard, forms, then
        // profiles.
        super("authentication.title",
                Messages.translate("configuration.auth.intro",
                        "https://docs.example/user-guide/configuration/#authentication"),
                List.of(new StandardAuthPane(parentPane),
                        new FormsAuthPane(parentPane, mainWindow),
                        new AuthenticationProfilesPane(parentPane)),
                registerSection);
    }

    @Override
    public Node getIcon() {
        return IconFonts.iconOf(Icon.USER_LOCK);
    }
}
