/*
 * Builds a single-checkbox page for the markdown option that controls whether hidden elements are
 * included. The markdown config is reached through the content config in the context's persistable
 * state. The checkbox writes changes back through its setter.
 */
package uk.co.mivotor.seospider.ui.crawl_config.content;

import java.util.Optional;

import javafx.scene.Node;
import javafx.scene.layout.VBox;

import seo.spider.config.MarkdownConfig;

import uk.co.mivotor.seospider.i18n.Messages;
import uk.co.mivotor.seospider.ui.crawl_config.CrawlConfigContext;
import uk.co.mivotor.seospider.ui.crawl_config.ConfigSection;

public final class MarkdownPanel extends ConfigSection {

    private final MarkdownConfig markdownConfig;

    public MarkdownPanel(CrawlConfigContext ctx) {
        super(ctx, "configuration.content.markdown.title", "configuration.content.markdown.intro");
        // Reached through getContentConfig(), the same getter ContentPanel uses for its own
        // config.
        this.markdownConfig = ctx.getPersistableState().getContentConfig().getMarkdown();
    }

    @Override
    protected Node buildContent() {
        var content = new VBox(10);

        // The checkbox gets its label, its tooltip, the current value and the setter that stores
        // changes.
        content.getChildren().add(
                factory.checkBox(
                        Messages.translate("configuration.content.markdown.include_hidden_elements.name"),
                        Messages.translate("configuration.content.markdown.include_hidden_elements.tooltip"),
                        markdownConfig.isIncludeHiddenElements(),
                        markdownConfig::setIncludeHiddenElements
                )
        );

        return content;
    }

    @Override
    public Optional<String> getDescription2() {
        // Empty, so this page supplies no link, unlike ContentPanel and DuplicatesPanel.
        return Optional.empty();
    }
}
