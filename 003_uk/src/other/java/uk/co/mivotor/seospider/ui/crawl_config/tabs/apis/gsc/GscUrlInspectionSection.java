/*
 * URL Inspection settings. They consist of three checkboxes that read from and write to
 * SpiderGSCUrlInspectionConfig, an info box that links to the usage limits, and a line of request
 * counts. The checkboxes are created once in the constructor, so every createContent call reuses
 * the same nodes. The two dependent checkboxes are disabled while the main one is unticked. The
 * count line is visible only when the feature is available and enabled.
 */
package uk.co.mivotor.seospider.ui.crawl_config.tabs.apis.gsc;

import java.util.function.Supplier;

import javafx.beans.property.ReadOnlyBooleanProperty;
import javafx.scene.Node;
import javafx.scene.control.CheckBox;
import javafx.scene.layout.VBox;
import javafx.scene.text.TextFlow;

import seo.spider.config.SpiderGSCUrlInspectionConfig;

import uk.co.mivotor.seospider.api.queue.state.ApiRequestQueueStats;
import uk.co.mivotor.seospider.messages.Messages;
import uk.co.mivotor.seospider.ui.crawl_config.google.CrawlConfigSettings;
import uk.co.mivotor.seospider.ui.crawl_config.google.GoogleBaseTab;
import uk.co.mivotor.utils.ui.controls.AlertLevel;
import uk.co.mivotor.utils.ui.controls.InfoBox;
import uk.co.mivotor.utils.ui.text.flow.TextFlowFactory;

/**
 * This class contains all user settings related to the Google Search Console Url Inspection section.
 */
public final class GscUrlInspectionSection extends GoogleBaseTab {

    private final SpiderGSCUrlInspectionConfig config;
    private final CheckBox checkBox;

    private final CheckBox ignoreNonIndexableCheckBox;

    private final CheckBox multiplePropertiesCheckBox;
    /**
     * Called only when the content is built, to read the request counts.
     */
    private final Supplier<ApiRequestQueueStats> statsSupplier;
    /**
     * Together with the main checkbox, decides whether the count line is visible.
     */
    private final ReadOnlyBooleanProperty available;

    /**
     * Creates a new instance of this class.
     *
     * @param crawlConfigSettings Crawl config settings
     */
    public GscUrlInspectionSection(final CrawlConfigSettings crawlConfigSettings, Supplier<ApiRequestQueueStats> statsSupplier, ReadOnlyBooleanProperty available) {
        super(crawlConfigSettings, "configuration.gsc.url_inspection.title", Messages.get("configuration.gsc.url_inspection.intro"));
        this.config = crawlConfigSettings.getSpiderConfig().getGscConfig().getUrlInspectionConfig();
        this.statsSupplier = statsSupplier;
        this.available = available;
        // Each checkbox gets its label, its tooltip, the current config value and the matching
        // config setter.
        checkBox = controls.createCheckBox(
                Messages.get("configuration.gsc.url_inspection.checkbox.label"),
                Messages.get("configuration.gsc.url_inspection.checkbox.tooltip"),
                config.isEnabled(),
                config::setEnabled
        );

        ignoreNonIndexableCheckBox = controls.createCheckBox(
                Messages.get("configuration.gsc.url_inspection.ignore_non_indexable.checkbox.label"),
                Messages.get("configuration.gsc.url_inspection.ignore_non_indexable.checkbox.tooltip"),
                config.isIgnoreNonIndexable(),
                config::setIgnoreNonIndexable
        );

        multiplePropertiesCheckBox = controls.createCheckBox(
                Messages.get("configuration.gsc.url_inspection.use_multiple_properties.label"),
                Messages.get("configuration.gsc.url_inspection.use_multiple_properties.tooltip"),
                config.isUseMultipleProperties(),
                config::setUseMultipleProperties
        );
        // The negated binding is true while the main box is unticked. Binding both disable
        // properties to it enables them only when URL inspection is on. Their own ticked state is
        // not cleared.
        var disableCheckBoxes = checkBox.selectedProperty().not();
        ignoreNonIndexableCheckBox.disableProperty().bind(disableCheckBoxes);
        multiplePropertiesCheckBox.disableProperty().bind(disableCheckBoxes);
    }

    @Override
    protected final Node createContent() {
        var vbox = new VBox(10);

        // The usage-limits info box sits at the top, above the options.
        vbox.getChildren().add(InfoBox.createInfoBox(
                AlertLevel.INFO,
                TextFlowFactory.create(
                        Messages.format("configuration.gsc.url_inspection.footer", "https://developers.google.com/search/blog/2022/01/url-inspection-api#usage-limits")
                )
        ));

        // A JavaFX node can have only one parent, so a later createContent call moves these reused
        // checkboxes into the new box.
        vbox.getChildren().add(checkBox);
        vbox.getChildren().add(ignoreNonIndexableCheckBox);
        vbox.getChildren().add(multiplePropertiesCheckBox);
        // The counts are read once, when the content is built, so they are a snapshot and do not
        // update. The supplier is called once for each of the three values.
        TextFlow textFlow = TextFlowFactory.create("<font color='#686868'>" +
                Messages.format(
                        "configuration.gsc.url_inspection.counts",
                        // success, fail, requested
                        statsSupplier.get().getSuccessfulRequests(),
                        statsSupplier.get().getFailedRequests(),
                        statsSupplier.get().getUrlsRequested()
                )
                + "</font>");
        // Visible only when the property is available and URL inspection is ticked. A hidden node
        // still takes up its layout space.
        textFlow.visibleProperty().bind(available.and(checkBox.selectedProperty()));

        vbox.getChildren().add(
                textFlow
        );
        return vbox;
    }
}
