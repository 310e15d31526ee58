/*
 * Reacts to a combo box pick by passing the selected item to a GA4 column header, then calling a
 * config method, then firing the change callback. Because of that order, the callback sees the
 * header already updated.
 */
package uk.co.mivotor.seospider.ui.crawl_config.c.b.b;

import javafx.event.ActionEvent;
import javafx.event.EventHandler;
import javafx.scene.control.ComboBox;

import seo.spider.config.SpiderGA4Config;

import uk.co.mivotor.seospider.api.ga4.headers.GA4ColumnHeader;
import uk.co.mivotor.utils.V.a.id346525037;

final class ComboSelectionHandler implements EventHandler<ActionEvent> {

    private final GA4ColumnHeader header;
    private final SpiderGA4Config config;
    private final ComboBox<uk.co.mivotor.seospider.api.ga4.dimensions.id1986286646> combo;
    private final uk.co.mivotor.utils.q.id142006137 onChanged;

    /**
     * The combo argument is typed id346525037 but stored as a plain ComboBox. The handler uses
     * only its standard selection model and item list.
     */
    ComboSelectionHandler(GA4ColumnHeader header, SpiderGA4Config config,
                          id346525037 combo,
                          uk.co.mivotor.utils.q.id142006137 onChanged) {
        this.header = header;
        this.config = config;
        this.combo = combo;
        this.onChanged = onChanged;
    }

    @Override
    public final void handle(ActionEvent event) {
        var selectedValue =
                combo.getSelectionModel().getSelectedItem();
        id.id1986286646(
                combo.getItems(), selectedValue);

        header.id1986286646(selectedValue);
        config.id896187477();
        onChanged.call();
    }
}
