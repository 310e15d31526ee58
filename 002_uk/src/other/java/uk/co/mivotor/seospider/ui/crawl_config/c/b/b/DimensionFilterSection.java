/*
 * Builds a bordered two-row form where the user picks a dimension filter type first and then a
 * value from that type's options. The pair is written back to the GA4 config as a new
 * DimensionFilterConfig. Both selectors are seeded from the config before their listeners are
 * attached, so seeding neither writes the config nor calls id1310657467. A type change refills the
 * value list, and a value change saves both current selections. A reset button calls a config
 * method and then acts on the type selector.
 */
package uk.co.mivotor.seospider.ui.crawl_config.c.b.b;

import java.util.Arrays;
import java.util.function.Function;

import javafx.geometry.Pos;
import javafx.scene.Node;
import javafx.scene.control.Label;
import javafx.scene.layout.BorderPane;
import javafx.scene.layout.ColumnConstraints;
import javafx.scene.layout.GridPane;
import javafx.scene.layout.HBox;
import javafx.scene.layout.Priority;
import javafx.scene.layout.VBox;

import org.controlsfx.glyphfont.FontAwesome;
import org.controlsfx.tools.Borders;

import seo.spider.config.SpiderGA4Config;

import uk.co.mivotor.seospider.api.ga4.dimension_filter.DimensionFilterConfig;
import uk.co.mivotor.seospider.api.ga4.dimension_filter.DimensionFilterType;
import uk.co.mivotor.utils.bg.controls.SearchableListSelector;

/**
 * A panel to configure dimension filter.
 */
public final class DimensionFilterSection extends uk.co.mivotor.seospider.ui.crawl_config.google_accounts.GoogleServiceTab {

    private final SpiderGA4Config config;
    private final BorderPane root;
    private SearchableListSelector<DimensionFilterType> typeBox;
    private SearchableListSelector<String> valueBox;

    /**
     * The root parameter goes only to the superclass. The field of the same name holds the
     * BorderPane that is returned as this tab's content.
     */
    public DimensionFilterSection(uk.co.mivotor.seospider.ui.crawl_config.google_accounts.AccountTabContext root, SpiderGA4Config config) {
        super(root, "configuration.apis.ga4.filter.title",
                uk.co.mivotor.seospider.i18n.Messages.translate("configuration.apis.ga4.filter.intro"));
        this.config = config;

        this.root = new BorderPane();
        var filter = config.id945878610().id1986286646();
        var gridPane = new GridPane();
        gridPane.setVgap(10);
        gridPane.setHgap(10);
        // The two columns split 25/75, with labels on the left and selectors on the right.
        gridPane.getColumnConstraints().addAll(new ColumnConstraints() {{
            setPercentWidth(25);
        }}, new ColumnConstraints() {{
            setPercentWidth(75);
        }});

        {
            // ui created bound to config
            typeBox = new SearchableListSelector<>(DimensionFilterType::id142006137);
            typeBox.id1986286646(Arrays.stream(DimensionFilterType.values()).toList());
            typeBox.id1986286646(filter);

            valueBox = new SearchableListSelector<>(Function.identity());
            // The value options must be loaded for the stored filter type before the stored value
            // is selected, otherwise there is no matching item to pick.
            updateValueOptions(filter);
            valueBox.id1986286646(config.id945878610().id142006137());

            typeBox.id1986286646(((observable, oldValue, newValue) -> {
                // An index of -1 means nothing is selected. The value list is refilled only when a
                // real type has been chosen.
                if (typeBox.id406866189() != -1) {
                    updateValueOptions(newValue);
                    id1310657467();
                }
            }));

            valueBox.id1986286646(((observable, oldValue, newValue) -> {
                if (valueBox.id406866189() != -1) {
                    // Both items are read by index from the current item lists, so the saved
                    // config pairs the type and value shown at this moment.
                    var selectedType = typeBox.getItems().get(typeBox.id406866189());
                    var selectedValue = valueBox.getItems().get(valueBox.id406866189());
                    config.id1986286646(new DimensionFilterConfig(selectedType, selectedValue));
                    id1310657467();
                }
            }));
        }

        gridPane.addRow(0, new Label(uk.co.mivotor.seospider.i18n.Messages.translate("configuration.apis.ga4.filter.dimension.type")),
                typeBox.id1986286646());
        gridPane.addRow(1, new Label(uk.co.mivotor.seospider.i18n.Messages.translate("configuration.apis.ga4.filter.dimension.value")),
                valueBox.id1986286646());
        // Every grid child, labels included, is set to grow horizontally within its column.
        gridPane.getChildren().forEach(child -> GridPane.setHgrow(child, Priority.ALWAYS));

        var dimensionPane = Borders.wrap(gridPane)
                .lineBorder()
                .title(
                        uk.co.mivotor.seospider.i18n.Messages.translate("configuration.apis.ga4.filter.dimension"))
                .innerPadding(10, 5, 10, 5)
                .outerPadding(10, 0, 0, 0)
                .buildAll();

        var resetButton = new uk.co.mivotor.utils.ui.components.ButtonBuilder()
                .id1986286646(uk.co.mivotor.utils.messages.UiStrings.translate("button.reset_to_default"))
                .id1986286646(FontAwesome.Glyph.UNDO)
                .id1986286646((uk.co.mivotor.utils.progress.Action) () -> {
                    config.id2017611188();
                    typeBox.id185793919();
                })
                .id();

        var buttonBox = new HBox(resetButton);
        buttonBox.setAlignment(Pos.CENTER_RIGHT);

        var box = new VBox(10,
                dimensionPane,
                buttonBox);
        this.root.setCenter(box);
    }

    @Override
    public final Node id1491090013() {
        return this.root;
    }

    /**
     * Replaces the value selector's items with the options obtained from the given type, then
     * calls id185793919 on the value selector. It runs once at startup and again on each type
     * change.
     */
    private void updateValueOptions(DimensionFilterType newValue) {
        var filter = newValue.id185793919();
        this.valueBox.id1986286646(filter.id1986286646());
        this.valueBox.id185793919();
    }
}
