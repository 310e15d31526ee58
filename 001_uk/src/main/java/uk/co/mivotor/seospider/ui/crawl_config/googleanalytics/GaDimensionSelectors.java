/*
 * Pairs each filtered dimension header from the GA config with a combo box listing the dimensions
 * of that header's group. The two lists are index-aligned: selector i always belongs to header i.
 * GaDimensionTable relies on this alignment when it builds its rows.
 */
package uk.co.mivotor.seospider.ui.crawl_config.googleanalytics;

import java.util.ArrayList;
import java.util.List;

import javafx.scene.control.ComboBox;

import seo.spider.config.SpiderGAConfig;
import seo.spider.googleanalytics.GAColumnHeader;
import seo.spider.googleanalytics.GADimension;
import seo.spider.googleanalytics.a.GAMetricGroupDimensions;

import uk.co.mivotor.utils.ui.components.PrefixSelectionComboBox;

final class GaDimensionSelectors {

    private final List<GAColumnHeader> headers;
    private final List<ComboBox<GADimension>> selectors;

    GaDimensionSelectors(SpiderGAConfig config) {
        // The list returned by the config is kept as is, not copied.
        this.headers = config.getFilteredDimensions();
        selectors = new ArrayList<>();
        for (GAColumnHeader header : headers) {
            List<GADimension> dimensions = GAMetricGroupDimensions.getDimensions(header.getGroup());
            PrefixSelectionComboBox<GADimension> dimension = new PrefixSelectionComboBox<>();
            dimension.getItems().addAll(dimensions);
            // The first dimension is selected as a fallback. GaDimensionTable then tries to select
            // the header's stored dimension instead.
            dimension.getSelectionModel().selectFirst();
            // Lets the combo fill the table cell's width.
            dimension.setMaxWidth(Double.MAX_VALUE);
            selectors.add(dimension);
        }
    }

    List<GAColumnHeader> getHeaders() {
        return headers;
    }

    List<ComboBox<GADimension>> getSelectors() {
        return selectors;
    }

}
