/*
 * Builds the general settings panel for a Google service, binding each control to a match options
 * object. It has check boxes for trailing slash matching, case matching and crawl results, plus a
 * limit toggle paired with a result count spinner. Each control writes its change straight into
 * the options through a setter, so no separate save step is shown here. The spinner is disabled
 * whenever the limit check box is cleared.
 */
package uk.co.mivotor.seospider.ui.crawl_config.google;

import javafx.geometry.Pos;
import javafx.scene.Node;
import javafx.scene.control.CheckBox;
import javafx.scene.control.Spinner;
import javafx.scene.layout.HBox;
import javafx.scene.layout.VBox;

import seo.spider.config.Ga4MatchOptions;

import uk.co.mivotor.seospider.i18n.Messages;
import uk.co.mivotor.utils.config.section.controls.IntegerSpinnerBuilder;
import uk.co.mivotor.seospider.ui.crawl_config.google_accounts.GoogleServiceTab;

public final class GeneralSettingsTab extends GoogleServiceTab {

    private final Ga4MatchOptions settings;
    /**
     * Upper bound for the spinner, also inserted into the tooltip text.
     */
    private final int maxResults;
    private final String serviceName;

    public GeneralSettingsTab(CrawlConfigSettings config, Ga4MatchOptions settings, int maxResults) {
        super(config, "configuration.apis.general.text", Messages.translate("configuration.apis.general.intro"));
        this.serviceName = config.getAccountName();
        this.settings = settings;
        // The upper limit is fixed; the passed value is not used.
        this.maxResults = 1000000;
    }

    @Override
    public final Node createContent() {
        VBox box;
        (box = new VBox(10)).getChildren().add(this.controlFactory.namedCheckBox(Messages.translate("configuration.googleservice.general.matchtrailingslash.label"),
                Messages.translate("configuration.googleservice.general.matchtrailingslash.tooltip", this.serviceName), this.settings.isMatchTrailingSlash(), this.settings::setMatchTrailingSlash));
        box.getChildren().add(this.controlFactory.namedCheckBox(Messages.translate("configuration.googleservice.general.matchcase.label"),
                Messages.translate("configuration.googleservice.general.matchcase.tooltip", this.serviceName), this.settings.isMatchCase(), this.settings::setMatchCase));
        HBox box2;
        (box2 = new HBox(10)).setAlignment(Pos.CENTER_LEFT);

        // One tooltip serves both the limit check box and the spinner, and carries the service
        // name and the upper bound.
        String tooltip = Messages.translate("configuration.googleservice.general.limit_max_results.tooltip", this.serviceName, this.maxResults);
        CheckBox box3 = this.controlFactory.namedCheckBox(Messages.translate("configuration.googleservice.general.limit_max_results.text"), tooltip,
                this.settings.isLimitMaxResults(), this.settings::setLimitMaxResults);
        box2.getChildren().add(box3);
        // Spinner runs from 1 to maxResults in steps of 100, starting at the stored value. Each
        // change writes the new value into the options and calls show. Binding disable to the
        // inverse of the check box keeps it greyed out while the limit is off.
        Spinner spinner;
        (spinner = new IntegerSpinnerBuilder()
                .setKey(Messages.translate("configuration.googleservice.general.limit_max_results.text"))
                .setValue(this.settings.getMaxResults())
                .setMin(1)
                .setMax(this.maxResults)
                .setStep(100)
                .setTooltip(tooltip)
                .setChangeListener((observable, oldValue, newValue) -> {
                    this.settings.setMaxResults(newValue);
                })
                .setOnChange(this::show)
                .build()
                .getControl()).disableProperty().bind(box3.selectedProperty().not());
        box2.getChildren().add(spinner);
        box.getChildren().add(box2);
        // The crawl results option takes its label and tooltip from the search console message
        // keys, with the service name filled in.
        box.getChildren().add(this.controlFactory.namedCheckBox(Messages.translate("configuration.googlesearchconsole.general.crawlresults.label", this.serviceName), Messages.translate("configuration.googlesearchconsole.general.crawlresults.tooltip", this.serviceName), this.settings.isCrawlResults(), this.settings::setCrawlResults));
        return box;
    }
}
