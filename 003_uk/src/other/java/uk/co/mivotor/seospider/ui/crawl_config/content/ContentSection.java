/*
 * Groups four settings pages under one titled section with a columns icon: content area,
 * duplicates, advanced content and embeddings. Each page is built with the same context, so all of
 * them work on one persistable state. The settingUpdated callback is handed to the superclass
 * unchanged.
 */
package uk.co.mivotor.seospider.ui.crawl_config.content;

import java.util.List;
import java.util.function.Consumer;

import javafx.scene.Node;

import uk.co.mivotor.seospider.messages.Messages;
import uk.co.mivotor.seospider.ui.crawl_config.ConfigContext;
import uk.co.mivotor.seospider.ui.crawl_config.TitledConfigPanel;
import uk.co.mivotor.seospider.ui.crawl_config.content.advanced.ContentAdvancedPane;
import uk.co.mivotor.seospider.ui.crawl_config.embeddings.EmbeddingsSection;
import uk.co.mivotor.utils.config.section.ButtonAwareSetting;
import uk.co.mivotor.utils.glyph.GlyphFonts;
import uk.co.mivotor.utils.glyph.Icon;

public final class ContentSection extends TitledConfigPanel {

    public ContentSection(Consumer<ButtonAwareSetting> settingUpdated, ConfigContext context) {
        super(
                "configuration.content.title",
                Messages.get("configuration.content.intro"),
                List.of(
                        new ContentAreaPane(context),
                        new DuplicatesPane(context),
                        new ContentAdvancedPane(context),
                        new EmbeddingsSection(context)
                ),
                settingUpdated
        );
    }

    @Override
    public Node getIcon() {
        return GlyphFonts.glyph(Icon.COLUMNS);
    }
}
