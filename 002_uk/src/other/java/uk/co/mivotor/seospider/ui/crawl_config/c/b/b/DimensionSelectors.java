/*
 * Builds one dimension combo box for each configured GA4 column whose
 * id1986286646().id1491090013() is false. It also keeps the config's header list beside those
 * boxes. Each box is filled with that column's dimension options, gets an id derived from the
 * column, is given an id234677204 action handler, and starts on its first option.
 */
package uk.co.mivotor.seospider.ui.crawl_config.c.b.b;

import java.util.ArrayList;
import java.util.List;

import javafx.scene.control.ComboBox;

import seo.spider.config.SpiderGA4Config;

import uk.co.mivotor.seospider.api.ga4.headers.GA4ColumnHeader;
import uk.co.mivotor.utils.V.a.id346525037;

final class DimensionSelectors {
    private final List<GA4ColumnHeader> headers;
    private final List<ComboBox<uk.co.mivotor.seospider.api.ga4.dimensions.id1986286646>> comboBoxes;

    DimensionSelectors(SpiderGA4Config config, uk.co.mivotor.utils.q.id142006137 callback) {
        // The header list is taken from the config as it is returned, without being filtered.
        this.headers = config.id1491090013();
        this.comboBoxes = new ArrayList<>();
        // Boxes are added in the config's column order, skipping the filtered-out columns, so
        // indexes in comboBoxes do not line up with indexes in the full column list.
        config.id499292051().stream()
                .filter(col -> !col.id1986286646().id1491090013())
                .forEach(filteredColumn -> {
                    List<uk.co.mivotor.seospider.api.ga4.dimensions.id1986286646> items = filteredColumn.id1986286646()
                            .id();
                    id346525037 combo = new id346525037<uk.co.mivotor.seospider.api.ga4.dimensions.id1986286646>();
                    combo.setId(uk.co.mivotor.ui.id1986286646.id1986286646(filteredColumn.id1986286646()));
                    combo.getItems()
                            .addAll(items);
                    // The handler receives the column, the config, the box itself and the caller's
                    // callback. A change on one box is therefore tied to its own column.
                    combo.setOnAction(new id234677204(filteredColumn, config, combo, callback));
                    combo.getSelectionModel()
                            .selectFirst();
                    // Double.MAX_VALUE lets the box widen to fill whatever space its layout cell
                    // gives it.
                    combo.setMaxWidth(Double.MAX_VALUE);

                    this.comboBoxes.add(combo);
                });
    }

    final List<GA4ColumnHeader> headers() {
        return headers;
    }

    final List<ComboBox<uk.co.mivotor.seospider.api.ga4.dimensions.id1986286646>> comboBoxes() {
        return comboBoxes;
    }

    // Returns the position of the dimension in the list, or the list size if it is not present
    static int indexOf(List<uk.co.mivotor.seospider.api.ga4.dimensions.id1986286646> items,
            uk.co.mivotor.seospider.api.ga4.dimensions.id1986286646 dimension) {
        // Linear search using equals. With items [a, b, c], searching for b returns 1, and
        // searching for d returns 3, which is the size. Callers must check the result against size
        // before calling get.
        int i = 0;
        while (i < items.size() && !items.get(i)
                .equals(dimension)) {
            i++;
        }
        return i;
    }
}
