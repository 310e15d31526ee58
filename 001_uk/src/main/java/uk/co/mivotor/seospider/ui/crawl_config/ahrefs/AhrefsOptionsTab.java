/*
 * Builds a two-row grid of drop-downs for the Ahrefs country filter and the volume mode. Each
 * drop-down starts at the value stored in the persisted SpiderAhrefsConfig. Any new choice is
 * written straight back to that config, and then reset() is called.
 */
package uk.co.mivotor.seospider.ui.crawl_config.ahrefs;

import java.util.Arrays;
import java.util.List;

import javafx.scene.Node;
import javafx.scene.control.ComboBox;
import javafx.scene.control.Label;
import javafx.scene.layout.ColumnConstraints;
import javafx.scene.layout.GridPane;

import seo.spider.config.AhrefsISO3166Alpha2;
import seo.spider.config.AhrefsVolumeMode;
import seo.spider.config.SpiderAhrefsConfig;

import uk.co.mivotor.seospider.i18n.Messages;
import uk.co.mivotor.seospider.ui.crawl_config.ConfigSection;
import uk.co.mivotor.seospider.ui.crawl_config.CrawlConfigContext;
import uk.co.mivotor.utils.bg.controls.ControlFactory;
import uk.co.mivotor.utils.ui.components.PrefixSelectionComboBox;
import uk.co.mivotor.utils.bg.fx.controls.TextFlows;

public final class AhrefsOptionsTab extends ConfigSection {

    private static final String PREAMBLE = Messages.translate("configuration.ahrefs.options.preamble");

    private final SpiderAhrefsConfig config;

    public AhrefsOptionsTab(CrawlConfigContext ui) {
        super(ui, "configuration.ahrefs.options.title", TextFlows.newTextFlow(PREAMBLE));

        this.config = ui.getPersistableState().getAhrefsConfig();
    }

    @Override
    protected Node buildContent() {
        // The grid has three columns and only the third grows. Each combo spans columns 1 and 2,
        // so it can widen up to its max width.
        final GridPane grid = ControlFactory.gridPane(new ColumnConstraints(), new ColumnConstraints(), ControlFactory.growingColumn());

        // NONE first, the rest alphabetically
        final List<AhrefsISO3166Alpha2> ahrefsCountries = Arrays.stream(AhrefsISO3166Alpha2.values())
                .sorted((o1, o2) -> {
                    // The comparator puts NONE ahead of everything. All other countries are
                    // ordered by toString, ignoring case, so the list order follows the displayed
                    // text rather than enum order.
                    if (o1 == AhrefsISO3166Alpha2.NONE) {
                        return -1;
                    }
                    if (o2 == AhrefsISO3166Alpha2.NONE) {
                        return 1;
                    }
                    return o1.toString().compareToIgnoreCase(o2.toString());
                })
                .toList();

        final ComboBox<AhrefsISO3166Alpha2> countries = new PrefixSelectionComboBox<>();
        countries.setId("ahrefs_country_filter_drop_down");
        countries.setMaxWidth(350);
        countries.getItems().addAll(ahrefsCountries);
        // The stored filter is selected before the listener is attached, so showing the current
        // value does not write back or call reset().
        countries.getSelectionModel().select(config.getCountryFilter());
        countries.valueProperty().addListener((observableValue, ahrefsISO3166Alpha2, t1) -> {
            // A null value is ignored, so the config keeps the last real country. Only a non-null
            // choice is saved and triggers reset().
            if (t1 != null) {
                config.setCountryFilter(t1);
                reset();
            }
        });

        grid.addRow(0, new Label(Messages.translate("configuration.ahrefs.options.country_filter")), countries);
        GridPane.setColumnSpan(countries, 2);

        final PrefixSelectionComboBox<AhrefsVolumeMode> volumeCombo = new PrefixSelectionComboBox<>();
        volumeCombo.getItems().addAll(AhrefsVolumeMode.values());
        // The volume mode is selected before its listener is added, for the same reason as the
        // country drop-down.
        volumeCombo.getSelectionModel().select(config.getVolumeMode());
        // Up to 30 modes are shown in the popup before it scrolls.
        volumeCombo.setVisibleRowCount(30);
        volumeCombo.valueProperty().addListener((observableValue, mode, t1) -> {
            config.setVolumeMode(t1);
            reset();
        });

        grid.addRow(1, new Label(Messages.translate("configuration.ahrefs.options.volume_mode")), volumeCombo);
        GridPane.setColumnSpan(volumeCombo, 2);

        return grid;
    }

}
