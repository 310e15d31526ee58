/*
 * Builds the standard authentication section. A checkbox at the top writes straight to the
 * persistable crawl config's request-authentication flag. Below it, a titled StandardsAuthList
 * edits the credential rules from the context's config and calls this section's reset() whenever
 * its rows change.
 */
package uk.co.mivotor.seospider.ui.crawl_config.auth;

import java.util.Optional;

import javafx.scene.Node;
import javafx.scene.control.CheckBox;
import javafx.scene.layout.BorderPane;

import seo.spider.config.SpiderCrawlConfig;
import seo.spider.links.ConfigLinks;

import uk.co.mivotor.seospider.i18n.Messages;
import uk.co.mivotor.seospider.ui.crawl_config.ConfigSection;
import uk.co.mivotor.seospider.ui.crawl_config.CrawlConfigContext;
import uk.co.mivotor.utils.settings.controls.ControlFactory;

public final class StandardAuthPane extends ConfigSection {

    private final SpiderCrawlConfig authSettings;

    public StandardAuthPane(final CrawlConfigContext parentPane) {
        super(parentPane,
                "configuration.auth.standard.title",
                "configuration.auth.standard.intro");
        authSettings = parentPane.getPersistableState().getCrawlConfig();
    }

    @Override
    protected Node buildContent() {
        final var mainPane = new BorderPane();
        // The arguments are the label, no tooltip value, the id, the current flag as the initial
        // state and the setter, so each toggle updates the setting immediately.
        final CheckBox allowCrawlCheckBox = factory.checkBox(Messages.translate("configuration.auth.standard.allow"),
                null,
                "standards_auth_allow_checkbox",
                authSettings.getRequestAuthentication(),
                authSettings::setRequestAuthentication);
        mainPane.setTop(allowCrawlCheckBox);
        BorderPane.setMargin(allowCrawlCheckBox, SECTION_PADDING);

        // A new list is built on every buildContent call. It receives reset as its change action
        // and this section as the PropertyBinder for its rows.
        final var list = new StandardsAuthList(parentPane, this::reset, this);
        final Node listBox = ControlFactory.titledBorder(
                Messages.translate("authentication.listview.title"),
                list.buildContent());
        mainPane.setCenter(listBox);
        return mainPane;
    }

    @Override
    public Optional<String> getDescription2() {
        return Optional.of(ConfigLinks.authentication);
    }
}
