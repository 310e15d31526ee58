/*
 * Builds the options block of the URL rewriting settings. A checkbox toggles lowercase conversion.
 * Unless the lowerCase flag is set, a drop-down also picks the percent-encoding mode. Both
 * controls write the new value straight into the config object passed in and then set the shared
 * modified property to true, so listeners elsewhere can react. The lowerCase flag also chooses
 * which translated caption the checkbox shows.
 */
package uk.co.mivotor.seospider.ui.crawl_config.urlrewrite;

import java.util.List;

import javafx.beans.property.BooleanProperty;
import javafx.scene.Node;
import javafx.scene.control.Label;
import javafx.scene.layout.VBox;

import seo.spider.config.PercentEncodingMode;
import seo.spider.config.SpiderURLReWritingConfig;

import uk.co.mivotor.seospider.i18n.Messages;
import uk.co.mivotor.seospider.ui.crawl_config.CrawlConfigContext;
import uk.co.mivotor.seospider.ui.crawl_config.ConfigSection;
import uk.co.mivotor.utils.settings.controls.ControlFactory;
import uk.co.mivotor.utils.ui.components.DropDown;
import uk.co.mivotor.utils.utils.SizeUnit;

public final class OptionsPane extends ConfigSection {

    private final String label;
    private final SpiderURLReWritingConfig config;
    private final BooleanProperty modified;
    private final boolean lowerCase;

    /**
     * lowerCase is a Boolean unboxed into the primitive field, so passing null throws a
     * NullPointerException here; true picks the crawl-comparison caption and leaves out the
     * percent-encoding control.
     */
    public OptionsPane(final CrawlConfigContext context, final SpiderURLReWritingConfig config, final Boolean lowerCase,
                       final BooleanProperty modified) {
        super(context, "configuration.url_rewriting.options.title");
        this.config = config;
        this.lowerCase = lowerCase;
        this.label = lowerCase ?
                Messages.translate("crawldiff.configuration.lower_case_checkbox_string") :
                Messages.translate("configuration.url_rewriting.options.lowercase_urls");
        this.modified = modified;
    }

    @Override
    protected final Node buildContent() {
        // The checkbox starts from the config's current setting, and its callback receives the new
        // checked state each time it is toggled.
        final VBox box = new VBox(10,
                factory.checkBox(label,
                        Messages.translate("configuration.url_rewriting.options.lowercase_urls.tooltip"),
                        "url_rewriting_lowercase_urls", config.getConvertToLowercase(),
                        value -> {
                            config.setConvertToLowercase(value);
                            modified.setValue(true);
                        })
        );

        // The percent-encoding selector is built only for URL rewriting; its selection updates the
        // config and raises the shared flag so the test preview reruns.
        if (!this.lowerCase) {
            // The choice lists every PercentEncodingMode constant in declaration order and
            // preselects the config's current mode.
            final DropDown<PercentEncodingMode> percentEncoding = factory.choice(List.of(PercentEncodingMode.values()),
                        SizeUnit::getLocalizedName, config.getPercentEncodingMode())
                    .withTitle("url_rewriting_percent_encoding")
                    .withDescription(
                        Messages.translate("configuration.url_rewriting.options.percent_encoding_mode.tooltip"))
                    .withSelectionListener(mode -> {
                        config.setPercentEncodingMode(mode);
                        modified.setValue(true);
                    })
                    .build();
            // The drop-down sits in a row after its label, below the checkbox in the same VBox.
            box.getChildren().add(ControlFactory.row(
                    new Label(Messages.translate("configuration.url_rewriting.options.percent_encoding_mode.label")),
                    percentEncoding.getNode()
            ));
        }

        return box;
    }
}
