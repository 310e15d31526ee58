/*
 * Builds one prefix-search combo box for each user-selected dimension header whose type is not
 * fixed. Each box is filled with that type's dimensions and wired to a DimensionSelectHandler,
 * which also receives onChange. getHeaders returns the config's visible dimensions, a list fetched
 * separately. Combo i therefore follows the i-th non-fixed selected header, not necessarily
 * getHeaders().get(i).
 */
package uk.co.mivotor.seospider.ui.crawl_config.ga4;

import java.util.ArrayList;
import java.util.List;

import javafx.scene.control.ComboBox;

import seo.spider.config.SpiderGA4Config;

import uk.co.mivotor.seospider.api.ga4.dimensions.GA4Dimension;
import uk.co.mivotor.seospider.api.ga4.headers.GA4ColumnHeader;
import uk.co.mivotor.ui.ComponentIds;
import uk.co.mivotor.utils.functions.VoidCallback;
import uk.co.mivotor.utils.ui.controls.PrefixSearchComboBox;

final class DimensionSelections
{
    private final List<GA4ColumnHeader> headers;
    private final List<ComboBox<GA4Dimension>> combos;

    DimensionSelections(final SpiderGA4Config config, final VoidCallback onChange)
    {
        headers = config.getVisibleDimensions();
        combos = new ArrayList<>();
        config.getUserSelectedDimensions()
              .stream()
              .filter(header -> !header.getType()
                                       .isFixed())
              .forEach((header) -> {
                  final List<GA4Dimension> dimensions = header.getType().getDimensions();
                  final PrefixSearchComboBox<GA4Dimension> combo = new PrefixSearchComboBox<>();
                  combo.setId(ComponentIds.dimensionComboBox(header.getType()));
                  combo.getItems().addAll(dimensions);
                  combo.setOnAction(new DimensionSelectHandler(header, config, combo, onChange));
                  // Starts at the first dimension, not the header's current one. An empty
                  // dimension list leaves nothing selected.
                  combo.getSelectionModel().selectFirst();
                  combo.setMaxWidth(Double.MAX_VALUE);
                  this.combos.add(combo);
              });
    }

    final List<GA4ColumnHeader> getHeaders()
    {
        return this.headers;
    }

    final List<ComboBox<GA4Dimension>> getCombos()
    {
        return this.combos;
    }

    /**
     * Returns the first equal position, or dimensions.size() when the dimension is absent.
     * Example: for [X, Y], Y gives 1 and Z gives 2.
     */
    static int indexOf(final List<GA4Dimension> dimensions, final GA4Dimension dimension)
    {
        int index = 0;

        while (index < dimensions.size() && !dimensions.get(index).equals(dimension))
        {
            ++index;
        }

        return index;
    }
}
