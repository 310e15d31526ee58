/*
 * Builds the content-area options page. It holds two check boxes tied to getter/setter pairs on
 * the ContentConfig, and a bordered HtmlElementsPane that edits that config's HTML element lists.
 * The config is fetched once in the constructor from the context's persistable state. buildContent
 * reads current values from it, and the controls write changes straight back to the same object.
 */
package uk.co.mivotor.seospider.ui.crawl_config.content;

import java.util.Optional;

import javafx.collections.ObservableList;
import javafx.scene.Node;
import javafx.scene.layout.Priority;
import javafx.scene.layout.VBox;

import org.controlsfx.tools.Borders;

import seo.spider.config.ContentConfig;
import seo.spider.links.ConfigLinks;

import uk.co.mivotor.seospider.i18n.Messages;
import uk.co.mivotor.seospider.ui.crawl_config.CrawlConfigContext;
import uk.co.mivotor.seospider.ui.crawl_config.ConfigSection;

/** Options for the {@link ContentSection} section */
public final class ContentPanel extends ConfigSection {

    /**
     * Fetched once at construction; every control created in buildContent reads from and writes to
     * this object.
     */
    private final ContentConfig contentConfig;

    public ContentPanel(CrawlConfigContext ctx) {
        super(ctx, "configuration.content.area.title", "configuration.content.area.intro");
        this.contentConfig = ctx.getPersistableState().getContentConfig();
    }

    @Override
    protected Node buildContent() {
        VBox content = new VBox(10);

        ObservableList<Node> contentChildren = content.getChildren();
        // Each checkBox receives its label, its tooltip, the current value and the setter that
        // stores changes.
        contentChildren.addAll(
                factory.checkBox(
                        Messages.translate("configuration.content.check_alt_text.name"),
                        Messages.translate("configuration.content.check_alt_text.tooltip"),
                        contentConfig.getCheckAltText(), contentConfig::setCheckAltText
                ),
                factory.checkBox(
                        Messages.translate("configuration.content.include_hidden_content.name"),
                        Messages.translate("configuration.content.include_hidden_content.tooltip"),
                        contentConfig.getIncludeHiddenContent(), contentConfig::setIncludeHiddenContent
                ),
                Borders.wrap(new HtmlElementsPane(contentConfig.getHtmlElementsLists(), factory).getPane())
                        .lineBorder()
                        .title(Messages.translate("configuration.content.html_elements.title"))
                        .innerPadding(5).outerPadding(10, 0, 0, 0)
                        .buildAll()
        );

        // Ensure all are grown
        contentChildren.forEach(c -> VBox.setVgrow(c, Priority.ALWAYS));
        return content;
    }

    @Override
    public Optional<String> getDescription2() {
        // Always present here, whereas MarkdownPanel returns an empty Optional.
        return Optional.of(ConfigLinks.contentArea);
    }
}
