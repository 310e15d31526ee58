package seo.spider.ui.dashboard.model;

import com.google.gson.annotations.SerializedName;

import java.util.Optional;

import seo.spider.seoelements.SeoElementFilterKey;

/**
 * Crawl-progress configuration: which {@link CrawlProgressPoint} the widget shows. It carries no
 * element/filter key.
 */
public record ProgressConfig(@SerializedName("progress_point") CrawlProgressPoint point)
        implements WidgetConfig {

    /** Usable once a progress point is chosen. */
    @Override
    public boolean isUsable() {
        // A null point, such as a missing "progress_point" field, makes the widget unusable so
        // layout normalisation drops it rather than building it.
        return point != null;
    }

    /** The point choice carries no element/filter key. */
    @Override
    public Optional<SeoElementFilterKey> primaryKey() {
        return Optional.empty();
    }
}
