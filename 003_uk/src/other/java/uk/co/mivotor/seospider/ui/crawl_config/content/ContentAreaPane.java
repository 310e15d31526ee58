/*
 * Builds the content-area settings page from two controls: a check box bound to the alt-text flag
 * and a bordered HTML element lists editor. Both read and write the ContentConfig taken from the
 * context's persistable state. The superclass receives the title and intro keys and supplies the
 * factory that createContent uses.
 */
package uk.co.mivotor.seospider.ui.crawl_config.content;

import java.util.Optional;

import javafx.scene.Node;
import javafx.scene.layout.Priority;
import javafx.scene.layout.VBox;

import org.controlsfx.tools.Borders;

import seo.spider.config.ContentConfig;
import seo.spider.urls.ConfigHelpUrls;

import uk.co.mivotor.seospider.messages.Messages;
import uk.co.mivotor.seospider.ui.crawl_config.ConfigContext;
import uk.co.mivotor.seospider.ui.crawl_config.ConfigPanel;

public final class ContentAreaPane extends ConfigPanel {
    private final ContentConfig contentConfig;

    public ContentAreaPane(ConfigContext context) {
        super(
                context,
                "configuration.content.area.title",
                "configuration.content.area.intro"
        );
        // The config is fetched once here, and every control built later writes straight into this
        // same object.
        contentConfig = context.getPersistableState().getContentConfig();
    }

    @Override
    protected Node createContent() {
        final var root = new VBox(10);
        root.getChildren().addAll(
                factory.createCheckBox(
                        Messages.get("configuration.content.check_alt_text.name"),
                        Messages.get("configuration.content.check_alt_text.tooltip"),
                        contentConfig.isCheckAltText(),
                        contentConfig::setCheckAltText
                ),
                Borders.wrap(new HtmlElementListsPane(contentConfig.getHtmlElementsLists(), factory).getPane())
                        .lineBorder()
                        .title(Messages.get("configuration.content.html_elements.title"))
                        .innerPadding(5)
                        .outerPadding(10, 0, 0, 0)
                        .buildAll()
        );
        // Every child is set to grow, the check box as well as the bordered editor, so extra
        // height is shared between them instead of being left empty below.
        root.getChildren().forEach(n -> VBox.setVgrow(n, Priority.ALWAYS));
        return root;
    }

    @Override
    public Optional<String> getSummary() {
        return Optional.of(ConfigHelpUrls.contentAreaUrl);
    }
}
