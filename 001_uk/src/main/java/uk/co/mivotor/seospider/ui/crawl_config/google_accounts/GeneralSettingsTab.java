/*
 * Builds the general options panel for one Google service: trailing-slash and case matching, an
 * optional cap on the number of results, and whether crawl results are included. Every control
 * writes straight into the shared Ga4MatchOptions object through its setter, so this class has no
 * separate apply step. The service name from the tab context appears in the labels and tooltips.
 * The results cap is held by a spinner that can only be edited while its checkbox is ticked.
 */
package uk.co.mivotor.seospider.ui.crawl_config.google_accounts;

import javafx.geometry.Pos;
import javafx.scene.Node;
import javafx.scene.layout.HBox;
import javafx.scene.layout.VBox;

import seo.spider.config.Ga4MatchOptions;

import uk.co.mivotor.seospider.i18n.Messages;
import uk.co.mivotor.utils.settings.controls.IntegerSpinnerBuilder;

/**
 * Google general settings tab which allows service administrator to set max results and
 * modify matching algorithm aspects like case sensitivity or slash sensitivity.
 */
public final class GeneralSettingsTab extends GoogleServiceTab {

    private final String serviceName;

    private final Ga4MatchOptions settings;

    private final int maxResults;

    /**
     * Create a new general settings tab.
     *
     * @param abstractAccountTab abstract account tab view data
     * @param settings           settings
     * @param maxResults         not used, the upper limit is fixed at 1000000
     */
    public GeneralSettingsTab(AccountTabContext abstractAccountTab, Ga4MatchOptions settings, int maxResults) {
        super(abstractAccountTab, "configuration.apis.general.text",
              Messages.translate("configuration.apis.general.intro"));
        // Kept for the tooltips and labels, which mention the service by name.
        serviceName = abstractAccountTab.title();
        this.settings = settings;
        this.maxResults = 1000000;
    }

    @Override
    public final Node buildContent() {
        var vBox = new VBox(10);
        // Each checkbox starts from the current setting and is given the matching setter, so
        // toggling it updates the options object at once.
        var matchSlashCheck =
                factory.checkBox(Messages.translate("configuration.googleservice.general.matchtrailingslash.label"),
                                  Messages.translate("configuration.googleservice.general.matchtrailingslash.tooltip",
                                                     serviceName),
                                  settings.isIgnoreUrlTrailingSlash(),
                                  settings::setIgnoreUrlTrailingSlash);
        var matchCaseCheck =
                factory.checkBox(Messages.translate("configuration.googleservice.general.matchcase.label"),
                                  Messages.translate("configuration.googleservice.general.matchcase.tooltip",
                                                     serviceName),
                                  settings.isIgnoreUrlCase(),
                                  settings::setIgnoreUrlCase);
        var limitBox = new HBox(10);
        limitBox.setAlignment(Pos.CENTER_LEFT);
        // One tooltip serves both the limit checkbox and the spinner; it names the service and the
        // upper bound.
        var tooltip = Messages.translate("configuration.googleservice.general.limit_max_results.tooltip",
                                         serviceName, maxResults);
        var limitCheck = factory.checkBox(Messages.translate("configuration.googleservice.general.limit_max_results.text"),
                                           tooltip, settings.isLimitMaxResults(), settings::setLimitMaxResults);
        limitBox.getChildren().add(limitCheck);
        // The spinner accepts 1 up to maxResults and moves in steps of 100, starting from the
        // stored value; for example, an initial 500 steps to 600 or 400.
        var spinnerBuilder = new IntegerSpinnerBuilder()
                .setKey(Messages.translate("configuration.googleservice.general.limit_max_results.text"))
                .setInitial(settings.getMaxResults())
                .setMin(1)
                .setMax(maxResults)
                .setStep(100)
                .setDescription(tooltip)
                .setListener((obs, oldVal, newVal) -> this.settings.setMaxResults(newVal));

        // Changes in the spinner call reset() again, and the chained build() calls produce the
        // control itself.
        var spinner = spinnerBuilder.setOnChange(this::reset).build().getSpinner();
        // Unticking the limit disables the spinner but keeps its value in the settings; only the
        // limit flag changes.
        spinner.disableProperty().bind(limitCheck.selectedProperty().not());
        limitBox.getChildren().add(spinner);
        var crawlResultCheckBox =
                factory.checkBox(Messages.translate("configuration.googlesearchconsole.general.crawlresults.label",
                                                     serviceName),
                                  Messages.translate("configuration.googlesearchconsole.general.crawlresults.tooltip",
                                                     serviceName),
                                  settings.isCrawlResults(), settings::setCrawlResults);

        // Controls are stacked in this order: slash, case, limit row, crawl results.
        vBox.getChildren().add(matchSlashCheck);
        vBox.getChildren().add(matchCaseCheck);
        vBox.getChildren().add(limitBox);
        vBox.getChildren().add(crawlResultCheckBox);

        return vBox;
    }
}
