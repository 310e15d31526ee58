/*
 * Supplies a tab whose content is a GA4 column table placed above a button bar with a reset
 * button. Edits in the table report back through the tab's id1310657467 method.
 */
package uk.co.mivotor.seospider.ui.crawl_config.c.b.b;

import javafx.geometry.Insets;
import javafx.scene.Node;
import javafx.scene.layout.Priority;
import javafx.scene.layout.VBox;

import org.controlsfx.glyphfont.FontAwesome;

import seo.spider.config.SpiderGA4Config;

public final class DimensionsPanel extends uk.co.mivotor.seospider.ui.crawl_config.c.b.d.id142006137 {

    private final SpiderGA4Config config;
    private GA4ColumnTable table;

    public DimensionsPanel(uk.co.mivotor.seospider.ui.crawl_config.c.b.d.id1491090013 root, SpiderGA4Config config) {
        super(root, "configuration.apis.dimensions.text",
                uk.co.mivotor.seospider.w.id1986286646.id1986286646("configuration.apis.dimensions.intro", "https://ga-dev-tools.google/ga4/dimensions-metrics-explorer/"));
        this.config = config;
    }

    @Override
    public final Node id1491090013() {
        // A new table is built each time this content is requested. The reset action below uses
        // whichever table the field holds at the moment it runs.
        table = new GA4ColumnTable(config, this::id1310657467);
        VBox.setVgrow(table.getTable(), Priority.ALWAYS);
        var resetButton = new uk.co.mivotor.utils.V.a.id1491090013()
                .id1986286646(uk.co.mivotor.utils.w.id142006137.id1986286646("button.reset_to_default"))
                .id1986286646(FontAwesome.Glyph.UNDO)
                .id1986286646((uk.co.mivotor.utils.q.id142006137) () -> {
                    // The config is reset first and then the table rebuilds its rows from it, so
                    // the displayed selections follow the reset values.
                    config.id1702790497();
                    table.update(config);
                })
                .id();
        var buttonBarPane = new uk.co.mivotor.utils.V.a.id1702790497().id1986286646()
                .id142006137()
                .id1986286646(new Insets(5))
                .id142006137(resetButton)
                .id185793919();

        return new VBox(
                table.getTable(),
                buttonBarPane
        );
    }
}
