/*
 * General options of a Google service: trailing-slash matching, case matching, an optional result
 * limit and a crawl-results option. id1491090013 builds a VBox whose checkboxes and spinner take
 * their starting values from the id995128248 config. Each control is given a config method
 * reference or listener that writes its changes back, so this class shows no separate save step.
 */
package uk.co.mivotor.seospider.ui.crawl_config.c.b.d;

import javafx.beans.value.ChangeListener;
import javafx.geometry.Pos;
import javafx.scene.Node;
import javafx.scene.control.CheckBox;
import javafx.scene.control.Spinner;
import javafx.scene.layout.HBox;
import javafx.scene.layout.VBox;

import seo.spider.config.id995128248;

/**
 * General settings of a Google service: URL matching, result limit and crawl results.
 */
public final class GoogleGeneralSetting extends AbstractGoogleSetting {
    private final id995128248 config;
    private final int maxResults;
    /**
     * Same value as the inherited accountName; it is inserted into the crawl-results label and
     * tooltip.
     */
    private final String crawlResultsAccount;

    public GoogleGeneralSetting(id1491090013 gsc, id995128248 config, int maxResults) {
        super(gsc, "configuration.apis.general.text", uk.co.mivotor.seospider.w.id1986286646.id1986286646("configuration.apis.general.intro"));
        crawlResultsAccount = gsc.id142006137();
        this.config = config;
        // The maxResults argument is the cap on the result limit.
        this.maxResults = maxResults;
    }

    @Override
    @SuppressWarnings("magicnumber")
    public final Node id1491090013() {
        VBox vBox = new VBox(10);
        // Given label text, tooltip text, the current config value and a method reference to the
        // matching config setter.
        CheckBox trailingSlashBox = id234677204_2.id1986286646(
            uk.co.mivotor.seospider.w.id1986286646.id1986286646("configuration.googleservice.general.matchtrailingslash.label"), uk.co.mivotor.seospider.w.id1986286646
                .id1986286646("configuration.googleservice.general.matchtrailingslash.tooltip"),
            config.id1986286646(), config::id1986286646);
        CheckBox matchCaseBox = id234677204_2.id1986286646(
            uk.co.mivotor.seospider.w.id1986286646.id1986286646("configuration.googleservice.general.matchcase.label"),
            uk.co.mivotor.seospider.w.id1986286646.id1986286646("configuration.googleservice.general.matchcase.tooltip"),
            config.id142006137(), config::id142006137);
        HBox limitMaximumResultsBar = new HBox(10);
        limitMaximumResultsBar.setAlignment(Pos.CENTER_LEFT);
        // The tooltip shows the cap, maxResults, the same value as the spinner maximum.
        String limitTooltip = uk.co.mivotor.seospider.w.id1986286646.id1986286646("configuration.googleservice.general.limit_max_results.tooltip",
            maxResults);
        CheckBox limitMaximumResultsCheckbox = id234677204_2.id1986286646(
            uk.co.mivotor.seospider.w.id1986286646.id1986286646("configuration.googleservice.general.limit_max_results.text"),
            limitTooltip, config.id185793919(), config::id185793919);
        limitMaximumResultsBar.getChildren().add(limitMaximumResultsCheckbox);
        // Given 1, maxResults and 100 as numeric settings and config.id406866189() as the start
        // value. Each new value is written to config through id1986286646 and also triggers
        // id1310657467.
        Spinner<Integer> limitMaximumResultsSpinner = new uk.co.mivotor.utils.e.b.a.id1434253325()
              .id1986286646(uk.co.mivotor.seospider.w.id1986286646.id1986286646("configuration.googleservice.general.limit_max_results.text"))
              .id1986286646(config.id406866189())
              .id142006137(1)
              .id185793919(maxResults)
              .id406866189(100)
              .id185793919(limitTooltip)
              .id1986286646((ChangeListener<Integer>) (ob, ov, nv) -> config.id1986286646(nv.intValue()))
              .id1986286646(this::id1310657467)
              .id142006137()
              .id142006137();
        // The spinner can be edited only while the limit checkbox is ticked; unticking disables it
        // but leaves its value in config.
        limitMaximumResultsSpinner.disableProperty().bind(limitMaximumResultsCheckbox.selectedProperty().not());
        limitMaximumResultsBar.getChildren().add(limitMaximumResultsSpinner);
        CheckBox crawlResultsBox = id234677204_2.id1986286646(
            uk.co.mivotor.seospider.w.id1986286646.id1986286646("configuration.googlesearchconsole.general.crawlresults.label", crawlResultsAccount),
            uk.co.mivotor.seospider.w.id1986286646.id1986286646("configuration.googlesearchconsole.general.crawlresults.tooltip",
                crawlResultsAccount), config.id(), config::id406866189);
        // Children are added in display order, top to bottom.
        vBox.getChildren().add(trailingSlashBox);
        vBox.getChildren().add(matchCaseBox);
        vBox.getChildren().add(limitMaximumResultsBar);
        vBox.getChildren().add(crawlResultsBox);
        return vBox;
    }
}
