/*
 * Builds a crawl-configuration section with a single checkbox that turns lowercase conversion of
 * URLs on or off. The checkbox starts from the config's current value, and each toggle writes the
 * new value into the shared rewriting config and raises the shared dirty flag.
 */
package uk.co.mivotor.seospider.ui.crawl_config.urlrewriting;

import javafx.beans.property.BooleanProperty;
import javafx.scene.Node;
import javafx.scene.layout.VBox;

import seo.spider.config.SpiderURLReWritingConfig;

import uk.co.mivotor.seospider.i18n.Messages;
import uk.co.mivotor.seospider.ui.crawl_config.ConfigSection;
import uk.co.mivotor.seospider.ui.crawl_config.CrawlConfigContext;

/**
 * Configuration section with only the lowercase-URLs switch. It edits the same config flag as the
 * checkbox in NormalisationPane.
 */
public final class LowercaseOptionsPane extends ConfigSection {

    /**
     * Held by reference and changed in place, so other holders of this config see each toggle.
     */
    private final SpiderURLReWritingConfig config;

    /**
     * Only ever set to true here; this pane never clears it.
     */
    private final BooleanProperty dirty;

    public LowercaseOptionsPane(
            final CrawlConfigContext context,
            final SpiderURLReWritingConfig config,
            final BooleanProperty dirty) {
        super(context, "configuration.url_rewriting.options.title");
        this.config = config;
        this.dirty = dirty;
    }

    @Override
    protected final Node buildContent() {
        return new VBox(
                10,
                factory.checkBox(
                        Messages.translate("crawldiff.configuration.lower_case_checkbox_string"),
                        Messages.translate("configuration.url_rewriting.options.lowercase_urls.tooltip"),
                        "url_rewriting_lowercase_urls",
                        config.getConvertToLowercase(),
                        b -> {
                            // The config is written before the flag is raised, so code reacting to
                            // the dirty flag already reads the new value.
                            config.setConvertToLowercase(b);
                            dirty.setValue(true);
                        }));
    }
}
