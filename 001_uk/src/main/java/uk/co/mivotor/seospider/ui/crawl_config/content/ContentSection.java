/*
 * Groups five content-related configuration pages under one settings section with a columns icon.
 * Each page is built with the same context, so all of them draw on its persistable state. The
 * title key, the translated intro, the page list and the openTaskPane callback are all handed to
 * AbstractCrawlConfigItem.
 */
package uk.co.mivotor.seospider.ui.crawl_config.content;

import java.util.List;
import java.util.function.Consumer;

import javafx.scene.Node;

import uk.co.mivotor.seospider.i18n.Messages;
import uk.co.mivotor.seospider.ui.crawl_config.AbstractCrawlConfigItem;
import uk.co.mivotor.seospider.ui.crawl_config.CrawlConfigContext;
import uk.co.mivotor.seospider.ui.crawl_config.spelling_grammar.SpellingGrammarTab;
import uk.co.mivotor.seospider.ui.crawl_config.embeddings.EmbeddingsConfigPane;
import uk.co.mivotor.utils.settings.SettingsSection;
import uk.co.mivotor.utils.icons.Icon;
import uk.co.mivotor.utils.icons.IconFonts;

/** Content settings section */
public final class ContentSection extends AbstractCrawlConfigItem {

    public ContentSection(Consumer<SettingsSection> openTaskPane, CrawlConfigContext ctx) {
        // The title goes in as a message key, while the intro is translated here before being
        // passed.
        super("configuration.content.title", Messages.translate("configuration.content.intro"),
                List.of(
                        new ContentPanel(ctx),
                        new DuplicatesPanel(ctx),
                        new SpellingGrammarTab(ctx),
                        new EmbeddingsConfigPane(ctx),
                        new MarkdownPanel(ctx)
                ),
        openTaskPane
        );
    }

    @Override
    public Node getIcon() {
        // Icon shown for this section.
        return IconFonts.iconOf(Icon.COLUMNS);
    }
}
