package seo.spider.ui.dashboard.model;

import com.google.gson.annotations.SerializedName;

import java.util.Optional;

import seo.spider.seoelements.SeoElementFilterKey;

/**
 * Summary picker: which {@link SummaryDataPoint} the summary panel reports. It carries no
 * element/filter key.
 */
public record SummaryConfig(@SerializedName("data_point") SummaryDataPoint dataPoint)
        implements WidgetConfig {

    /** Usable once a data point is chosen. */
    @Override
    public boolean isUsable() {
        // A missing "data_point" field leaves this null, and the widget is then dropped when the
        // layout is normalised.
        return dataPoint != null;
    }

    /** The data point choice carries no element/filter key. */
    @Override
    public Optional<SeoElementFilterKey> primaryKey() {
        return Optional.empty();
    }
}
